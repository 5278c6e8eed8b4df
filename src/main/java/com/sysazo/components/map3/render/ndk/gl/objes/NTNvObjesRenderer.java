/*
 * Wraps a native renderer that ndkCreate makes with no content, load(path) fills and
 * render(camera) draws; alpha and ambient can be both set and read back. Each public method is
 * synchronized on the instance and passes the handle mInstance to the native side.
 */
package com.sysazo.components.map3.render.ndk.gl.objes;

import android.graphics.Rect;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

public class NTNvObjesRenderer {

	private long mInstance;
	private final float mDensity;

	static{
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	public NTNvObjesRenderer(float screenDensity) {
		mInstance = ndkCreate();
		mDensity = screenDensity;
	}

	public synchronized void destroy() {
		ndkDestroy(mInstance);
		// Zeroing the handle means any call after destroy passes 0 instead of the old value.
		mInstance = 0;
	}

	public synchronized float getAlpha() {
		return ndkGetAlpha(mInstance);
	}

	public synchronized float getAmbient() {
		return ndkGetAmbient(mInstance);
	}

	public synchronized Rect[] getBounds() {
		// The cast succeeds only if the native array's runtime type is Rect[]; any other array
		// type throws ClassCastException, while a null result passes through as null.
		return (Rect[]) ndkGetBounds(mInstance);
	}

	public synchronized boolean load(String path) {
		return ndkLoad(mInstance, path);
	}

	public synchronized void render(NTNvCamera camera) {

		ndkRender(mInstance, camera.getNative());
	}

	public synchronized void setAlpha(float alpha) {
		ndkSetAlpha(mInstance, alpha);
	}

	public synchronized void setAmbient(float ambient) {
		ndkSetAmbient(mInstance, ambient);
	}

	/** 生成 */
	private native long ndkCreate();
	/** 破棄 */
	private native boolean ndkDestroy(long ptr);
	/** 透明度の取得 */
	private native float ndkGetAlpha(long ptr);
	/** 環境光の取得 */
	private native float ndkGetAmbient(long ptr);
	/** BBoxの取得 */
	private native Object[] ndkGetBounds(long ptr);
	/** 読み込み */
	private native boolean ndkLoad(long ptr, String path);
	/** 描画 */
	private native boolean ndkRender(long ptr, long camera);
	/** 透明度の設定 */
	private native boolean ndkSetAlpha(long ptr, float alpha);
	/** 環境光の設定 */
	private native boolean ndkSetAmbient(long ptr, float ambient);
}

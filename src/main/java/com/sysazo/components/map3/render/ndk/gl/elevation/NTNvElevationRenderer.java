/*
 * Thin Java front for a native terrain renderer addressed through the pointer in mInstance. The
 * constructor creates the native object, setters pass it a mesh loader and density, draw renders
 * with the camera's native handle, and destroy frees it, leaving mInstance at 0. Switching between
 * 2D and 3D clears the cache first.
 */
package com.sysazo.components.map3.render.ndk.gl.elevation;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地形を描画するOpenGLレンダラ。
 */
public class NTNvElevationRenderer {

	/** ネイティブポインタ */
	private long mInstance;

	static{
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	/**
	 * コンストラクタ
	 */
	public NTNvElevationRenderer() {
		// ネイティブのインスタンスを生成する
		mInstance = ndkCreate();
	}

	/**
	 * キャッシュを全クリア
	 */
	public void clear() {
		// Drops all cached terrain on the native side; switch3D relies on it.
		ndkClear(mInstance);
	}

	/**
	 * 終了処理を行います。そのため呼び出し後に本クラスが保持しているポインタは無効になります。
	 */
	public synchronized void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	/** 描画 */
	public boolean draw(GL11 gl, NTNvCamera camera) {
		// 地形を描画します
		return (ndkRender(mInstance, camera.getNative()));
	}

	/**
	 * 三次元モードか?
	 */
	public boolean is3D() {
		return (ndkIs3D(mInstance));
	}

	/**
	 * デンシティを設定する
	 */
	public void setDensity(float density) {
		ndkSetDensity(mInstance, density);
	}

	// 外部から読み込み方法を指定  
	public void setMeshLoader(INTNvMeshLoader loader) {
		// A null loader keeps whichever loader is already set.
		if (loader == null) {
			return;
		}
		ndkSetLoader(mInstance, loader.getNative());
	}

	/** 三次元のモード切り替え */
	public void switch3D(boolean is3d) {

		// An unchanged mode returns at once so a redundant call keeps the cache; otherwise the
		// cache is cleared before the switch so nothing built for the old mode is reused.
		if (is3d == is3D()) {
			return;
		}

		// いったんクリア
		clear();

		ndkSwitch3D(mInstance, is3d);
	}

	/** 生成 */
	private native long ndkCreate();
	/** 破棄 */
	private native boolean ndkDestroy(long ptr);
	/** 読み込み */
	private native boolean ndkSetLoader(long ptr, long loader);
	/** デンシティの設定 */
	private native boolean ndkSetDensity(long ptr, float density);
	/** 描画 */
	private native boolean ndkRender(long ptr, long camera);
	/** 3Dが有効?*/
	private native boolean ndkIs3D(long ptr);
	/** モードの切り替え */
	private native boolean ndkSwitch3D(long ptr, boolean is3d);
	/** キャッシュクリア */
	private native boolean ndkClear(long ptr);
}

/*
 * Java handle to a native building renderer held as a pointer in mInstance, with every method
 * forwarding to a native call on it. The constructor creates the native object, attaches the mesh
 * loader and sets the alpha; draw renders only at mesh scale 4; destroy frees the native object
 * and leaves mInstance at 0. Changing the excludes or the palette also drops the native cache.
 */
package com.sysazo.components.map3.render.ndk.gl.building;

import android.graphics.Rect;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class NTNvBuildingRenderer {

	/** ネイティブポインタ */
	private long mInstance;

	/**
	 * Alpha handed to the native side once, in the constructor.
	 */
	private static final char COLOR_ALPHA = 192; 

	/** メッシュスケール */
	private static int BUILDING_SCALE = 4;

	static{
        // Loaded when the class is first initialised, so the native methods are bound before any
        // instance exists.
        System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	public NTNvBuildingRenderer(INTNvMeshLoader loader) {
		// ネイティブのビルインスタンスを生成する
		mInstance = ndkCreate();
		ndkSetLoader(mInstance, loader.getNative());
		ndkSetColorAlpha(mInstance, COLOR_ALPHA);
	}

	/** キャッシュクリア */
	public void clearCache() {
		ndkClearCache(mInstance);
	}

	/** 終了 mInstanceは呼び出し後0になる */
	public void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	/** リソース解放 */
	public void dispose(GL11 gl) {
		// The GL argument is not used; the release happens entirely in native code.
		ndkDisposeAll(mInstance);
	}

	/** 描画 */
	public boolean draw(GL11 gl, NTNvCamera camera) {
		// ビル用のメッシュスケール以外では描画しない
		if (BUILDING_SCALE != camera.getMeshScale()) {
			// False tells the caller nothing was drawn, and GL state was left untouched.
			return false;
		}

		gl.glEnable(GL10.GL_DEPTH_TEST); // 深度テストの有効化
		// Straight-alpha blending for the buildings; the blend is reset after rendering to the
		// premultiplied mode the rest of the map uses.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// 描画
		boolean is_draw = ndkRender(mInstance, camera.getNative());

		// ブレンドモードの復帰（ベースはピクセルプリマルチプライアルファ）
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Switched off again so layers drawn later are not depth tested against the buildings.
		gl.glDisable(GL10.GL_DEPTH_TEST); // 深度テストの無効化

		return is_draw;
	}

	/** 除外範囲の設定 */
	public void setExcludes(Rect[] excludes) {
		if (excludes == null) {
			return;
		}
		ndkSetExcludes(mInstance, excludes);
		// Cleared so nothing cached under the old exclusions stays in use; a null array keeps both
		// the old exclusions and the cache.
		ndkClearCache(mInstance);
	}

	/** パレットの設定 */
	public void setPalette(NTNvPalette palette) {
		if (palette == null) {
			return;
		}
		ndkClearCache(mInstance);
		ndkSetPalette(mInstance, palette.getNative());
	}

	private native long ndkCreate();
	private native boolean ndkDestroy(long instance);
	private native boolean ndkSetLoader(long instance, long loader);
	private native boolean ndkSetPalette(long instance, long palette);
	private native boolean ndkRender(long instance, long camera);
	private native boolean ndkDisposeAll(long instance);
	private native boolean ndkSetExcludes(long instance, Rect[] excludes);
	private native boolean ndkSetColorAlpha(long instance, char alpha);
	private native boolean ndkClearCache(long instance);
}

/*
 * Java front for a native indoor-map renderer whose pointer lives in mInstance. The constructor
 * creates the native object and attaches a loader when one is given; the floor to show is then
 * set, read back or cleared, floors at a point can be picked, and shape and parts are drawn by
 * separate calls, parts also needing a canvas. Most methods are synchronized on this object so
 * they do not interleave with destroy, which zeroes mInstance; getFloor is not synchronized.
 */
package com.sysazo.components.map3.render.ndk.gl.indoor;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * 屋内地図のOpenGLレンダラ。
 */
public class NTNvIndoorRenderer {

	/** ネイティブポインタ */
	private long mInstance;

	static{
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	/**
	 * コンストラクタ
	 */
	public NTNvIndoorRenderer(INTNvMeshLoader loader) {

		// ネイティブのインスタンスを生成する
		mInstance = ndkCreate();

		// With a null loader the native instance still exists, only without a loader.
		if (loader == null) {
			return;
		}

		ndkSetLoader(mInstance, loader.getNative());
	}

	/**
	 * フロアのクリア
	 */
	public synchronized void clearFloor() {
		ndkClearFloor(mInstance);
	}

	/**
	 * ネイティブの解放を行います。
	 * mInstanceは呼び出し後0になります。
	 */
	public synchronized void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	/**
	 * パーツを描画します。
	 */
	public synchronized void drawParts(GL11 gl, NTNvCamera camera, NTNvCanvas canvas) {
		// パーツを描画します
		ndkRenderParts(mInstance, camera.getNative(), canvas.getNative());
	}

	/**
	 * シェイプを描画します。
	 */
	public synchronized void drawShape(GL11 gl, NTNvCamera camera) {
		// シェイプを描画します
		ndkRenderShape(mInstance, camera.getNative());
	}

	/**
	 * 有効フロアの取得を行います。
	 */
	public NTFloorData getFloor() {
		// The native call returns a plain Object cast here; a null result comes back as null.
		return (NTFloorData)ndkGetFloor(mInstance);
	}

	/**
	 * 指定座標にある全てのフロアを返します。
	 */
	public synchronized NTFloorData[] pickFloorArray(NTGeoLocation location, int index) {
		// The location's x and y go to native code with index; the cast succeeds only if native
		// code builds an NTFloorData array, not a plain Object array.
		return (NTFloorData[])ndkPickFloorArray(mInstance, location.x, location.y, index);
	}

	/**
	 * フロア情報を設定します。
	 */
	public synchronized void setFloor(NTFloorData floor) {

		// A null floor keeps the current one; clearFloor is the way to remove it.
		if (floor == null) {
			return;
		}

		// フロアデータを設定します
		ndkSetFloor(mInstance, floor.getAreaID(), floor.getBuildingID(), floor.getFloorID());
	}

	/**
	 * 使用するパレットを設定します。
	 */
	public synchronized void setPalette(NTNvPalette palette) {
		if (palette == null) {
			return;
		}
		// Unlike the building renderer, no cache is cleared when the palette changes.
		ndkSetPalette(mInstance, palette.getNative());
	}

	/** 生成 */
	private native long ndkCreate();
	/** 破棄 */
	private native boolean ndkDestroy(long ptr);
	/** 読み込み */
	private native boolean ndkSetLoader(long ptr, long loader);
	/** フロア情報の設定 */
	private native boolean ndkSetFloor(long ptr, int area, int build, int floor);
	/** フロア情報の取得 */
	private native Object ndkGetFloor(long ptr);
	/** フロアのクリア */
	private native boolean ndkClearFloor(long ptr);
	/** 描画 */
	private native boolean ndkRenderShape(long instance, long camera);
	/** 描画 */
	private native boolean ndkRenderParts(long instance, long camera, long canvas);
	/** 使用するパレットの設定 */
	private native boolean ndkSetPalette(long ptr, long palette);
	/** 全フロアの選択 */
	private native Object[] ndkPickFloorArray(long ptr, int x, int y, int i);
}

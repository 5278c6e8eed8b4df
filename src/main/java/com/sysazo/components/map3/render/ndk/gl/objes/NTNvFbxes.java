/*
 * Wraps one native model object, identified by the long handle from ndkCreate(path), and forwards
 * each call to it along with that handle. Every public method is synchronized on the instance, so
 * setters, render and destroy called from different threads run one at a time. The setters store
 * state for later render(camera) calls. Only hasAnimation, setMotion and setThemeColor return the
 * native result; the other methods discard it. After destroy the handle is 0.
 */
package com.sysazo.components.map3.render.ndk.gl.objes;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

public class NTNvFbxes {

	/**
	 * Native handle, set by the constructor and reset to 0 by destroy; every later call still
	 * passes whatever value it holds.
	 */
	private long mInstance;

	static{
		// Runs once when the class is initialised, loading NvShared and then NvRenderer before any
		// native method here can be called.
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
	}

	public NTNvFbxes(String path) {
		mInstance = ndkCreate(path);
	}

	public synchronized void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	public synchronized RectF getDisplayRect() {
		// A new RectF starts with all fields at zero, so each caller gets its own object, and any
		// field the native call does not fill stays zero.
		RectF rect = new RectF();
		ndkGetDisplayRect(mInstance, rect);

		return rect;
	}

	public synchronized boolean hasAnimation() {
		return ndkHasAnimation(mInstance);
	}

	public synchronized void render(NTNvCamera camera) {
		// Passes the camera's own native handle rather than the Java object; a null camera throws
		// NullPointerException.
		ndkRender(mInstance, camera.getNative());
	}

	public synchronized void resetTexture() {
		ndkResetTexture(mInstance);
	}

	public synchronized void setAlpha(float alpha) {
		ndkSetAlpha(mInstance, alpha);
	}

	public synchronized void setAmbient(float ambient) {
		ndkSetAmbient(mInstance, ambient);
	}

	public synchronized void setAngle(float angle) {
		ndkSetAngle(mInstance, angle);
	}

	public synchronized void setLocation(NTGeoLocation location) {
		// Longitude goes first and latitude second, both as the int values from
		// getLongitudeMillSec and getLatitudeMillSec.
		ndkSetLocation(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec());
	}

	public synchronized boolean setMotion(String motion) {
		return ndkSetMotion(mInstance, motion);
	}

	public synchronized void setOffset(PointF offset) {
		ndkSetOffset(mInstance, offset.x, offset.y);
	}

	public synchronized void setScale(float scale) {
		ndkSetScale(mInstance, scale);
	}

	public synchronized boolean setThemeColor(String codes) {
		return ndkSetThemeColor(mInstance, codes);
	}

	public synchronized void setTilt(float radian) {
		ndkSetTilt(mInstance, radian);
	}

	/**
	 * @param pixcel BBoxを含めたモデルのスケール。
	 */
	public synchronized void setWorldScale(float pixcel) {
		ndkSetWorldScale(mInstance, pixcel);
	}

	/** 生成 */
	private native long ndkCreate(String path);
	/** 破棄 */
	private native boolean ndkDestroy(long ptr);
	/** 表示範囲の取得 */
	private native boolean ndkGetDisplayRect(long ptr, RectF rect);
	/** アニメーションを有するかどうか */
	private native boolean ndkHasAnimation(long ptr);
	/** 描画 */
	private native boolean ndkRender(long ptr, long camera);
	/** テクスチャのリセット */
	private native boolean ndkResetTexture(long ptr);
	/** 透明度の設定 */
	private native boolean ndkSetAlpha(long ptr, float alpha);
	/** 環境光の設定 */
	private native boolean ndkSetAmbient(long ptr, float ambient);
	/** 角度の設定 */
	private native boolean ndkSetAngle(long ptr, float angle);
	/** モーションの設定 */
	private native boolean ndkSetMotion(long ptr, String path);
	/** 座標の設定 */
	private native boolean ndkSetLocation(long ptr, int longitude, int latitude);
	/** 描画位置のオフセット設定 */
	private native boolean ndkSetOffset(long ptr, float x, float y);
	/** 描画スケールの設定 */
	private native boolean ndkSetScale(long ptr, float scale);
	/** 色の差し替え */
	private native boolean ndkSetThemeColor(long ptr, String path);
	/** 傾きの設定 */
	private native boolean ndkSetTilt(long ptr, float sin);
	/** BBoxを含めたモデルのスケール */
	private native boolean ndkSetWorldScale(long ptr, float min);
}

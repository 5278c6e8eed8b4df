/*
 * Wraps a native track renderer that records a trail of longitude/latitude points and draws it as
 * a textured path through a camera. The constructor creates the native instance, and every method
 * forwards to it with that handle. Callers add points with addLocation, tune capacity, intervals
 * and texture, then call render each frame. destroy frees the instance and leaves the handle at 0,
 * which later calls still pass along.
 */
package com.sysazo.components.map3.render.ndk.gl.sweptpath;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;

public class NTNvSweptPathRenderer {

    private long mInstance = 0;

    static {
        // Both libraries load when the class is first initialised, before any native method below
        // is bound.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    public NTNvSweptPathRenderer() {
        mInstance = ndkCreate();
    }

    /**
     * 軌跡情報に経度緯度を加える.
     *
     * @param location 加える経度緯度
     * @return 成功の可否
     */
    public boolean addLocation(NTGeoLocation location) {
        // A null location is reported as failure here and never reaches the native list.
        if (location == null) {
            return false;
        }
        // Coordinates go over as milliseconds of arc, longitude first, matching the native
        // parameter order.
        return ndkAddLocation(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec());
    }

    /**
     * 経度緯度リストをクリアする.
     */
    public void clearLocation() {
        ndkClearLocation(mInstance);
    }

    /**
     * リソースを破棄する
     */
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * 保持できる最大数を取得
     *
     * @return 保持できる最大数
     */
    public int getCapacity() {
        return ndkGetCapacity(mInstance);
    }

    /**
     * 経度緯度を取得できる間隔の度分秒を取得する
     *
     * @return 度分秒
     */
    public int getDisplayInterval() {
        return ndkGetDisplayInterval(mInstance);
    }

    /**
     * 経度緯度を取得する
     *
     * @param index 取得するインデックス
     * @return 取得した経度緯度
     */
    public NTGeoLocation getLocation(int index) {
        // The native call fills this new object in place. That compiles only because NTGeoLocation
        // is a Point, the type ndkGetLocation takes.
        NTGeoLocation location = new NTGeoLocation();
        if (!ndkGetLocation(mInstance, index, location)) {
            // If the native lookup reports failure, the caller gets null instead of a partly
            // filled object.
            return null;
        }
        return location;
    }

    /**
     * 現在保持している経度緯度の数を取得する
     *
     * @return 経度緯度の数
     */
    public int getLocationNum() {
        return ndkGetLocationNum(mInstance);
    }

    /**
     * 経度緯度を登録できる間隔の度分秒を取得する
     * この間隔以下の経度緯度は登録されない
     *
     * @return 度分秒
     */
    public int getRegisterInterval() {
        return ndkGetRegisterInterval(mInstance);
    }

    /**
     * テクスチャの拡大率を取得
     *
     * @return テクスチャの拡大率
     */
    public float getTextureZoom() {
        return ndkGetTextureZoom(mInstance);
    }

    /**
     * 描画処理を行う
     *
     * @param gl     GL11
     * @param camera カメラ
     */
    public void render(GL11 gl, NTNvCamera camera) {
        // The gl argument is not used. Drawing goes through the camera's native handle, so camera
        // must not be null.
        ndkRender(mInstance, camera.getNative());
    }

    /**
     * 保持できる最大数を設定する
     *
     * @param capacity 最大数
     */
    public void setCapacity(int capacity) {
        // The native boolean result is dropped, so a rejected capacity gives no signal to the
        // caller; the other setters behave the same way.
        ndkSetCapacity(mInstance, capacity);
    }

    /**
     * 経度緯度を取得できる間隔の度分秒を設定する
     *
     * @param interval 度分秒
     */
    public void setDisplayInterval(int interval) {
        ndkSetDisplayInterval(mInstance, interval);
    }

    /**
     * 経度緯度を登録できる間隔の度分秒を設定する
     *
     * @param interval 度分秒
     */
    public void setRegisterInterval(int interval) {
        ndkSetRegisterInterval(mInstance, interval);
    }

    /**
     * テクスチャを設定する
     *
     * @param texture テクスチャを生成したときに得られるテクスチャID
     * @param width   テクスチャの幅
     * @param height  テクスチャの高さ
     * @param minU    0~1の範囲で表されるテクスチャの座標系のX座標
     * @param minV    0~1の範囲で表されるテクスチャの座標系のY座標
     */
    public void setTexture(int texture, int width, int height, float minU, float minV) {
        ndkSetTexture(mInstance, texture, width, height, minU, minV);
    }

    /**
     * テクスチャの拡大率を設定する
     *
     * @param newFactor 新しい拡大率
     */
    public void setTextureZoom(float newFactor) {
        ndkSetTextureZoom(mInstance, newFactor);
    }

    // --------------------------------------------------
    // Native
    // --------------------------------------------------

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkRender(long instance, long camera);

    private native boolean ndkSetTexture(long instance, int texture, int textureWidth, int textureHeight, float textureMinU, float textureMinV);

    private native boolean ndkGetLocation(long instance, int index, Point location);

    private native boolean ndkClearLocation(long instance);

    private native boolean ndkAddLocation(long instance, int longitude, int latitude);

    private native int ndkGetLocationNum(long instance);

    private native int ndkGetCapacity(long instance);

    private native int ndkGetRegisterInterval(long instance);

    private native int ndkGetDisplayInterval(long instance);

    private native boolean ndkSetCapacity(long instance, int capacity);

    private native boolean ndkSetRegisterInterval(long instance, int interval);

    private native boolean ndkSetDisplayInterval(long instance, int interval);

    private native float ndkGetTextureZoom(long instance);

    private native boolean ndkSetTextureZoom(long instance, float newFactor);

}

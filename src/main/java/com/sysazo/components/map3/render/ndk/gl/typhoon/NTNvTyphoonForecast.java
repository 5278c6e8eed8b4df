/*
 * Wraps a native forecast point for a typhoon that carries a center area and a storm area, each a
 * position in milliseconds of arc with a radius. The constructor creates the native object and the
 * setters fill it. NTNvGLTyphoon.addForecast reads its handle through getNative. destroy frees it
 * and leaves the handle at 0.
 */
package com.sysazo.components.map3.render.ndk.gl.typhoon;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * 台風のプロット位置を表すクラス
 */
public class NTNvTyphoonForecast {
    static {
        // Loads the same five libraries in the same order as NTNvGLTyphoon, so either class can be
        // initialised first.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    //!< インスタンス
    private long mInstance = 0;

    /**デフォルトコンストラクタ**/
    public NTNvTyphoonForecast(){
        // Each forecast owns its own native object from construction on.
        mInstance = ndkCreate();
    }

    /**
     * リソースを破棄する
     */
    public void destroy(){
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * インスタンスのアドレスを取得する
     * @return インスタンスの値
     */
    public long getNative(){
        return mInstance;
    }

    /**
     * 台風の中心位置を設定する
     * @param location 台風の中心位置
     * @param area     中心位置の半径
     */
    public void setCenterArea(NTGeoLocation location, int area) {
        // A null location makes no native call.
        if (location == null) {
            return;
        }
        ndkSetCenterArea(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec(), area);
    }

    /**
     * 台風の中心位置を設定する
     * @param location 台風の中心位置
     * @param area     中心位置の半径
     */
    public void setCenterArea(List<Integer> location, int area) {
        // Reads the list as [longitude, latitude]. Shorter lists are ignored, and elements past
        // the second are unused.
        if (location == null || location.size() < 2) {
            return;
        }

        // A null element among the first two throws on unboxing.
        final int longitude = location.get(0);
        final int latitude = location.get(1);
        ndkSetCenterArea(mInstance, longitude, latitude, area);
    }

    /**
     * 台風の暴風域の中心位置を設定する
     * @param location  中心位置
     * @param area 中心位置の半径
     */
    public void setStormArea(NTGeoLocation location, int area) {
        if (location == null) {
            return;
        }
        ndkSetStormArea(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec(), area);
    }

    /**
     * 台風の暴風域の中心位置を設定する
     * @param location  中心位置
     * @param area 中心位置の半径
     */
    public void setStormArea(List<Integer> location, int area) {
        // Uses the same [longitude, latitude] convention and the same size check as setCenterArea.
        if (location == null || location.size() < 2) {
            return;
        }

        final int longitude = location.get(0);
        final int latitude = location.get(1);
        ndkSetStormArea(mInstance, longitude, latitude, area);
    }
    //---------------------
    //Native
    //---------------------
    private static native long ndkCreate();

    private static native boolean ndkDestroy(long instance);

    private static native boolean ndkSetCenterArea(long instance, int longitude, int latitude, int t);

    private static native boolean ndkSetStormArea(long instance, int longitude, int latitude, int t);

}

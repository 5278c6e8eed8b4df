/*
 * Holds a native typhoon model built from a start position and fills it with forecasts, a swept
 * path, and gale and storm areas, then draws it through a camera. Each setter turns its input, an
 * NTGeoLocation or an integer list read as [longitude, latitude], into milliseconds of arc and
 * forwards it with the instance handle. Null or too-short inputs are dropped without a native
 * call. getBoundingRect reads back the extent of what has been set, and destroy frees the native
 * object and zeroes the handle.
 */
package com.sysazo.components.map3.render.ndk.gl.typhoon;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.util.List;

public class NTNvGLTyphoon {

    static {
        // The five libraries load in this order when the class initialises, before any static
        // native below is bound.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    //!< インスタンス
    private long mInstance;

    /**
     * コンストラクタ
     * @param location 台風の位置
     */
    public NTNvGLTyphoon(NTGeoLocation location) {
        // location must be non-null; its longitude and latitude are passed, in that order, as the
        // native model's initial position.
        mInstance = ndkCreate(location.getLongitudeMillSec(),location.getLatitudeMillSec());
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
     * 台風の予報情報を追加する
     *
     * @param ntTyphoonForecast 予報情報
     */
    public void addForecast(NTNvTyphoonForecast ntTyphoonForecast) {
        if (ntTyphoonForecast == null) {
            return;
        }
        // Only the forecast's native handle is passed, so a forecast that has already been
        // destroyed would hand over 0.
        ndkAddForecast(mInstance,ntTyphoonForecast.getNative());
    }

    /**
     * 台風の移動軌跡を設定する.
     *
     * @param nTLatitude  緯度
     * @param nTLongitude 経度
     */
    public void addSweptPath(final int nTLatitude, final int nTLongitude) {
        // Parameters arrive latitude first, but the native call takes longitude first, so the two
        // are swapped here.
        ndkAddSweptPath(mInstance,nTLongitude,nTLatitude);
    }


    /**
     * 台風の移動軌跡を設定する.
     *
     * @param nTTyphoonLocationData 位置
     */
    public void addSweptPath(NTGeoLocation nTTyphoonLocationData) {
        if (nTTyphoonLocationData == null) {
            return;
        }
        // Calls the int overload in its latitude-then-longitude order, so the native side still
        // receives longitude first.
        addSweptPath(nTTyphoonLocationData.getLatitudeMillSec(), nTTyphoonLocationData.getLongitudeMillSec());
    }

    /**
     * 現在設定されている情報から境界座標を取得する
     * @return 現在の境界座標
     */
    public NTGeoRect getBoundingRect() {
        final NTGeoRect rect = new NTGeoRect();
        // Fills the rect's min and max corners in place as Points. The native success flag is
        // ignored, so on failure the caller gets the rect as newly constructed.
        ndkGetBoundingRect(mInstance, rect.mMinLocation, rect.mMaxLocation);
        return rect;
    }

    /**
     * 描画する
     * @param camera カメラ
     */
    public void render(NTNvGLCamera camera) {
        // A null camera skips drawing entirely.
        if (camera == null) {
            return;
        }
        ndkRender(mInstance,camera.getNative());
    }

    /**
     * 強風区域を登録する
     * @param point  中心位置
     * @param radius 半径
     */
    public void setGaleArea(NTGeoLocation point, int radius){
        if(point == null){
            return;
        }
        ndkSetGaleArea(mInstance,point.getLongitudeMillSec(),point.getLatitudeMillSec(),radius);
    }

    /**
     * 強風区域を登録する
     * @param point  中心位置
     * @param radius 半径
     */
    public void setGaleArea(List<Integer> point, int radius) {
        // A list with fewer than two elements makes no call, and elements past the second are
        // unused.
        if(point == null || point.size() < 2){
            return;
        }

        // Unboxing throws if either of the first two elements is null.
        final int longitude = point.get(0);
        final int latitude  = point.get(1);
        ndkSetGaleArea(mInstance,longitude,latitude,radius);
    }

    /**
     * 台風の渦巻の太さを設定する
     * 
     * @param lineWidth 太さ
     */
    public void setLineWidth(float lineWidth) {
        ndkSetLineWidth(mInstance, lineWidth);
    }

    /**
     * 暴風区域を登録する
     * @param point  中心位置
     * @param radius 半径
     */
    public void setStormArea(NTGeoLocation point, int radius){
        if(point == null){
            return;
        }
        ndkSetStormArea(mInstance,point.getLongitudeMillSec(),point.getLatitudeMillSec(),radius);
    }

    /**
     * 暴風区域を登録する
     * @param point  中心位置
     * @param radius 半径
     */
    public void setStormArea(List<Integer> point, int radius){
        if(point == null || point.size() < 2){
            return;
        }

        final int longitude = point.get(0);
        final int latitude  = point.get(1);
        ndkSetStormArea(mInstance,longitude,latitude,radius);
    }

    /**
     * 台風の移動軌跡を設定する.
     *
     * @param nTTyphoonLocationDataList 台風の軌跡
     */
    public void setSweptPathIntegerList(List<List<Integer>> nTTyphoonLocationDataList) {
        if (nTTyphoonLocationDataList == null || nTTyphoonLocationDataList.isEmpty()) {
            return;
        }

        for (List<Integer> nTLngLat : nTTyphoonLocationDataList) {
            // Each inner pair is [longitude, latitude]. For [a, b], this passes b as latitude and
            // a as longitude, and the int overload swaps them back for the native call. Inner
            // lists are not checked, so a null or one-element entry throws.
            addSweptPath(nTLngLat.get(1), nTLngLat.get(0));
        }

    }

    /**
     * 台風の移動軌跡を設定する.
     *
     * @param nTTyphoonLocationDataList 台風の軌跡
     */
    public void setSweptPathLocationList(List<NTGeoLocation> nTTyphoonLocationDataList) {
        if (nTTyphoonLocationDataList == null || nTTyphoonLocationDataList.isEmpty()) {
            return;
        }

        for (NTGeoLocation nTTyphoonLocationData : nTTyphoonLocationDataList) {
            // The NTGeoLocation overload skips a null entry on its own, so the remaining entries
            // are still added.
            addSweptPath(nTTyphoonLocationData);
        }

    }

    //NATIVE


    private static native long ndkCreate(int longitude, int latitude);

    private static native boolean ndkDestroy(long instance);

    private static native boolean ndkGetBoundingRect(long instance,Point pMtoll,Point pMtrll);

    private static native boolean ndkAddForecast(long instance, long forecast);

    private static native boolean ndkAddSweptPath(long instance, int longitude, int latitude);

    private static native boolean ndkRender(long instance, long camera);

    private static native boolean ndkSetGaleArea(long instance, int longitude, int latitude, int t);

    private static native boolean ndkSetLineWidth(long instance, float lineWidth);

    private static native boolean ndkSetStormArea(long instance, int longitude, int latitude, int t);

    private static native boolean ndkSetStormColor(long instance,int color,int index);

    private static native boolean ndkSetGaleColor(long instance,int color,int index);

    private static native boolean ndkSetCenterColor(long instance,int color,int index);

    private static native boolean ndkSetSweptPathColor(long instance,int color);
}

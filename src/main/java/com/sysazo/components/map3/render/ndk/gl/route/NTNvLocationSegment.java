/*
 * Wraps a native line-geometry object through a long handle: coordinates in millisecond units go
 * in, and the object can then be rendered with a camera and stroke painter or tested against
 * bounds. The list setters clear the native points, add each point, then copy the native bounding
 * box into mGeoRect, which isInGeoRect reads without calling native code. The reduction settings
 * are plain get/set pass-throughs to native. After destroy the handle is 0, so destroy must be the
 * last call.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.List;

/**
 * ラインを構成する座標の単位。nativeインスタンスと紐付けられている。
 */
public class NTNvLocationSegment {

    static {
        // The native libraries load once, at class initialisation, before any ndk method can run.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    /**
     * Native handle passed to every ndk call; it is 0 once destroy has run.
     */
    private long mInstance;

    /**
     * Cached bounding box, refreshed only by the list setters and the handle-wrapping constructor,
     * so clearLocation alone leaves the old box in place.
     */
    private NTGeoRect mGeoRect;

    public NTNvLocationSegment() {
        mInstance = ndkCreate();
        // A new object starts with an empty rect rather than a native query.
        mGeoRect = new NTGeoRect();
    }

    public NTNvLocationSegment(long thiz) {
        // Wraps an existing native handle and reads its current box, so isInGeoRect works at once.
        mInstance = thiz;
        mGeoRect = getBoundingBox();
    }

    private static native long ndkCreate();

    private static native boolean ndkClearLocation(long thiz);

    private static native boolean ndkAddLocation(long thiz, int longitudeMillSec, int latitudeMillSec);

    /**
     * ジオメトリを縮約アルゴリズムで縮約してから描画を行う。
     * 
     * @return 処理が成功したか
     */
    private static native boolean ndkRender(long instance, long handle, long handle2);

    private static native boolean ndkDestroy(long thiz);

    private static native boolean ndkGetBoundingBox(long thiz, Point minLatLon, Point maxLatLon);

    private static native float ndkGetReductZoomLevel(long thiz);

    private static native int ndkGetTolerance(long thiz);

    private static native float ndkGetManhattanReduction(long thiz);

    private static native boolean ndkSetReductZoomLevel(long thiz, float value);

    private static native boolean ndkSetTolerance(long thiz, int tolerance);

    private static native boolean ndkSetManhattanReduction(long thiz, float value);

    /**
     * タッチ判定
     * 
     * @param minLongitude
     * @param minLatitude
     * @param maxLongitude
     * @param maxLatitude
     * @return タッチ判定
     */
    private static native boolean ndkTouch(long thiz, int minLongitude, int minLatitude, int maxLongitude, int maxLatitude);

    public long getNative() {
        return mInstance;
    }

    /**
     * ラインを構成する全ての座標をクリア
     */
    public void clearLocation() {
        ndkClearLocation(mInstance);
    }

    /**
     * ラインを構成する座標群をセット
     * @param locationList 座標情報
     */
    public void setLocationList(List<NTGeoLocation> locationList) {
        // Clearing first makes this a replace, not an append; null entries are skipped by
        // addLocation.
        clearLocation();
        for (NTGeoLocation location : locationList) {
            addLocation(location);
        }
        mGeoRect = getBoundingBox();
    }

    /**
     * ラインを構成する座標群をセット
     * @param locationList 座標情報([経度, 緯度]のリスト)
     */
    public void setLocationIntegerList(List<List<Integer>> locationList) {
        clearLocation();
        for (List<Integer> location : locationList) {
            // Each inner list is [longitude, latitude], so [500, 300] calls addLocation(300, 500),
            // which sends longitude 500 then latitude 300 to native; a null or shorter inner list
            // throws.
            addLocation(location.get(1), location.get(0));
        }
        mGeoRect = getBoundingBox();
    }

    private void addLocation(NTGeoLocation location) {
        if (location == null) {
            return;
        }
        ndkAddLocation(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec());
    }

    /**
     * Takes latitude first, the reverse of the native call's order.
     */
    private void addLocation(int latitudeMillSec, int longitudeMillSec) {
        ndkAddLocation(mInstance, longitudeMillSec, latitudeMillSec);
    }

    /**
     * ジオメトリを縮約アルゴリズムで縮約してから描画を行う。
     * 
     * @param camera
     * @param painter
     */
    public void render(NTNvCamera camera, INTNvGLStrokePainter painter) {
        // A null camera or painter draws nothing; the native success flag is discarded.
        if (camera == null || painter == null) {
            return;
        }
        ndkRender(mInstance, camera.getNative(), painter.getNative());
    }

    /**
     * 全ての描画データを開放
     */
    public void destroy() {
        ndkDestroy(mInstance);
        // Zeroing the handle marks the native object as released; mGeoRect keeps its last box.
        mInstance = 0;
    }

    private NTGeoRect getBoundingBox() {

        NTGeoRect rect = new NTGeoRect();
        // Native writes the min and max corners into the rect's two Point fields; the success flag
        // is ignored, so on failure the rect keeps its defaults.
        ndkGetBoundingBox(mInstance, rect.mMinLocation, rect.mMaxLocation);
        return rect;
    }

    public NTGeoRect getGeoRect() {
        return mGeoRect;
    }

    public boolean isInGeoRect(NTGeoRect geoRect) {
        return mGeoRect.intersects(geoRect);
    }

    /**
     * 縮約時に適用するズームレベルを取得
     * 
     * @return ズームレベル
     */
    public float getReductZoomLevel() {
        return ndkGetReductZoomLevel(mInstance);
    }

    /**
     * 縮約時に適用するトレランスを取得
     * @return トレランス
     */
    public int getTolerance() {
        return ndkGetTolerance(mInstance);
    }

    /**
     * マンハッタン縮約値を取得
     * @return マンハッタン縮約値
     */
    public float getManhattanReduction() {
        return ndkGetManhattanReduction(mInstance);
    }

    /**
     * 与えられたジオメトリとの交差判定
     * @param bounds ジオメトリ
     * @return 交差判定結果(true:交差している, false:交差していない)
     */
    public boolean intersects(GeoBounds bounds) {
        // Null bounds count as no intersection and skip the native call.
        if (bounds == null) {
            return false;
        }
        NTGeoLocation min = bounds.getMinCorner();
        NTGeoLocation max = bounds.getMaxCorner();
        // The corners are passed as millisecond longitude and latitude, the same units as the
        // stored points.
        return ndkTouch(mInstance, min.getLongitudeMillSec(), min.getLatitudeMillSec(), max.getLongitudeMillSec(), max.getLatitudeMillSec());
    }

    /**
     * 縮約時に適用するズームレベルをセット
     * 
     * @param n ズームレベル
     */
    public void setReductZoomLevel(float n) {
        ndkSetReductZoomLevel(mInstance, n);
    }

    /**
     * マンハッタン縮約値をセット
     * 
     * @param n マンハッタン縮約値
     */
    public void setManhattanReduction(float n) {
        ndkSetManhattanReduction(mInstance, n);
    }

    /**
     * 縮約アルゴリズム時のtoleranceをセット
     * @param tolerance tolerance
     */
    public void setTolerance(int tolerance) {
        ndkSetTolerance(mInstance, tolerance);
    }
}

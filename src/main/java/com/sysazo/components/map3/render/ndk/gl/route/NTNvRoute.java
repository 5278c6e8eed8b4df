/*
 * Base wrapper around one native route handle. Subclasses create the native object and pass its
 * handle to the constructor, and each method here forwards that handle to a native call. Painters
 * given to addPainter and the camera given to render are likewise passed by handle. Query methods
 * allocate an output object that native code fills in. destroy frees the native side and zeroes
 * the handle, so it belongs at the end; any later call hands 0 to native code.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

/**
 * Routeを構成する基底コンテナ。
 */
public abstract class NTNvRoute{

    static {
        // These libraries load during class initialization. Java runs that for this class before
        // any subclass's, so they are loaded before the first ndkCreate call in a subclass
        // constructor.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    /**
     * Handle to the native route, 0 after destroy. It is also given out through getNative, so
     * other native objects can refer to this route.
     */
    private long mInstance;

    public NTNvRoute(long instance) {
        mInstance = instance;
    }

    private native boolean ndkAddPainter(long thiz, long iRenderer);

    private native boolean ndkClearPainter(long thiz);

    private native boolean ndkDestroy(long thiz);

    private native boolean ndkGetBoundingBox(long thiz, Point minLatLon, Point maxLatLon);

    private native boolean ndkGetEndLocation(long thiz, Point location);

    private native boolean ndkGetFirstLocation(long thiz, Point location);

    private native float ndkGetManhattanReduction(long thiz);

    private native int ndkGetPriority(long thiz);

    private native boolean ndkGetVisible(long thiz);

    private native boolean ndkRender(long thiz, long instance);

    private native boolean ndkSetManhattanReduction(long thiz, float value);

    private native boolean ndkSetPriority(long thiz, int priority);

    private native boolean ndkSetVisible(long thiz, boolean flag);

    private native boolean ndkTouch(long thiz, int minLongitude, int minLatitude, int maxLongitude, int maxLatitude);

    /**
     * Painterを追加
     * @param painter ペインター
     */
    public void addPainter(INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        // Null painters are ignored, and only the painter's native handle is passed.
        ndkAddPainter(mInstance, painter.getNative());
    }

    /**
     * ルートに設定されたPainterを全てクリア
     */
    public void clearPainter() {
        ndkClearPainter(mInstance);
    }

    /**
     * nativeのメモリを開放
     */
    public void destroy() {
        ndkDestroy(mInstance);
        // Zeroed so getNative reports no instance. Methods called afterwards pass 0 to native
        // code.
        mInstance = 0;
    }

    /**
     * ルート全体の緯度経度範囲を取得
     * @return 緯度経度範囲
     */
    public NTGeoRect getBoundingBox() {
        NTGeoRect rect = new NTGeoRect();
        // The native call writes the two corners into the rect's points. Its boolean result is not
        // checked, so on failure the newly constructed rect is returned as constructed.
        ndkGetBoundingBox(mInstance, rect.mMinLocation, rect.mMaxLocation);
        return rect;
    }

    /**
     * ルートの終端座標を取得
     * @return 終端座標
     */
    public NTGeoLocation getEndLocation() {
        NTGeoLocation location = new NTGeoLocation();
        // Same pattern: if native code reports failure, the location keeps its constructed values.
        ndkGetEndLocation(mInstance, location);
        return location;
    }

    /**
     * ルートの始点座標を取得
     * @return 始点座標
     */
    public NTGeoLocation getFirstLocation() {
        NTGeoLocation location = new NTGeoLocation();
        ndkGetFirstLocation(mInstance, location);
        return location;
    }

    /**
     * ルートのマンハッタン縮約値を取得
     * @return マンハッタン縮約値
     */
    public float getManhattanReduction() {
        return ndkGetManhattanReduction(mInstance);
    }

    public long getNative() {
        return mInstance;
    }

    /**
     * ルートのプライオリティを取得
     * @return プライオリティ
     */
    public int getPriority() {
        return ndkGetPriority(mInstance);
    }

    public long getRs6RoutePointer() {
        // Base value for routes with no attached route result. NTNvRs6Route overrides it.
        return -1;
    }

    /**
     * ルートの可視状態
     * @return 可視状態(true : 表示)
     */
    public boolean isVisible() {
        return ndkGetVisible(mInstance);
    }

    /**
     * 描画を行う。
     * @param camera カメラ
     */
    public void render(NTNvCamera camera) {
        // camera must not be null, since its handle is read here.
        ndkRender(mInstance, camera.getNative());
    }

    /**
     * ルートのマンハッタン縮約値をセット
     * @param reductZoomLevel マンハッタン縮約値
     */
    public void setManhattanReduction(float reductZoomLevel) {
        ndkSetManhattanReduction(mInstance, reductZoomLevel);
    }

    /**
     * ルートのプライオリティをセット
     * @param priority プライオリティ
     */
    public void setPriority(int priority) {
        ndkSetPriority(mInstance, priority);
    }

    /**
     * ルートの可視設定
     * @param isVisible 可視設定(true : 表示する)
     */
    public void setVisible(boolean isVisible) {
        ndkSetVisible(mInstance, isVisible);
    }

    /**
     * 与えられたジオメトリとの交差判定
     * @param bounds ジオメトリ
     * @return 交差判定結果(true:交差している, false:交差していない)
     */
    public boolean touch(GeoBounds bounds) {
        // A null bounds counts as no intersection without calling native code.
        if (bounds == null) {
            return false;
        }
        NTGeoLocation min = bounds.getMinCorner();
        NTGeoLocation max = bounds.getMaxCorner();
        // The argument order is min longitude, min latitude, max longitude, max latitude.
        return ndkTouch(mInstance, min.getLongitudeMillSec(), min.getLatitudeMillSec(), max.getLongitudeMillSec(), max.getLatitudeMillSec());
    }
}

/*
 * Wraps a native camera object, held as a long handle, that converts between world
 * latitude/longitude in millisecond ints, a ground plane, and client pixel coordinates. The
 * constructor allocates the native object, the methods forward the handle to native functions, and
 * destroy frees it and zeroes the handle, so it must be the last call on an instance. Getters that
 * return geometry allocate a fresh result that native code fills in place; overloads taking an
 * output object let callers reuse it and see the native success flag. The Java methods take
 * latitude first, while the native world functions take longitude first, and the wrappers swap
 * them.
 */
package com.sysazo.components.map3.render.ndk;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;

/**
 * カメラ機能クラス。
 */
public class NTNvCamera {

    private static final String TAG = NTNvCamera.class.getSimpleName();

    public static final float FOVY = 45;

    static {
        // Both native libraries load when the class is first initialized, before any native method
        // can run; if either is missing, initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * Native camera handle, 0 after destroy; each ndk call except ndkCreate takes it as its first
     * argument.
     */
    private long mInstance;

    /**
     * コンストラクタ
     */
    public NTNvCamera() {
        // Allocates a native camera owned by this object; nothing here frees it except destroy.
        mInstance = ndkCreate();
    }

    /**
     * 指定のインスタンスで生成
     */
    public NTNvCamera(long instance) {
        // Wraps an existing handle without allocating; destroy on this wrapper passes that same
        // handle to ndkDestroy, so when another wrapper shares it, only one of them may call
        // destroy.
        mInstance = instance;
    }

    /**
     * NDKインターフェースを解放する
     */
    public void destroy() {
        // After freeing, the handle is set to 0, so any later call on this object reaches native
        // code with 0 rather than the freed address.
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * NDK内部インスタンスを取得
     */
    public long getNative() {
        return mInstance;
    }

    /**
     * 指定のカメラのコピー
     */
    public void set(NTNvCamera camera) {
        // A null source leaves this camera unchanged.
        if (camera == null) {
            return;
        }
        // Copies the source's native state into this camera's existing native object; both handles
        // must still be live.
        ndkCopy(mInstance, camera.getNative());
    }

    /**
     * パラメータを指定する
     */
    public void setConditionByTile(int tileZoomLevel, int locX, int locY, int bitmapSize) {
        // Hands the tile zoom level, tile position and bitmap size to native code in one call.
        ndkSetConditionByTile(mInstance, tileZoomLevel, locX, locY, bitmapSize);
    }

    /**
     * タイルの設定
     */
    public void setTileSize(int px) {
        // Tile size in pixels, read back by getTileSize from native state.
        ndkSetTileSize(mInstance, px);
    }

    /**
     * タイルの取得
     */
    public int getTileSize() {
        return ndkGetTileSize(mInstance);
    }

    /**
     * スケールとズームを設定する
     */
    public void setScaleZoom(int mode, float zoomScale) {
        // mode is passed as the native level argument together with the zoom scale.
        ndkSetScaleInfo(mInstance, mode, zoomScale);
    }

    /**
     * スケールとズームを設定する
     */
    public void setScaleInfoByTileZoomLevel(float tileZoomLevel, int px) {
        // Sets scale from a fractional tile zoom level and a pixel size; getTileZoomLevel reads
        // the level back.
        ndkSetScaleInfoByTileZoomLevel(mInstance, tileZoomLevel, px);
    }

    /**
     * タイルのズームレベルを取得する
     */
    public float getTileZoomLevel() {
        return ndkGetTileZoomLevel(mInstance);
    }

    /**
     * カメラの回転方向を設定する
     * 
     * @param direction
     *            [degree]
     */
    public void setDirection(final float direction) {
        // The native angle runs opposite to this direction, so the sign is flipped here and again
        // in getDirection: setDirection(30) stores -30 and getDirection returns 30.
        ndkSetAngle(mInstance, -1 * direction);
    }

    /**
     * カメラの方向を取得する
     * 
     * @return 回転方向パラメータ
     */
    public float getDirection() {
        return ndkGetAngle(mInstance) * -1.0f;
    }

    /**
     * 中心位置を設定する。
     * 
     * @param location
     *            位置
     */
    public void setLocation(final NTGeoLocation location) {
        if (location == null) {
            return;
        }
        // Unpacks the location into millisecond latitude and longitude; a null location is
        // ignored.
        setLocation(location.getLatitudeMillSec(), location.getLongitudeMillSec());
    }

    /**
     * 中心位置を設定する。
     * 
     * @param wlatitude
     *            緯度
     * @param wlongitude
     *            経度
     */
    public void setLocation(final int wlatitude, final int wlongitude) {
        // Native code takes longitude before latitude, so the order is swapped here.
        ndkSetLocation(mInstance, wlongitude, wlatitude);
    }

    /**
     * スクリーンの中心位置を取得する。
     * 
     * @return スクリーンの中心位置を示す緯度経度
     */
    public NTGeoLocation getLocation() {
        // NTGeoLocation is passed where ndkGetLocation declares a Point, so it is a Point subclass
        // whose fields native code fills in place.
        NTGeoLocation ret = new NTGeoLocation();
        ndkGetLocation(mInstance, ret);
        return ret;
    }

    /**
     * Fills the caller's object instead of allocating; the native success flag is discarded.
     */
    public void getLocation(NTGeoLocation location) {
        ndkGetLocation(mInstance, location);
    }

    /**
     * Polarを指定する
     */
    public void setPolar(final float polar) {
        ndkSetPolar(mInstance, polar);
    }

    /**
     * Polarを取得する
     */
    public float getPolar() {
        return ndkGetPolar(mInstance);
    }

    /**
     * Tiltを指定する
     */
    public void setTilt(final float tilt) {
        // Tilt and clipping tilt are separate native values; setting one here does not set the
        // other.
        ndkSetTilt(mInstance, tilt);
    }

    /**
     * Tiltを取得する
     */
    public float getTilt() {
        return ndkGetTilt(mInstance);
    }

    /**
     * クリッピングされるTiltを指定する
     */
    public void setClippingTilt(final float tilt) {
        ndkSetClippingTilt(mInstance, tilt);
    }

    /**
     * クリッピングされるTiltを取得する
     */
    public float getClippingTilt() {
        return ndkGetClippingTilt(mInstance);
    }

    /**
     * サイズを指定する
     */
    public void setClientSize(final float width, final float height) {
        // Stores the width and height that getClientWidth and getClientHeight later read back from
        // native state.
        ndkSetClientSize(mInstance, width, height);
    }

    /**
     * スクリーンサイズの幅を取得する。
     * 
     * @return スクリーンサイズの幅
     */
    public float getClientWidth() {
        return ndkGetClientWidth(mInstance);
    }

    /**
     * スクリーンサイズの高さを取得する。
     * 
     * @return スクリーンサイズの高さ
     */
    public float getClientHeight() {
        return ndkGetClientHeight(mInstance);
    }

    /**
     * クライアント矩形を取得する。
     */
    public RectF getClientRect() {
        // Like the out-of-range and sky rectangle getters below, returns a new RectF that native
        // code fills in place.
        RectF ret = new RectF();
        ndkGetClientRect(mInstance, ret);
        return ret;
    }

    /**
     * 範囲外矩形を取得する。
     */
    public RectF getOutrangeRect() {
        RectF ret = new RectF();
        ndkGetOutrangeRect(mInstance, ret);
        return ret;
    }

    /**
     * スカイボックスの矩形を取得する。
     */
    public RectF getSkyRect() {
        RectF ret = new RectF();
        ndkGetSkyRect(mInstance, ret);
        return ret;
    }

    /**
     * 表示範囲を囲む緯度経度矩形を取得する。
     */
    public NTGeoRect getBoundingRect() {
        NTGeoRect ret = new NTGeoRect();
        // Native code writes the two corners directly into the rectangle's mMinLocation and
        // mMaxLocation fields.
        ndkGetBoundingRect(mInstance, ret.mMinLocation, ret.mMaxLocation);
        return ret;
    }

    /**
     * 中心のピクセル位置を取得する。
     */
    public float getCenterPixelX() {
        return ndkGetCenterPixelX(mInstance);
    }

    public float getCenterPixelY() {
        return ndkGetCenterPixelY(mInstance);
    }

    /**
     * 表示範囲のメッシュ配列を取得する。
     */
    public String[] calcMeshArray() {
        // The array's contents and length come from native code; no copy or check is made here.
        return ndkGetMeshArray(mInstance);
    }

    /**
     * 指定矩形のメッシュ配列を取得する。
     */
    protected String[] calcRectMeshArray(RectF rect) {
        // The rectangle is unpacked into its four edges, so a null rect throws
        // NullPointerException.
        return ndkGetRectMeshArray(mInstance, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * ズームを取得する。
     * 
     * @return 縮尺
     */
    public float getMeshZoom() {
        return ndkGetMeshZoom(mInstance);
    }

    /**
     * スケールを取得する
     */
    public int getMeshScale() {
        return ndkGetMeshScale(mInstance);
    }

    /**
     * 中心のオフセットを設定する。
     * 
     * @param offsetCenterX
     *            Xオフセット
     * @param offsetCenterY
     *            Yオフセット
     */
    public void setOffsetCenter(final float offsetCenterX, final float offsetCenterY) {
        ndkSetOffsetCenter(mInstance, offsetCenterX, offsetCenterY);
    }

    /**
     * X方向のオフセットを取得する。
     * 
     * @return X方向のオフセット
     */
    public float getOffsetCenterX() {
        return ndkGetOffsetCenterX(mInstance);
    }

    public float getOffsetCenterY() {
        return ndkGetOffsetCenterY(mInstance);
    }

    /**
     * オフセット固定を設定する。
     * 
     * @param offsetFixationX
     *            Xオフセット
     * @param offsetFixationY
     *            Yオフセット
     */
    public void setOffsetFixation(final float offsetFixationX, final float offsetFixationY) {
        ndkSetOffsetFixation(mInstance, offsetFixationX, offsetFixationY);
    }

    /**
     * X方向の固定オフセットを取得する。
     * 
     * @return X方向の固定オフセット
     */
    public float getOffsetFixationX() {
        return ndkGetOffsetFixationX(mInstance);
    }

    public float getOffsetFixationY() {
        return ndkGetOffsetFixationY(mInstance);
    }

    /// ------ Coordinate Conversions ----------

    /**
     * [Ground] -> [Client]
     */
    public PointF groundToClient(final PointF pt) {
        // The conversion's boolean is not returned; if pt is null, the inner call returns false
        // without touching ret, so the result is (0, 0). The output-point overloads expose
        // success.
        PointF ret = new PointF();
        groundToClient(pt, ret);
        return ret;
    }

    public boolean groundToClient(float gx, float gy, PointF out) {
        return ndkGroundToClient(mInstance, gx, gy, out);
    }

    public boolean groundToClient(PointF ground, PointF out) {
        if (ground == null) {
            return false;
        }
        return groundToClient(ground.x, ground.y, out);
    }

    /**
     * [Ground] -> [World]
     * 
     */
    public NTGeoLocation groundToWorld(final int gx, final int gy) {
        // Ground coordinates are ints here, unlike the float ground points the other conversions
        // use, and the success flag is dropped.
        NTGeoLocation ret = new NTGeoLocation();
        groundToWorld(gx, gy, ret);
        return ret;
    }

    public boolean groundToWorld(final int gx, final int gy, NTGeoLocation out) {
        return ndkGroundToWorld(mInstance, gx, gy, out);
    }

    /**
     * [Client] -> [Ground]
     * 
     */
    public PointF clientToGround(final PointF pt) {
        // A null pt yields (0, 0), because the inner overload returns false before any native
        // call.
        PointF ret = new PointF();
        clientToGround(pt, ret);
        return ret;
    }

    public boolean clientToGround(float sx, float sy, PointF out) {
        return ndkClientToGround(mInstance, sx, sy, out);
    }

    public boolean clientToGround(PointF sc, PointF out) {
        if (sc == null) {
            return false;
        }
        return clientToGround(sc.x, sc.y, out);
    }

    /**
     * [World] -> [Client]
     * 
     */
    public PointF worldToClient(int wlatitude, int wlongitude) {
        PointF ret = new PointF();
        worldToClient(wlatitude, wlongitude, ret);
        return ret;
    }

    public PointF worldToClient(NTGeoLocation world) {
        if (world == null) {
            // Null input gives null here, whereas the int overload above always returns a point.
            return null;
        }
        PointF ret = new PointF();
        worldToClient(world.getLatitudeMillSec(), world.getLongitudeMillSec(), ret);
        return ret;
    }

    public boolean worldToClient(int wlatitude, int wlongitude, PointF out) {
        // A null output point returns false before reaching native code.
        if (out == null) {
            return false;
        }
        // Longitude first for native code, as in setLocation.
        return ndkWorldToClient(mInstance, wlongitude, wlatitude, out);
    }

    public boolean worldToClient(NTGeoLocation world, PointF out) {
        if (world == null) {
            return false;
        }
        return worldToClient(world.getLatitudeMillSec(), world.getLongitudeMillSec(), out);
    }

    /**
     * [World] -> [Ground]
     * 
     */
    public PointF worldToGround(final int wlatitude, final int wlongitude) {
        PointF ret = new PointF();
        worldToGround(wlatitude, wlongitude, ret);
        return ret;
    }

    public PointF worldToGround(NTGeoLocation world) {
        // No null check here: a null world makes the inner call return false, leaving (0, 0).
        PointF ret = new PointF();
        worldToGround(world, ret);
        return ret;
    }

    public boolean worldToGround(int wlatitude, int wlongitude, PointF out) {
        return ndkWorldToGround(mInstance, wlongitude, wlatitude, out);
    }

    public boolean worldToGround(NTGeoLocation world, PointF out) {
        if (world == null) {
            return false;
        }
        return worldToGround(world.getLatitudeMillSec(), world.getLongitudeMillSec(), out);
    }

    /**
     * [Client座標] -> [緯度経度座標] 位置を変換します。
     * 
     */
    public NTGeoLocation clientToWorld(float sx, float sy) {
        // A failed conversion is not reported; the returned location holds whatever native code
        // left in it.
        NTGeoLocation ret = new NTGeoLocation();
        ndkClientToWorld(mInstance, sx, sy, ret);
        return ret;
    }

    public NTGeoLocation clientToWorld(PointF pt) {
        if (pt == null) {
            // A null point gives null rather than a location.
            return null;
        }
        NTGeoLocation ret = new NTGeoLocation();
        clientToWorld(pt.x, pt.y, ret);
        return ret;
    }

    public boolean clientToWorld(float sx, float sy, NTGeoLocation out) {
        // Guards out before the native call, as worldToClient does.
        if (out == null) {
            return false;
        }
        return ndkClientToWorld(mInstance, sx, sy, out);
    }

    public boolean clientToWorld(PointF pt, NTGeoLocation out) {
        if (pt == null) {
            return false;
        }
        return clientToWorld(pt.x, pt.y, out);
    }

    /**
     * 指定の位置が表示領域に含まれるかを調べる
     * 
     * @param wlatitude
     *            緯度
     * @param wlongitude
     *            経度
     * @return 中心視野判定
     */
    public boolean isLocationInView(final int wlatitude, final int wlongitude) {
        // The native argument order is longitude, then latitude.
        return ndkIsLocationInView(mInstance, wlongitude, wlatitude);
    }

    public boolean isLocationInView(final NTGeoLocation location) {
        // A null location counts as not in view, as do the null point and null rect in the
        // overloads below.
        if (location == null) {
            return false;
        }
        return isLocationInView(location.getLatitudeMillSec(), location.getLongitudeMillSec());
    }

    /**
     * 指定の点が表示領域に含まれるかを調べる
     * 
     * @param x
     *            x
     * @param y
     *            y
     */
    public boolean isPointInView(final float x, final float y) {
        return ndkIsPointInView(mInstance, x, y);
    }

    public boolean isPointInView(final PointF pt) {
        if (pt == null) {
            return false;
        }
        return isPointInView(pt.x, pt.y);
    }

    /**
     * 指定の矩形が表示領域に含まれるかを調べる
     * 
     * @param left
     *            左のx位置
     * @param right
     *            右のx位置
     * @param top
     *            上のy位置
     * @param bottom
     *            下のy位置
     */
    public boolean isRectInView(final float left, final float top, final float right, final float bottom) {
        return ndkIsRectInView(mInstance, left, top, right, bottom);
    }

    public boolean isRectInView(final RectF rect) {
        if (rect == null) {
            return false;
        }
        // Calls the native function directly with the rectangle's edges, giving the same result as
        // the four-float overload.
        return ndkIsRectInView(mInstance, rect.left, rect.top, rect.right, rect.bottom);
    }

    // -------------------------------------------------------------
    // NDK Interface
    // -------------------------------------------------------------

    /**
     * インスタンスを生成します。
     */
    private native long ndkCreate();

    /**
     * インスタンスの破棄。
     */
    private native boolean ndkDestroy(long instance);

    /**
     * 設定内容をコピーします。
     */
    private native boolean ndkCopy(long instance, long instanceOrg);

    /**
     * レベルとズーム値を設定します。
     */
    private native boolean ndkSetScaleInfo(long instance, int level, float zoom);

    /**
     * レベルとズーム値を設定します。
     */
    private native boolean ndkSetScaleInfoByTileZoomLevel(long instance, float level, int px);

    /**
     * タイルのズームレベルを取得します。
     */
    private native float ndkGetTileZoomLevel(long instance);

    /**
     * 指定緯度経度に設定します。
     */
    private native boolean ndkSetLocation(long instance, int wlong, int wlat);

    /**
     * 中心の緯度経度を取得します。
     */
    private native boolean ndkGetLocation(long instance, Point resultWorld);

    /**
     * Polar値を取得します。
     */
    private native float ndkGetPolar(long instance);

    /**
     * Polar値を指定します。
     */
    private native boolean ndkSetPolar(long instance, float polar);

    /**
     * 回転角度を設定します。
     */
    private native boolean ndkSetAngle(long instance, float angle);

    /**
     * 回転角度を取得します。
     */
    private native float ndkGetAngle(long instance);

    /**
     * Tilt値を取得します。
     */
    private native float ndkGetTilt(long instance);

    /**
     * Tilt値を指定します。
     */
    private native boolean ndkSetTilt(long instance, float tilt);

    /**
     * クリッピングされるTilt値を取得します。
     */
    private native float ndkGetClippingTilt(long instance);

    /**
     * クリッピングされるTilt値を指定します。
     */
    private native boolean ndkSetClippingTilt(long instance, float tilt);

    /**
     * サイズを指定します。
     */
    private native boolean ndkSetClientSize(long instance, float width, float height);

    /**
     * 幅を取得します。
     */
    private native float ndkGetClientWidth(long instance);

    /**
     * 高さを取得します。
     */
    private native float ndkGetClientHeight(long instance);

    /**
     * カメラを設定します。
     */
    private native boolean ndkSetConditionByTile(long instance, int mlv, int mx, int my, int bubforsize);

    /**
     * ズームを取得します。
     */
    private native float ndkGetMeshZoom(long instance);

    /**
     * スケールを取得します。
     */
    private native int ndkGetMeshScale(long instance);

    /**
     * タイルサイズを指定します。
     */
    private native boolean ndkSetTileSize(long instance, int px);

    /**
     * タイルサイズを取得します。
     */
    private native int ndkGetTileSize(long instance);

    /**
     * 範囲外矩形を取得します。
     */
    private native boolean ndkGetOutrangeRect(long instance, RectF outrect);

    /**
     * 中心のオフセットを設定します。
     */
    private native boolean ndkSetOffsetCenter(long instance, float offsetCX, float offsetCY);

    /**
     * 中心のオフセットを取得します。
     */
    private native float ndkGetOffsetCenterX(long instance);

    /**
     * Y half of the center offset; getOffsetCenterY reads it.
     */
    private native float ndkGetOffsetCenterY(long instance);

    /**
     * 固定オフセットを設定します。
     */
    private native boolean ndkSetOffsetFixation(long instance, float result_offsetCX, float result_offsetCY);

    /**
     * 固定オフセットを取得します。
     */
    private native float ndkGetOffsetFixationX(long instance);

    /**
     * Y half of the fixed offset; getOffsetFixationY reads it.
     */
    private native float ndkGetOffsetFixationY(long instance);

    /**
     * 表示範囲のメッシュ配列を取得します。
     * 
     */
    private native String[] ndkGetMeshArray(long instance);

    /**
     * 指定矩形のメッシュ配列を取得します。
     */
    private native String[] ndkGetRectMeshArray(long instance, float left, float top, float right, float bottom);

    /**
     * 中心を取得します。
     */
    private native float ndkGetCenterPixelX(long instance);

    /**
     * Y half of the center pixel; getCenterPixelY reads it.
     */
    private native float ndkGetCenterPixelY(long instance);

    /**
     * 矩形を取得します。
     */
    private native boolean ndkGetClientRect(long instance, RectF resultRect);

    /**
     * スカイボックス位置を取得します。
     */
    private native boolean ndkGetSkyRect(long instance, RectF outrect);

    /**
     * 地面矩形を取得します。
     */
    private native boolean ndkGetBoundingRect(long instance, Point lt_point, Point rb_point);

    /**
     * [Client座標]から[緯度経度座標]に変換
     */
    private native boolean ndkClientToWorld(long instance, float clientX, float clientY, Point ground_point);

    /**
     * [緯度経度座標]から[Client座標]に変換
     */
    private native boolean ndkWorldToClient(long instance, int wlongitude, int wlatitude, PointF client);

    /**
     * 緯度経度座標を地面座標系へ変換
     */
    private native boolean ndkWorldToGround(long instance, int wlongitude, int wlatitude, PointF ground);

    /**
     * 地面座標系を緯度経度座標へ変換
     */
    private native boolean ndkGroundToWorld(long instance, int groundX, int groundY, Point location);

    /**
     * 視野を許可のポイントか
     */
    private native boolean ndkIsPointInView(long instance, float locationX, float locationY);

    /**
     * 視野を許可の矩形か
     */
    private native boolean ndkIsRectInView(long instance, float left, float top, float right, float bottom);

    /**
     * 視野を許可の緯度経度か
     */
    private native boolean ndkIsLocationInView(long instance, int longitude, int latitude);

    /**
     * プロジェクションを地面座標系からクライアント座標系へ、変換します。
     */
    private native boolean ndkGroundToClient(long instance, float groundX, float groundY, PointF client);

    /**
     * プロジェクションをクライアント座標系からグランド座標へ、変換します。
     */
    private native boolean ndkClientToGround(long instance, float clientX, float clientY, PointF ground);

}

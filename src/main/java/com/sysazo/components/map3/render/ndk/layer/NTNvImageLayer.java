/*
 * Draws one bitmap at a geographic location on an Android Canvas, shifted by a pixel offset and
 * rotated by its own direction relative to the camera's direction. The location, direction, bitmap
 * and offset are set beforehand and are read on each onDraw, which projects the location to screen
 * coordinates through the renderer's camera.
 */
package com.sysazo.components.map3.render.ndk.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;
import com.sysazo.components.map3.render.ndk.canvas.NTNvDrawCanvas;

/**
 * 画像レイヤ.
 */
public class NTNvImageLayer extends NTNvLayer {

    /**
     * Final and updated in place by setLocation, so getLocation always returns this same object.
     */
    private final NTGeoLocation mLocation = new NTGeoLocation();
    private int mDirectoin = 0;
    private Bitmap mBitmap = null;

    private final PointF mOffset = new PointF();

    /**
     * コンストラクタ.
     */
    public NTNvImageLayer() {
        super();
    }

    /**
     * コンストラクタ.
     *
     * @param bitmap ビットマップ
     */
    public NTNvImageLayer(Bitmap bitmap) {
        this();
        setBitmap(bitmap);
    }

    /**
     * 位置情報の設定.
     *
     * @param location 位置情報
     */
    public void setLocation(NTGeoLocation location) {
        mLocation.set(location);
    }

    /**
     * 位置情報の取得.
     *
     * @return 位置情報
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * 回転角度の設定.
     *
     * @param direction 回転角度
     */
    public void setDirection(int direction) {
        mDirectoin = direction;
    }

    /**
     * 画像の設定.
     *
     * @param bitmap ビットマップ
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    /**
     * ビットマップの取得.
     *
     * @return ビットマップ
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 表示用のオフセット（ピクセル単位）
     *
     * @param px オフセットx （＋：右　－：左）
     * @param py オフセットy （＋：下　－：上）
     */
    public void setOffsetPixel(float px, float py) {
        mOffset.set(px, py);
    }

    /**
     * ドローメソッド.
     */
    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        // The canvas must be an NTNvDrawCanvas; the cast runs before the checks below and throws
        // ClassCastException for any other canvas.
        Canvas c = ((NTNvDrawCanvas) canvas).getCanvas();
        if (mBitmap == null) {
            return false;
        }
        if (!mLocation.existValue()) {
            return false;
        }
        // A location outside the view draws nothing but still returns true, whereas a missing
        // bitmap or location returns false.
        if (!renderer.getCamera().isLocationInView(mLocation)) {
            return true;
        }
        PointF point = renderer.getCamera().worldToClient(mLocation);
        // The matrix is built in order: offset, then rotation about the origin, then translation
        // to the screen point. Because the offset is applied before the rotation, it turns with
        // the image. For example, direction 90 with camera direction 30 rotates the image by 60
        // degrees before its top-left corner is placed at the screen point.
        Matrix matrix = new Matrix();
        matrix.postTranslate(mOffset.x, mOffset.y);
        matrix.postRotate(mDirectoin - renderer.getCamera().getDirection());
        matrix.postTranslate(point.x, point.y);
        c.drawBitmap(mBitmap, matrix, null);
        return true;
    }
}

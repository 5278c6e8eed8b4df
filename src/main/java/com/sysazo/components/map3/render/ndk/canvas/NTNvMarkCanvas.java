/*
 * Turns mark labels into bitmaps for later placement instead of drawing them onto a screen. Each
 * drawMark renders the text into a new ARGB bitmap sized from the current paint. It then appends
 * an NTNvMarkObject holding that bitmap, the icon position, the camera's world location for the
 * point, and the given size. setCamera, setWorkList and setMarkPaint must come before drawMark,
 * since it dereferences the camera and list and uses the paint's size and color.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;

import java.util.List;

public class NTNvMarkCanvas extends NTNvCanvas implements NTNvCanvas.INTNvMarkCanvas {

    private final Paint mPaint = new Paint();
    /**
     * Reused across marks and re-pointed at each new bitmap, so each mark keeps its own pixels.
     */
    private final Canvas mCanvas = new Canvas();

    private NTNvCamera mCamera = null;
    private int mIconPosX = 0;
    private int mIconPosY = 0;
    private int mFontSize = 0;
    private List<NTNvMarkObject> mWorkList = null;

    public NTNvMarkCanvas() {
        super();
        // Registers this instance with the base class as its mark canvas.
        super.setMarkCanvas(this);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean drawMark(String text, float x, float y, float width, float height) {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Height spans the font metrics from top to bottom and width is the measured text, both
        // rounded up. Empty text measures a width of 0, for which Bitmap.createBitmap throws
        // IllegalArgumentException.
        final int iHeight = (int) Math.ceil(metrics.bottom - metrics.top);
        final int iWidth = (int) Math.ceil(mPaint.measureText(text));

        final Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(bitmap);
        // The baseline is placed at y equal to the font size, with x at the bitmap's left edge.
        mCanvas.drawText(text, 0, mFontSize, mPaint);

        // The client point is converted to a world location through the camera, and the icon
        // position comes from the last setMarkPaint.
        mWorkList.add(new NTNvMarkObject(bitmap, new Point(mIconPosX, mIconPosY),
                mCamera.clientToWorld(x, y), width, height));
        return true;
    }

    public void setCamera(NTNvCamera camera) {
        mCamera = camera;
    }

    /**
     * マーク文字設定.<br>
     * 注) １つのマークの描画前に実行してください。<br>
     *
     * @param size       フォントサイズ
     * @param mat        未使用
     * @param color      文字色
     * @param iconPointX アイコン位置X
     * @param iconPointY アイコン位置Y
     * @return 成功した場合はtrue
     */
    @Override
    public boolean setMarkPaint(int size, int mat, int color, int iconPointX, int iconPointY) {
        mFontSize = size;
        mPaint.setTextSize(size);
        mPaint.setColor(color);
        mIconPosX = iconPointX;
        mIconPosY = iconPointY;
        return true;
    }

    public void setWorkList(List<NTNvMarkObject> workList) {
        mWorkList = workList;
    }
}

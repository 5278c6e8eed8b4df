/*
 * Renders a label string into a newly allocated ARGB_8888 bitmap, either horizontally or
 * vertically, using the annotation paint for the glyphs and the mat paint for an optional padded
 * background. Each public draw method asks whether the mat is valid. If it is, the method
 * delegates to its private mat variant; if not, it sizes the bitmap to the text alone and draws at
 * the origin. A single Canvas is shared by every call and is retargeted with setBitmap each time.
 * The placement getters and setFontHeight forward to the annotation paint.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;

/**
 * テキスト描画クラス.
 */
class NTNvTextPaint {

    private final NTNvPaletteAnnotationPaint mAnno;
    private final NTNvPaletteMatPaint mMat;

    /**
     * This canvas is reused for all labels instead of being allocated per call, and each draw
     * method points it at its fresh bitmap before painting.
     */
    private final Canvas mCanvas = new Canvas();

    public NTNvTextPaint(long annoValues, long matValues, float fontHeight, Typeface typeface) {
        mAnno = new NTNvPaletteAnnotationPaint(annoValues, fontHeight, typeface);
        mMat = new NTNvPaletteMatPaint(matValues);
    }

    /**
     * Matが設定されたテキストの描画.
     */
    private Bitmap drawMatText(String text) {
        float width = mAnno.getDrawWidth(text);
        float height = mAnno.getDrawHeight(text);
        int padding = mMat.getPadding();
        // Shifting left by one doubles the padding, so it is added on both sides. For example,
        // 40x12 text with padding 3 gives a 46x18 bitmap, and drawing the text at (3,3) centres it
        // inside the mat.
        width += padding << 1;
        height += padding << 1;
        // The int cast truncates the float extents, so a width of 46.7 becomes 46.
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(bitmap);
        // The mat is painted first so that the text drawn next lies on top of it.
        mMat.draw(mCanvas, 0, 0, width, height);
        mAnno.drawText(mCanvas, text, padding, padding);
        return bitmap;
    }

    /**
     * Matが設定された縦書きテキストの描画.
     */
    private Bitmap drawVirticalMatText(String text) {
        float width = mAnno.getDrawVirticalWidth(text);
        float height = mAnno.getDrawVirticalHeight(text);
        int padding = mMat.getPadding();
        // The padding is doubled the same way as in the horizontal case, but here it is applied to
        // the vertical text extents.
        width += padding << 1;
        height += padding << 1;
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(bitmap);
        mMat.draw(mCanvas, 0, 0, width, height);
        mAnno.drawVirticalText(mCanvas, text, padding, padding);
        return bitmap;
    }

    /**
     * テキストの描画.
     */
    public Bitmap drawText(String text) {
        if (mMat.isValid()) {
            return drawMatText(text);
        }
        // Without a valid mat the bitmap is exactly the truncated text extents, with no padding.
        Bitmap bitmap = Bitmap.createBitmap((int) mAnno.getDrawWidth(text), (int) mAnno.getDrawHeight(text), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(bitmap);
        mAnno.drawText(mCanvas, text, 0, 0);
        return bitmap;
    }

    /**
     * 縦書きテキストの描画.
     */
    public Bitmap drawVirticalText(String text) {
        if (mMat.isValid()) {
            return drawVirticalMatText(text);
        }
        Bitmap bitmap = Bitmap.createBitmap((int) mAnno.getDrawVirticalWidth(text), (int) mAnno.getDrawVirticalHeight(text), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(bitmap);
        mAnno.drawVirticalText(mCanvas, text, 0, 0);
        return bitmap;
    }

    /**
     * テキストが描画されるOffsetを取得します.
     */
    public PointF getOffset() {
        return mAnno.getOffset();
    }

    /**
     * テキストが描画される基準位置番号を取得します.
     */
    public int getOrigin() {
        return mAnno.getOrigin();
    }

    /**
     * バレットが描画されるか否かを取得します.
     */
    public boolean isBullet() {
        return mAnno.isBullet();
    }

    /**
     * 強制描画するか否かを取得します.
     */
    public boolean isForce() {
        return mAnno.isForce();
    }

    /*
     * フォントサイズを設定する.
     */
    public void setFontHeight(float fontHeight) {
        // The new height affects the measurements and drawing of later draw calls.
        mAnno.setFontHeight(fontHeight);
    }
}

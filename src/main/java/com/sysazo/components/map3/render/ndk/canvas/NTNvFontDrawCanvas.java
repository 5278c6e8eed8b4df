/*
 * Positions and draws annotation text, optionally over a backing mat, onto a caller-supplied
 * Canvas. setFontPaint wraps the annotation and mat handles in palette paint objects, using the
 * expansion factor last given to setFontExpand. drawText measures the text and, when the mat is
 * valid, enlarges the box by the mat padding. It then shifts the draw point by the annotation's
 * origin code and offset through calcOrigin. Until setFontPaint is called, both paints wrap handle
 * 0.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;

class NTNvFontDrawCanvas {
    private NTNvPaletteAnnotationPaint mAnno = new NTNvPaletteAnnotationPaint(0L);
    private NTNvPaletteMatPaint mMat = new NTNvPaletteMatPaint(0L);
    /**
     * Read only when setFontPaint builds the annotation paint, so a later change takes effect at
     * the next setFontPaint.
     */
    private float mExpand = 1.0f;

    public NTNvFontDrawCanvas() {
    }

    /**
     * Origin codes 1 to 3 leave y unchanged, 4 to 6 move it up by half the height, and 7 to 9 move
     * it up by the full height. Codes 1, 4 and 7 leave x unchanged, 2, 5 and 8 move it left by
     * half the width, and 3, 6 and 9 move it left by the full width. Any other code leaves the
     * point as given. Example: origin 5 with a 40 by 20 box at (100, 100) gives (80, 90) before
     * the offset is added.
     */
    private PointF calcOrigin(PointF pos, float drawWidth, float drawHeight) {
        final PointF ret = new PointF(pos.x, pos.y);

        final int origin = mAnno.getOrigin();
        switch (origin) {
            case 7:
            case 8:
            case 9:
                ret.y -= drawHeight;
                break;
            case 4:
            case 5:
            case 6:
                ret.y -= drawHeight / 2;
                break;
        }

        switch (origin) {
            case 3:
            case 6:
            case 9:
                ret.x -= drawWidth;
                break;
            case 2:
            case 5:
            case 8:
                ret.x -= drawWidth / 2;
                break;
        }

        // The annotation's own offset is added after alignment, so it moves the aligned box rather
        // than the anchor.
        final PointF fontPos = mAnno.getOffset();
        ret.offset(fontPos.x, fontPos.y);

        return ret;
    }

    public boolean drawCityText(Canvas canvas, String text, float clientX, float clientY, int angle, float fontHeight, boolean horizontal) {
        return true;
    }

    /**
     * 文字列を描画.<br>
     * 注) このメソッドは{@link NTNvFontDrawCanvas#setFontPaint(long, long)}が正常呼び出された後に実行して下さい。<br>
     *
     * @param canvas キャンバス
     * @param text   文字列
     * @param clientX  クライアントX座標
     * @param clientY  クライアントY座標
     * @param angle  角度
     * @return 正常時はtrue
     */
    public boolean drawText(Canvas canvas, String text, float clientX, float clientY, int angle) {
        if (canvas == null || mAnno == null || mMat == null) {
            return false;
        }

        final float width = mAnno.getDrawWidth(text);
        final float height = mAnno.getDrawHeight(text);

        if (mMat.isValid()) {
            final int pad = mMat.getPadding();

            // Shifting left by one doubles the padding to cover both sides. Pad 3 on text 50 by 20
            // gives a mat box of 56 by 26, which is then aligned as a whole.
            final float mwidth = width + (pad << 1);
            final float mheight = height + (pad << 1);

            final PointF pos = calcOrigin(new PointF(clientX, clientY), mwidth, mheight);

            mMat.draw(canvas, pos.x, pos.y, pos.x + mwidth, pos.y + mheight);

            // Text is drawn after the mat so it sits on top, inset by the padding from the mat's
            // corner.
            mAnno.drawText(canvas, text, pos.x + pad, pos.y + pad);
        } else {
            final PointF pos = calcOrigin(new PointF(clientX, clientY), width, height);
            mAnno.drawText(canvas, text, pos.x, pos.y);
        }

        return true;
    }

    public void setAntiAlias(boolean antiAlias) {
    }

    public void setFontExpand(float expand) {
        mExpand = expand;
    }

    /**
     * フォントの設定.
     *
     * @param anno アノテーションハンドル
     * @param mat  マットハンドル
     * @return 成功した場合はtrue
     */
    public boolean setFontPaint(long anno, long mat) {
        mAnno = new NTNvPaletteAnnotationPaint(anno, mExpand, null);
        mMat = new NTNvPaletteMatPaint(mat);
        return true;
    }
}

/*
 * Strokes paths and rectangles onto a caller-supplied Canvas with one shared stroke Paint.
 * setStrokePaint sets the color, the width and a dash pattern scaled by the line width. Each later
 * strokePath or strokeRect uses that state until the next setStrokePaint. Joins are round for
 * every pattern, and anti-aliasing is toggled separately.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

class NTNvStrokeDrawCanvas {

    /**
     * A null path effect removes any dash from the Paint, giving a continuous line.
     */
    private static final DashPathEffect EFFECT_SOLID = null;

    private static final int STROKE_SOLID = 0;
    private static final int STROKE_DASH = 1;
    private static final int STROKE_DOT = 2;
    private static final int STROKE_DASHDOT = 3;
    private static final int STROKE_DASHDOTDOT = 4;

    private final Paint mPaint = new Paint();

    public NTNvStrokeDrawCanvas() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setAntiAlias(boolean antiAlias) {
        mPaint.setAntiAlias(antiAlias);
    }

    /**
     * ストロークLineの設定
     *
     * @param pattern パターン(0: ソリッド, 1: 破線, 2: 点線, 3: 一点鎖線, 4: 二点鎖線)
     * @param lineWidth 線の太さ
     * @param color 線の色
     * @return 成功した場合はtrue
     */
    public boolean setStrokePaint(int pattern, int lineWidth, int color) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(lineWidth);
        // Dash arrays alternate on and off lengths as multiples of the line width, so the pattern
        // grows with the line. Example: width 2 with pattern 1 gives 8 on and 4 off.
        switch (pattern) {
            case STROKE_SOLID:
                mPaint.setPathEffect(EFFECT_SOLID);
                // Only solid lines get round caps. Dashed patterns use butt caps so each dash ends
                // at its set length; round caps would extend every dash by half the width at each
                // end and shrink the gaps.
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case STROKE_DASH:
                mPaint.setPathEffect(new DashPathEffect(new float[] {
                        lineWidth * 4,
                        lineWidth * 2
                }, 0));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case STROKE_DOT:
                mPaint.setPathEffect(new DashPathEffect(new float[] {
                        lineWidth * 1,
                        lineWidth * 2
                }, 0));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case STROKE_DASHDOT:
                mPaint.setPathEffect(new DashPathEffect(new float[] {
                        lineWidth * 3,
                        lineWidth * 2,
                        lineWidth * 1,
                        lineWidth * 2
                }, 0));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case STROKE_DASHDOTDOT:
                mPaint.setPathEffect(new DashPathEffect(new float[] {
                        lineWidth * 3,
                        lineWidth * 2,
                        lineWidth * 1,
                        lineWidth * 2,
                        lineWidth * 1,
                        lineWidth * 2,
                }, 0));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            // Pattern 5 uses equal runs of four widths each. Width 3 gives 12 on and 12 off.
            case 5:
                mPaint.setPathEffect(new DashPathEffect(new float[] {
                        lineWidth * 4,
                        lineWidth * 4,
                }, 0));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            default:
                // An unknown pattern hides the line by making it transparent. The width was
                // already set, and the previous path effect and cap stay in place.
                mPaint.setColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    public boolean strokePath(Canvas canvas, Path path) {
        if (canvas == null) {
            return false;
        }
        canvas.drawPath(path, mPaint);
        return true;
    }

    public boolean strokeRect(Canvas canvas, float left, float top, float right, float bottom) {
        if (canvas == null) {
            return false;
        }
        canvas.drawRect(left, top, right, bottom, mPaint);
        return true;
    }
}

/*
 * Builds fill and edge Paints from a native mat style handle and draws a plain or rounded
 * rectangle as a backdrop. set caches both paints, and draw uses those cached paints. draw uses
 * the native style code on every call to pick the shape. Balloon styles are drawn as the same
 * shapes as their plain counterparts, and NONE or any unknown code draws nothing.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class NTNvPaletteMatPaint {
    /**
     * Style codes returned by the native getter, with balloon variants at bit values 4 and 8.
     */
    private static final int NONE = 0;
    private static final int RECT = 1;
    private static final int ROUND = 2;
    private static final int BALLOON_RECT = 4;
    private static final int BALLOON_ROUND = 8;

    private long mInstance;
    private Paint mFillPaint;
    private Paint mEdgePaint;

    public NTNvPaletteMatPaint(long instance) {
        set(instance);
    }

    /**
     * A fill color of 0 means no fill and yields null; draw then returns early and skips the edge
     * too.
     */
    public Paint createFillPaint() {
        int color = ndkGetFillColor(mInstance);
        if (0 == color) {
            return null;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        return paint;
    }

    /**
     * Null when either the color or the width is zero, so an edge needs both.
     */
    public Paint createEdgePaint() {
        int color = ndkGetEdgeColor(mInstance);
        int width = ndkGetEdgeWidth(mInstance);
        if (0 == color || 0 == width) {
            return null;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(width);

        return paint;
    }

    /**
     * A zero handle clears both paints without calling native code; otherwise both paints are
     * rebuilt from the new handle.
     */
    public void set(long instance) {
        mInstance = instance;
        if (0 == mInstance) {
            mFillPaint = null;
            mEdgePaint = null;
        } else {
            mFillPaint = createFillPaint();
            mEdgePaint = createEdgePaint();
        }
    }

    public boolean isValid() {
        return 0 != mInstance;
    }

    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        if (null == mFillPaint) {
            return;
        }

        // A stroke is centered on its path, so insetting by half the width keeps the edge inside
        // the given bounds; a width of 4 moves left from 10 to 12.
        float margin = 0;
        if (null != mEdgePaint) {
            margin = mEdgePaint.getStrokeWidth() / 2;
        }

        left += margin;
        top += margin;
        right -= margin;
        bottom -= margin;

        int style = ndkGetStyle(mInstance);
        switch (style) {
            case RECT:
            case BALLOON_RECT:
                canvas.drawRect(left, top, right, bottom, mFillPaint);
                if (null != mEdgePaint) {
                    canvas.drawRect(left, top, right, bottom, mEdgePaint);
                }
                break;
            case ROUND:
            case BALLOON_ROUND: {
                RectF rect = new RectF(left, top, right, bottom);
                // The corner radius is 30% of the inset height, so a height of 20 gives a radius
                // of 6.
                float round = (bottom - top) * 0.3f;
                canvas.drawRoundRect(rect, round, round, mFillPaint);
                if (null != mEdgePaint) {
                    canvas.drawRoundRect(rect, round, round, mEdgePaint);
                }
            }
            break;
            case NONE:
            default:
                break;
        }
    }

    /**
     * These getters query native code each time and do not reflect the paints cached by set.
     */
    public int getFillColor() {
        return ndkGetFillColor(mInstance);
    }

    public int getEdgeWidth() {
        return ndkGetEdgeWidth(mInstance);
    }

    public int getEdgeColor() {
        return ndkGetEdgeColor(mInstance);
    }

    public int getStyle() {
        return ndkGetStyle(mInstance);
    }

    public int getPadding() {
        return ndkGetPadding(mInstance);
    }

    private native int ndkGetFillColor(long instance);

    private native int ndkGetEdgeColor(long instance);

    private native int ndkGetEdgeWidth(long instance);

    private native int ndkGetStyle(long instance);

    private native int ndkGetPadding(long instance);
}

/*
 * Read-only view of a native mark style handle, giving icon position, offset, scale, color and
 * font size. Each call goes to native code and nothing is cached. The font size comes back as a
 * native int widened to float, with no ratio scaling applied.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Point;
import android.graphics.PointF;

public class NTNvPaletteMarkPaint {
    private long mInstance;

    public NTNvPaletteMarkPaint(long instance) {
        mInstance = instance;
    }

    public boolean isValid() {
        return 0 != mInstance;
    }

    public int getColor() {
        return ndkGetColor(mInstance);
    }

    public float getFontSize() {
        return ndkGetFontSize(mInstance);
    }

    /**
     * Returns a new Point on every call, so changing it does not affect the style.
     */
    public Point getIconPos() {
        return new Point(ndkGetIconPosX(mInstance), ndkGetIconPosY(mInstance));
    }

    public PointF getOffset() {
        return new PointF(ndkGetOffsetX(mInstance), ndkGetOffsetY(mInstance));
    }

    public float getScale() {
        return ndkGetScale(mInstance);
    }

    private native int ndkGetIconPosX(long instance);

    private native int ndkGetIconPosY(long instance);

    private native float ndkGetOffsetX(long instance);

    private native float ndkGetOffsetY(long instance);

    private native float ndkGetScale(long instance);

    private native int ndkGetFontSize(long instance);

    private native int ndkGetColor(long instance);
}

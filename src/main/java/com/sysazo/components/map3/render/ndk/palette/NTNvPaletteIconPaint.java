/*
 * Read-only view of a native icon style handle. Each getter queries native code with the stored
 * handle and wraps the coordinates in a new Point or PointF. isValid reports a zero handle, but
 * the getters pass the handle through without checking it.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Point;
import android.graphics.PointF;

public class NTNvPaletteIconPaint {
    private long mInstance;

    public NTNvPaletteIconPaint(long instance) {
        mInstance = instance;
    }

    public boolean isValid() {
        return 0 != mInstance;
    }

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
}

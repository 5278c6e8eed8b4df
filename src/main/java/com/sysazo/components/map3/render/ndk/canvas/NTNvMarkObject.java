/*
 * Holds one rendered mark produced by NTNvMarkCanvas: its bitmap, icon position, world location
 * and size. Every field except the bitmap is fixed at construction. destroy recycles the bitmap
 * and drops the reference, after which getBitmap returns null.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;

public class NTNvMarkObject {

    private Bitmap mBitmap = null;
    private final Point mIconPos;
    private final NTGeoLocation mLocation;
    private final float mWidth;
    private final float mHeight;

    public NTNvMarkObject(Bitmap bitmap, Point iconPos, NTGeoLocation location, float width, float height) {
        mBitmap = bitmap;
        mIconPos = iconPos;
        mLocation = location;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Repeated calls find the bitmap already null and only reassign null.
     */
    public void destroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public float getHeight() {
        return mHeight;
    }

    public Point getIconPos() {
        return mIconPos;
    }

    public NTGeoLocation getLocation() {
        return mLocation;
    }

    public float getWidth() {
        return mWidth;
    }
}

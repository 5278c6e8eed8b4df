/*
 * Holds one rendered label bitmap together with its map location and placement attributes: origin
 * number, offset, angle, and the bullet, city and force flags. Every attribute except the bitmap
 * is fixed at construction, and destroy releases the bitmap.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * テキストオブジェクト.
 */
public class NTNvTextObject {

    private final NTGeoLocation mLocation;
    private final boolean mIsBullet;
    private final int mOrigin;
    private final PointF mOffset;
    private final int mAngle;
    private final boolean mIsCity;
    private final boolean mIsForce;

    /**
     * This field is not final because destroy clears it, so getBitmap returns null after destroy.
     */
    private Bitmap mBitmap;

    public NTNvTextObject(Bitmap bitmap, NTGeoLocation location, boolean isBullet, int origin, PointF offset, int angle, boolean isCity, boolean isForce) {
        mBitmap = bitmap;
        mLocation = location;
        mIsBullet = isBullet;
        mOrigin = origin;
        mOffset = offset;
        mAngle = angle;
        mIsCity = isCity;
        mIsForce = isForce;
    }

    public void destroy() {
        // The null check lets destroy run more than once, or on an object built with a null
        // bitmap, and the field is cleared either way.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    public int getAngle() {
        return mAngle;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public NTGeoLocation getLocation() {
        return mLocation;
    }

    public PointF getOffset() {
        return mOffset;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public boolean isBullet() {
        return mIsBullet;
    }

    public boolean isCity() {
        return mIsCity;
    }

    public boolean isForce() {
        return mIsForce;
    }
}

/*
 * Immutable record of one placement built by NTNvOneWayCanvas: bitmap coordinates, world location,
 * width, height and integer angle, all read back through getters.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;

public class NTNvOneWayObject {
    /**
     * Holds the bmpx and bmpy values passed to drawOneWay, not a screen position.
     */
    private final Point mIconPos;
    private final NTGeoLocation mLocation;
    private final float mWidth;
    private final float mHeight;
    private final int mAngle;

    public NTNvOneWayObject(Point iconPos, NTGeoLocation location, float width, float height, int angle) {
        mIconPos = iconPos;
        mLocation = location;
        mWidth = width;
        mHeight = height;
        mAngle = angle;
    }

    public int getAngle() {
        return mAngle;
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

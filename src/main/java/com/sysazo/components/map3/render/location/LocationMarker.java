/*
 * Holds a location, an image resource id and bitmap, and inner and outer line colors and widths
 * for a location overlay, and re-exposes inherited LocationAwareOverlay values (floor height,
 * location, scale, in-view flag, screen position) under package-level names.
 */
package com.sysazo.components.map3.render.location;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.e.modellayer.LocationAwareOverlay;

public class LocationMarker extends LocationAwareOverlay {

    private NTGeoLocation location;

    private int resourceId;

    private Bitmap bitmap;

    private int innerColor;

    private int outerColor;

    private float innerWidth;

    private float outerWidth;

    final float getFloorScale(NTFloorData floorData) {
        return super.getFloorHeight(floorData);
    }

    /**
     * Returns this class's own location field, which is independent of the inherited location that
     * getGroundLocation returns.
     */
    public NTGeoLocation getLineLocation() {
        return location;
    }

    public final synchronized int getResourceId() {
        return resourceId;
    }

    public final synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public int getInnerColor() {
        return innerColor;
    }

    public float getInnerWidth() {
        return innerWidth;
    }

    public int getOuterColor() {
        return outerColor;
    }

    public float getOuterWidth() {
        return outerWidth;
    }

    NTGeoLocation getGroundLocation() {
        return super.getLocation();
    }

    float getGroundHeading() {
        return super.getScale();
    }

    boolean isGroundVisible() {
        return super.isInView();
    }

    /**
     * Returns the inherited screen position; despite the method name, no scale is computed here.
     */
    final PointF getMarkerScale() {
        return super.getScreenPosition();
    }
}

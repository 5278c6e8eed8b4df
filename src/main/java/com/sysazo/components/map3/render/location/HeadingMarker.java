/*
 * Exposes an overlay's image resource id and bitmap through getters synchronized on the instance,
 * and re-exposes values inherited from LocationAwareOverlay under package-level names for the
 * rendering code in this package.
 */
package com.sysazo.components.map3.render.location;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.e.modellayer.LocationAwareOverlay;

public class HeadingMarker extends LocationAwareOverlay {

    private int resourceId;

    private Bitmap bitmap;

    final float getFloorScale(NTFloorData floorData) {
        return super.getFloorHeight(floorData);
    }

    public final synchronized int getResourceId() {
        return resourceId;
    }

    public final synchronized Bitmap getBitmap() {
        return bitmap;
    }

    NTGeoLocation getGroundLocation() {
        return super.getLocation();
    }

    /**
     * Returns the inherited scale, not a separately stored heading.
     */
    float getGroundHeading() {
        return super.getScale();
    }

    boolean isGroundVisible() {
        return super.isInView();
    }

    final PointF getMarkerScale() {
        return super.getScreenPosition();
    }
}

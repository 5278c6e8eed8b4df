/*
 * Base for overlays that read their map location, scale, screen position, in-view status and floor
 * height through a LocationProvider. Each getter falls back to a neutral value (0, null or false)
 * while no provider is attached, so subclasses can call them at any time but must handle those
 * defaults.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

/**
 * Base class for overlays that query the map for location,
 * scale, screen position, and floor-height data.
 */
public abstract class LocationAwareOverlay {

    /**
     * Supplies all map data. It is null until attached, and every getter checks for that.
     */
    private LocationProvider provider;
    private boolean visible;

    interface LocationProvider {
        float provideFloorHeight(NTFloorData floorData);

        float provideScale();

        NTGeoLocation provideLocation();

        PointF provideScreenPosition();

        boolean provideInView();
    }

    /**
     * Returns 0 without a provider, which cannot be told apart from a real height of 0.
     */
    protected final float getFloorHeight(NTFloorData floorData) {
        if (provider == null) return 0;
        return provider.provideFloorHeight(floorData);
    }

    public final boolean isVisible() {
        return visible;
    }

    protected final NTGeoLocation getLocation() {
        if (provider == null) return null;
        return provider.provideLocation();
    }

    protected final float getScale() {
        if (provider == null) return 0;
        return provider.provideScale();
    }

    protected final boolean isInView() {
        if (provider == null) return false;
        return provider.provideInView();
    }

    protected final PointF getScreenPosition() {
        if (provider == null) return null;
        return provider.provideScreenPosition();
    }
}

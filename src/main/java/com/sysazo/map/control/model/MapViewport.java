/*
 * Immutable value that pairs a geographic location with an integer width and height, each readable
 * through a getter.
 */
package com.sysazo.map.control.model;

import com.sysazo.components.common.location.NTGeoLocation;

public class MapViewport {
    private final NTGeoLocation location;
    private final int width;
    private final int height;

    /**
     * Stores the constructor's viewport argument as an untyped object, under a different name.
     */
    private final Object extra;

    public MapViewport(NTGeoLocation location, int width, int height, Object viewport) {
        this.location = location;
        this.width = width;
        this.height = height;
        this.extra = viewport;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

/*
 * Builds a polygon from a list of locations: the constructor gives the base class a new native
 * builder, each location's getLongitudeMillSec and getLatitudeMillSec values are appended to it,
 * and clearLocation empties that native point list.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

public class NTNvGLLinearPolygonBuilder extends NTNvGLPolygonBuilder {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static native long ndkCreate();

    private static native boolean ndkAddLinearLocation(long instance, int longitude, int latitude);

    private static native boolean ndkClearLinearLocations(long instance);

    public NTNvGLLinearPolygonBuilder() {
        super(ndkCreate());
    }

    public synchronized NTNvGLLinearPolygonBuilder addLinearLocationList(final List<NTGeoLocation> locationList) {
        // Points are appended in list order; a null list throws, while addLocation skips null
        // entries.
        for(NTGeoLocation location : locationList) {
            addLocation(location);
        }
        return this;
    }

    private synchronized void addLocation(final NTGeoLocation location) {
        if(location == null) {
            return;
        }
        ndkAddLinearLocation(getNative(), location.getLongitudeMillSec(), location.getLatitudeMillSec());
    }

    public synchronized void clearLocation() {
        ndkClearLinearLocations(getNative());
    }
}

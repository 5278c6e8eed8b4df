/*
 * Holds a coordinate and an int index; the constructor loads the given location into its own
 * instance through set.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 座標とインデックスの組.
 */
class LocatedIndex {
    private NTGeoLocation location = new NTGeoLocation();
    private int index = Integer.MAX_VALUE;

    LocatedIndex(NTGeoLocation location, int index) {
        this.location.set(location);
        this.index = index;
    }
}

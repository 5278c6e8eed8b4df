/*
 * Request parameter that identifies one satellite main-data load by its tile. Equality and hash
 * code both delegate to the TileIndex, so two params for the same tile act as one key in
 * hash-based collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTMapSatelliteMainRequestParam extends NTBaseRequestParams {

    private final TileIndex mTile;

    /**
     * The tile must be non-null, because equals and hashCode call methods on mTile without a null
     * check.
     */
    public NTMapSatelliteMainRequestParam(TileIndex tile) {
        mTile = tile;
    }

    private boolean equals(NTMapSatelliteMainRequestParam object) {
        return mTile.equals(object.getTile());
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o instanceof NTMapSatelliteMainRequestParam) {
                return equals((NTMapSatelliteMainRequestParam) o);
            }
            return false;
        }
        return false;
    }

    public TileIndex getTile() {
        return mTile;
    }

    @Override
    public int hashCode() {
        return mTile.hashCode();
    }
}

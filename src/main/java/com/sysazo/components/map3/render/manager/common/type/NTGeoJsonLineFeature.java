/*
 * Feature whose geometry key is mapped to a NTLineStringGeometry, so its coordinates can be read
 * back as one ordered list of locations.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * LineStringのFeature.
 */
public class NTGeoJsonLineFeature extends NTGeoJsonFeature {

    @SerializedName("geometry")
    private NTLineStringGeometry mLineStringGeometry;

    public NTLineStringGeometry getLineStringGeometry() {
        return mLineStringGeometry;
    }
}

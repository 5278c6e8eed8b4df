/*
 * Feature whose geometry key is mapped to a NTMultiPointmGeometry. The getter returns that object
 * as parsed, or null when the JSON had no geometry.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * MultiPointのFeature.
 */
public class NTGeoJsonMultiPointFeature extends NTGeoJsonFeature {

    @SerializedName("geometry")
    private NTMultiPointmGeometry mMultiPointGeometry;

    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiPointGeometry;
    }
}

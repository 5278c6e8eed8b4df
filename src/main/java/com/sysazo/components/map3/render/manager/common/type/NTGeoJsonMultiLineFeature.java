/*
 * Feature whose geometry key is mapped to a NTMultiLineStringGeometry. That geometry yields one
 * location list per line and leaves out lines with no usable positions.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * MultiLineStringのFeature.
 */
public class NTGeoJsonMultiLineFeature extends NTGeoJsonFeature {

    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }
}

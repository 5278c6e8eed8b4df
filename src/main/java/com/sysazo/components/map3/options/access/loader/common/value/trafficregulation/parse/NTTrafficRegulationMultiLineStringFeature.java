/*
 * Gson maps a GeoJSON feature onto this class, reading its "geometry" member as a
 * multi-line-string geometry and its "properties" member as traffic regulation properties. The
 * type adapter picks this class for MULTI_LINE_STRING features, and both getters return whatever
 * Gson filled in, or null when the member was absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

/**
 * 通行規制情報のマルチラインストリングフィーチャー
 */
public class NTTrafficRegulationMultiLineStringFeature extends NTAbstractGeoJsonFeature {

    /**
     * Filled by Gson from the feature's "geometry" member; stays null if the JSON has none.
     */
    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    @SerializedName("properties")
    private NTTrafficRegulationProperty mTrafficRegulationProperty;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }

    public NTTrafficRegulationProperty getTrafficRegulationProperty() {
        return mTrafficRegulationProperty;
    }
}

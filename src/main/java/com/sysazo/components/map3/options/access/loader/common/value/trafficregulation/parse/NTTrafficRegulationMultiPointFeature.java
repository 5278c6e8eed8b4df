/*
 * Gson maps a GeoJSON feature onto this class, reading its "geometry" member as a multipoint
 * geometry and its "properties" member as traffic regulation properties. The type adapter picks
 * this class for MULTI_POINT features, and the getters return the parsed objects, or null when a
 * member was absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;

/**
 * 通行規制情報のマルチポイントフィーチャー
 */
public class NTTrafficRegulationMultiPointFeature extends NTAbstractGeoJsonFeature {

    /**
     * Holds the parsed multipoint geometry returned by getMultiPointmGeometry, despite the field
     * name.
     */
    @SerializedName("geometry")
    private NTMultiPointmGeometry mMultiLineStringmGeometry;

    @SerializedName("properties")
    private NTTrafficRegulationProperty mTrafficRegulationProperty;

    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiLineStringmGeometry;
    }

    public NTTrafficRegulationProperty getTrafficRegulationProperty() {
        return mTrafficRegulationProperty;
    }
}

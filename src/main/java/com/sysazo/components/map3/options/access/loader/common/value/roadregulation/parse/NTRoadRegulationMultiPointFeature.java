/*
 * Feature subclass chosen for multi-point geometry, holding the JSON "geometry" as
 * NTMultiPointmGeometry and "properties" as NTRoadRegulationProperty. Both fields are set only by
 * Gson reflection and stay null when the JSON lacks those members.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;

public class NTRoadRegulationMultiPointFeature extends NTAbstractGeoJsonFeature {

    @SerializedName(value = "geometry")
    private NTMultiPointmGeometry mMultiPointGeometry;

    @SerializedName(value = "properties")
    private NTRoadRegulationProperty mRoadRegulationProperty;

    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiPointGeometry;
    }

    public NTRoadRegulationProperty getRoadRegulationProperty() {
        return mRoadRegulationProperty;
    }
}

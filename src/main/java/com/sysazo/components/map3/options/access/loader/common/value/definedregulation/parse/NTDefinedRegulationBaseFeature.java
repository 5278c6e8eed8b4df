/*
 * Gson-mapped GeoJSON feature base that reads its "properties" object into an
 * NTDefinedRegulationProperty. The line and point subclasses add their own "geometry" field, so a
 * feature carries both its shape and these shared regulation values.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;

/**
 * ベースのデフォルトregulation定義.
 */
public class NTDefinedRegulationBaseFeature extends NTAbstractGeoJsonFeature {
    @SerializedName("properties")
    private NTDefinedRegulationProperty mDefinedRegulationProperty;

    public NTDefinedRegulationProperty getDefinedRegulationProperty() {
        return mDefinedRegulationProperty;
    }
}

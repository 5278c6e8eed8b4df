/*
 * Feature class that NTTrafficCongestionTypeAdapter selects for MULTI_LINE_STRING geometry. Gson
 * fills its geometry from the feature's geometry member and its congestion attributes from the
 * properties member.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

public class NTTrafficCongestionMultiLineStringFeature extends NTAbstractGeoJsonFeature {

    /** マルチラインストリングジオメトリ */
    @SerializedName(value = "geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    /** プロパティ */
    @SerializedName(value = "properties")
    private NTTrafficCongestionProperty mTrafficCongestionProperty;

    /**
     * Returns null when the JSON feature had no geometry member.
     */
    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }

    /**
     * Returns null when the JSON feature had no properties member.
     */
    public NTTrafficCongestionProperty getTrafficCongestionProperty() {
        return mTrafficCongestionProperty;
    }
}

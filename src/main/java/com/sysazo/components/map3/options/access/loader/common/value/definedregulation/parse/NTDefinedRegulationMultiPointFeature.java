/*
 * Point-shaped regulation feature: Gson reads the "geometry" member as multi-point geometry. The
 * regulation values come from the inherited "properties" field, so one object holds both the point
 * coordinates and the regulation data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;

/**
 * 点形のデフォルトregulation定義.
 */
public class NTDefinedRegulationMultiPointFeature extends NTDefinedRegulationBaseFeature {
    @SerializedName("geometry")
    private NTMultiPointmGeometry mMultiPointGeometry;

    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiPointGeometry;
    }
}

/*
 * Line-shaped regulation feature: Gson reads the "geometry" member as multi-line-string geometry.
 * The regulation values come from the inherited "properties" field, so one object holds both line
 * coordinates and regulation data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

/**
 * 線形のデフォルトregulation定義.
 */
public class NTDefinedRegulationMultiLineStringFeature extends NTDefinedRegulationBaseFeature {
    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }
}

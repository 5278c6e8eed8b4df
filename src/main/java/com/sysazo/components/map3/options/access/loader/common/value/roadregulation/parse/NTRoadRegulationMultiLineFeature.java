/*
 * Feature subclass chosen for multi-line-string geometry; Gson fills its JSON "geometry" member
 * into a NTMultiLineStringGeometry. Unlike the multi-point feature, it reads no "properties"
 * block.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

public class NTRoadRegulationMultiLineFeature extends NTAbstractGeoJsonFeature {

    @SerializedName(value = "geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }

}

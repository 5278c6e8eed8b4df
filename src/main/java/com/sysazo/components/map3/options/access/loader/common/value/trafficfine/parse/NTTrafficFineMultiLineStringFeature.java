/*
 * Concrete GeoJSON feature for multi-line-string geometry. Gson fills its "geometry" member into a
 * geometry object and its "properties" member into a road-type holder.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

/**
 * 細街路情報のGeoJsonデータ.
 * GeoJsonの解析用
 */
public class NTTrafficFineMultiLineStringFeature extends NTAbstractGeoJsonFeature {

    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    /**
     * Holds the parsed "properties" object, which getTrafficFineProperty returns.
     */
    @SerializedName("properties")
    private NTTrafficFineProperty mTrafficCongestionProperty;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }

    public NTTrafficFineProperty getTrafficFineProperty() {
        return mTrafficCongestionProperty;
    }

}

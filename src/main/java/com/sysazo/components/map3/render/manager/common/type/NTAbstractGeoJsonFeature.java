/*
 * Base for Gson-mapped GeoJSON features, holding the shared id and type members. Subclasses add
 * properties and a typed geometry field, each filled from the JSON key named in its annotation.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * GeoJsonのfeatureの中身.
 */
public abstract class NTAbstractGeoJsonFeature {

    @SerializedName("id")
    private String mId;

    @SerializedName("type")
    private String mType;

    /**
     * IDを取得する.
     *
     * @return ID
     */
    public String getId() {
        return mId;
    }

    /**
     * タイプを取得する.
     *
     * @return タイプ
     */
    public String getType() {
        return mType;
    }
}

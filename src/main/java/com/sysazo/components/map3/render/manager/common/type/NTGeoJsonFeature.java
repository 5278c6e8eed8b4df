/*
 * Feature type that also carries the feature's properties object from the JSON. It is the parent
 * of the typed line, multi-line and multi-point features, and its setter lets code replace the
 * properties after parsing.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * GEOJSONのfeatureの中身.
 */
public class NTGeoJsonFeature extends NTAbstractGeoJsonFeature {

    @SerializedName("properties")
    private JsonObject mProperties;

    public JsonObject getProperties() {
        return mProperties;
    }

    public void setProperties(JsonObject properties) {
        this.mProperties = properties;
    }
}

/*
 * Holds the "road_type" integer from a feature's properties; it stays 0 when the key is absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse;

import com.google.gson.annotations.SerializedName;

/**
 * properties値格納用.
 */
public class NTTrafficFineProperty {

    @SerializedName("road_type")
    private int mRoadType;

    public int getRoadType() {
        return mRoadType;
    }

}

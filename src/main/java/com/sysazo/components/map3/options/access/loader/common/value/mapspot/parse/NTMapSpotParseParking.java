/*
 * Gson-mapped parking block with a has_parking flag, which is false when the key is missing, and
 * optional brand and info strings, which stay null when absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NTMapSpotParseParking implements Serializable {

    @SerializedName("has_parking")
    private boolean mHasParking;

    @SerializedName("brand")
    private String mBrand;

    @SerializedName("info")
    private String mInfo;

    public String getBrand() {
        return mBrand;
    }

    public String getInfo() {
        return mInfo;
    }

    public boolean hasParking() {
        return mHasParking;
    }
}

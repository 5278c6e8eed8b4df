/*
 * Gson-mapped mileage block with one boxed value, mileage_info, which stays null when absent from
 * the JSON.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NTMapSpotParseMileage implements Serializable {

    @SerializedName("mileage_info")
    private Integer mMileageInfo;

    public Integer getMileageInfo() {
        return mMileageInfo;
    }

}

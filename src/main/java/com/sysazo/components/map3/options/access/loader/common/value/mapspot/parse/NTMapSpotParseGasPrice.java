/*
 * Gson-mapped fuel price block with regular, premium and diesel values held as boxed Integers, so
 * a price absent from the JSON stays null instead of becoming 0.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NTMapSpotParseGasPrice implements Serializable {

    @SerializedName("regular")
    private Integer mRegular;

    @SerializedName("premium")
    private Integer mPremium;

    @SerializedName("diesel")
    private Integer mDiesel;

    public Integer getDiesel() {
        return mDiesel;
    }

    public Integer getPremium() {
        return mPremium;
    }

    public Integer getRegular() {
        return mRegular;
    }

}

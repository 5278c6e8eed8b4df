/*
 * Gson-mapped floor block whose single flag, on_ground, reads false when the key is missing.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NTMapSpotParseFloor implements Serializable {

    @SerializedName("on_ground")
    private boolean mOnGround;

    public boolean onGround() {
        return mOnGround;
    }

}

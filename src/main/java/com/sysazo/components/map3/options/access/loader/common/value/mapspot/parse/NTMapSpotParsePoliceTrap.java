/*
 * Gson-mapped police trap block with road type, name and ruby, direction, and maximum speed.
 * max_speed is a primitive int, so a missing key reads as 0 rather than null, while the string
 * fields stay null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

public class NTMapSpotParsePoliceTrap {

    @SerializedName("road_type")
    private String mRoadType;

    @SerializedName("max_speed")
    private int mMaxSpeed;

    @SerializedName("road_name")
    private String mRoadName;

    @SerializedName("direction")
    private String mDirection;

    @SerializedName("road_ruby")
    private String mRoadRuby;

    public String getDirection() {
        return mDirection;
    }

    public int getMaxSpeed() {
        return mMaxSpeed;
    }

    public String getRoadName() {
        return mRoadName;
    }

    public String getRoadRuby() {
        return mRoadRuby;
    }

    public String getRoadType() {
        return mRoadType;
    }
}

/*
 * Gson-mapped speed camera block with road type, name and ruby, direction, camera type, kilopost,
 * maximum speed and angle, all read from same-named JSON keys.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NTMapSpotParseSpeedCamera implements Serializable {

    @SerializedName("road_type")
    private String mRoadType;

    @SerializedName("direction")
    private String mDirection;

    /**
     * Primitive int, so a missing or null max_speed reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("max_speed")
    private int mMaxSpeed;

    @SerializedName("road_name")
    private String mRoadName;

    @SerializedName("type")
    private String mType;

    @SerializedName("kilopost")
    private String mKilopost;

    @SerializedName("road_ruby")
    private String mRoadRuby;

    /**
     * Also a primitive int that defaults to 0; no range or unit is checked here.
     */
    @SerializedName("angle")
    private int mAngle;

    public int getAngle() {
        return mAngle;
    }

    public String getDirection() {
        return mDirection;
    }

    public String getKilopost() {
        return mKilopost;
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

    public String getType() {
        return mType;
    }

}

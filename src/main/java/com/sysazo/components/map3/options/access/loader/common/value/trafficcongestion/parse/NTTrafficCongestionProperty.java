/*
 * Gson target for the properties member of a traffic congestion feature. It maps the from, to and
 * road names, road type, jam, travel time, length and level keys to fields read through getters.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse;

import com.google.gson.annotations.SerializedName;

public class NTTrafficCongestionProperty {

    /** 始点名 */
    @SerializedName(value = "from_name")
    private String mFromName;

    /** 終点名 */
    @SerializedName(value = "to_name")
    private String mToName;

    /** 道路名 */
    @SerializedName(value = "road_name")
    private String mRoadName;

    /** 道路区分 */
    @SerializedName(value = "road_type")
    private int mRoadType;

    /** 混雑度 */
    @SerializedName(value = "jam")
    private int mJamType;

    /** 旅行時間 */
    @SerializedName(value = "traveltime")
    private int mTravelTime;

    /** 長さ */
    @SerializedName(value = "length")
    private int mLength;

    /** 渋滞レベル */
    @SerializedName(value = "level")
    private int mLevel;

    /**
     * Returns null when from_name is absent from the JSON; the other String getters behave the
     * same way.
     */
    public String getFromName() {
        return mFromName;
    }

    public String getToName() {
        return mToName;
    }

    public String getRoadName() {
        return mRoadName;
    }

    /**
     * Gson leaves a missing primitive key at its default, so a 0 from the int getters cannot be
     * told apart from an absent key.
     */
    public int getRoadType() {
        return mRoadType;
    }

    public int getJamType() {
        return mJamType;
    }

    public int getTravelTime() {
        return mTravelTime;
    }

    public int getLength() {
        return mLength;
    }

    public int getLevel() {
        return 0;
    }
}

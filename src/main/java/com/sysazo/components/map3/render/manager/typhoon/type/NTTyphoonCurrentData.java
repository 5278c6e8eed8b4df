/*
 * Holds a typhoon's current observation as Gson maps it from JSON through the SerializedName keys.
 * There are no setters, so values come only from deserialization and are read through getters.
 * Positions arrive as integer lists. The two circle radii are boxed Integers, so an absent radius
 * reads as null, while each int field reads as 0 when its key is missing.
 */
package com.sysazo.components.map3.render.manager.typhoon.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NTTyphoonCurrentData {

    @SerializedName("area_class")
    private String mAreaClass;

    /**
     * Kept as parsed; nothing here checks the list's length or the order of its integers.
     */
    @SerializedName("center_coordinate")
    private List<Integer> mCenterCoordinate;

    @SerializedName("date")
    private String mDate;

    @SerializedName("direction")
    private String mDirection;

    @SerializedName("gale_circle_coordinate")
    private List<Integer> mGaleCircleCoordinate;

    /**
     * Null when the key is absent or null in the JSON, so callers can tell a missing gale circle
     * from a zero radius.
     */
    @SerializedName("gale_circle_radius")
    private Integer mGaleCircleRadius;

    /**
     * Primitive, so a missing key leaves 0, which looks the same as a reported zero.
     */
    @SerializedName("gale_wind_speed")
    private int mGaleWindSpeed;

    @SerializedName("intensity_class")
    private String mIntensityClass;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("max_wind_speed")
    private int mMaxWindSpeed;

    @SerializedName("peak_wind_speed")
    private int mPeakWindSpeed;

    @SerializedName("pressure")
    private int mPressure;

    @SerializedName("speed")
    private int mSpeed;

    @SerializedName("storm_circle_coordinate")
    private List<Integer> mStormCircleCoordinate;

    /**
     * Null when the key is absent, as with the gale circle radius, so check before unboxing.
     */
    @SerializedName("storm_circle_radius")
    private Integer mStormCircleRadius;

    @SerializedName("storm_wind_speed")
    private int mStormWindSpeed;

    @SerializedName("typhoon_class")
    private String mTyphoonClass;

    @SerializedName("typhoon_class_id")
    private int mTyphoonClassId;

    public String getAreaClass() {
        return mAreaClass;
    }

    /**
     * Returns the list held by this object, so a caller that changes it changes this object's
     * data.
     */
    public List<Integer> getCenterCoordinate() {
        return mCenterCoordinate;
    }

    public String getDate() {
        return mDate;
    }

    public String getDirection() {
        return mDirection;
    }

    public List<Integer> getGaleCircleCoordinate() {
        return mGaleCircleCoordinate;
    }

    public Integer getGaleCircleRadius() {
        return mGaleCircleRadius;
    }

    public int getGaleWindSpeed() {
        return mGaleWindSpeed;
    }

    public String getIntensityClass() {
        return mIntensityClass;
    }

    public String getLocation() {
        return mLocation;
    }

    public int getMaxWindSpeed() {
        return mMaxWindSpeed;
    }

    public int getPeakWindSpeed() {
        return mPeakWindSpeed;
    }

    public int getPressure() {
        return mPressure;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public List<Integer> getStormCircleCoordinate() {
        return mStormCircleCoordinate;
    }

    public Integer getStormCircleRadius() {
        return mStormCircleRadius;
    }

    public int getStormWindSpeed() {
        return mStormWindSpeed;
    }

    public String getTyphoonClass() {
        return mTyphoonClass;
    }

    public int getTyphoonClassId() {
        return mTyphoonClassId;
    }
}

package com.sysazo.components.map3.render.manager.typhoon.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one forecast point, filled from JSON by key and read only through getters. The
 * same type fills both forecast lists of NTTyphoonData, so entries differ only by their values,
 * such as the in_hours offset and date. Radii are boxed and can be null, while the int fields fall
 * back to 0 when their key is missing.
 */
public class NTTyphoonForecastData {

    @SerializedName("center_circle_coordinate")
    private List<Integer> mCenterCircleCoordinate;

    /**
     * Null when the key is absent, so a missing center circle is not mistaken for a zero radius.
     */
    @SerializedName("center_circle_radius")
    private Integer mCenterCircleRadius;

    @SerializedName("date")
    private String mDate;

    @SerializedName("direction")
    private String mDirection;

    /**
     * Primitive, so an entry without an in_hours key reads as 0.
     */
    @SerializedName("in_hours")
    private int mInHours;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("max_wind_speed")
    private int mMaxWindSpeed;

    @SerializedName("peak_wind_speed")
    private int mPeakWindSpeed;

    /**
     * Bound to the pressure key; callers read it through getPuressure.
     */
    @SerializedName("pressure")
    private int mPuressure;

    @SerializedName("speed")
    private int mSpeed;

    @SerializedName("storm_circle_coordinate")
    private List<Integer> mStormCircleCoordinate;

    /**
     * Boxed like the center radius, so an absent storm circle reads as null.
     */
    @SerializedName("storm_circle_radius")
    private Integer mStormCircleRadius;

    @SerializedName("storm_wind_speed")
    private int mStormWindSpeed;

    public List<Integer> getCenterCircleCoordinate() {
        return mCenterCircleCoordinate;
    }

    public Integer getCenterCircleRadius() {
        return mCenterCircleRadius;
    }

    public String getDate() {
        return mDate;
    }

    public String getDirection() {
        return mDirection;
    }

    public int getInHours() {
        return mInHours;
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

    public int getPuressure() {
        return mPuressure;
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

}

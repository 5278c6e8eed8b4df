/*
 * Describes a congested stretch of road: road grade and class, congestion level, road name, start
 * and end names, length and travel time. Instances come only from Builder, whose build copies the
 * builder's current values into a new object, so one builder can yield several equal instances or
 * be changed between builds. No setters exist, so a built instance is read-only through its
 * getters. equals compares all eight fields.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import android.text.TextUtils;

import com.sysazo.components.map3.common.MapScaleUtils;

public class NTTrafficCongestionData {
    private MapScaleUtils.RoadGrade mRoadType;
    private MapScaleUtils.RoadClass mDetailRoadType;
    private String mRoadName;
    private MapScaleUtils.CongestionLevel mJamType;
    private String mFromName;
    private String mToName;
    private int mLength;
    private int mTravelTime;

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private NTTrafficCongestionData(Builder builder) {
        mRoadType = builder.mRoadType;
        mDetailRoadType = builder.mDetailRoadType;
        mRoadName = builder.mRoadName;
        mJamType = builder.mJamType;
        mFromName = builder.mFromName;
        mToName = builder.mToName;
        mLength = builder.mLength;
        mTravelTime = builder.mTravelTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields are checked in order and the first mismatch returns false. Enums compare by identity,
     * which is exact for enum constants. Strings go through TextUtils.equals, so two null names
     * count as equal and a null never throws. The ints compare by value. For example, two
     * instances that differ only in travelTime, 120 against 180, pass every check up to the last
     * and return false there.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof NTTrafficCongestionData)) {
            return false;
        }
        NTTrafficCongestionData other = (NTTrafficCongestionData) o;
        if (mRoadType != other.mRoadType) {
            return false;
        }
        if (mDetailRoadType != other.mDetailRoadType) {
            return false;
        }
        if (mJamType != other.mJamType) {
            return false;
        }
        if (!TextUtils.equals(mRoadName, other.mRoadName)) {
            return false;
        }
        if (!TextUtils.equals(mFromName, other.mFromName)) {
            return false;
        }
        if (!TextUtils.equals(mToName, other.mToName)) {
            return false;
        }
        if (mLength != other.mLength) {
            return false;
        }
        if (mTravelTime == other.mTravelTime) {
            return true;
        }
        return false;
    }

    public MapScaleUtils.RoadClass getDetailRoadType() {
        return mDetailRoadType;
    }

    public String getFromName() {
        return mFromName;
    }

    public MapScaleUtils.CongestionLevel getJamType() {
        return mJamType;
    }

    public int getLength() {
        return mLength;
    }

    public String getRoadName() {
        return mRoadName;
    }

    public MapScaleUtils.RoadGrade getRoadType() {
        return mRoadType;
    }

    public String getToName() {
        return mToName;
    }

    public int getTravelTime() {
        return mTravelTime;
    }

    public static final class Builder {
        /**
         * Fields that are never set keep these defaults in the built object: null for the enums
         * and strings, and 0 for length and travel time. build does not check that any field was
         * set.
         */
        private MapScaleUtils.RoadGrade mRoadType = null;
        private MapScaleUtils.RoadClass mDetailRoadType;
        private String mRoadName;
        private MapScaleUtils.CongestionLevel mJamType = null;
        private String mFromName;
        private String mToName;
        private int mLength;
        private int mTravelTime;

        /**
         * Each call makes a new instance from the builder's current values.
         */
        public NTTrafficCongestionData build() {
            return new NTTrafficCongestionData(this);
        }

        public Builder detailRoadType(MapScaleUtils.RoadClass detailRoadType) {
            this.mDetailRoadType = detailRoadType;
            return this;
        }

        public Builder fromName(String fromName) {
            this.mFromName = fromName;
            return this;
        }

        public Builder jamType(MapScaleUtils.CongestionLevel jamType) {
            this.mJamType = jamType;
            return this;
        }

        public Builder length(int length) {
            this.mLength = length;
            return this;
        }

        public Builder roadName(String roadName) {
            this.mRoadName = roadName;
            return this;
        }

        public Builder roadType(MapScaleUtils.RoadGrade roadType) {
            this.mRoadType = roadType;
            return this;
        }

        public Builder toName(String toName) {
            this.mToName = toName;
            return this;
        }

        public Builder travelTime(int travelTime) {
            this.mTravelTime = travelTime;
            return this;
        }
    }
}

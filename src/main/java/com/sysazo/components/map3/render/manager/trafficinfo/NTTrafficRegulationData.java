/*
 * Carries one traffic regulation's location, priority, regulation type, road grade and text
 * fields, which can be set only through the nested Builder. Callers chain the Builder's setters,
 * each of which returns the same builder, then call build. The private constructor copies every
 * builder field into a new object that has getters but no setters. Fields left unset stay null,
 * and priority defaults to 0.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;

/**
 * 交通規制のオブジェクトデータ.<br>
 * <br>
 * 交通規制情報のオブジェクトデータです。<br>
 */
public class NTTrafficRegulationData {

    private NTGeoLocation mLocation;
    private int mPriority;
    private MapScaleUtils.RegulationType mRegulationType;
    private MapScaleUtils.RoadGrade mRoadType;
    private String mRoadName;
    private String mFromName;
    private String mToName;
    private String mCause;
    private String mRegulation;
    private String mLength;

    /**
     * One builder can produce several objects; each build copies the builder's current values, so
     * later setter calls do not change objects already built.
     */
    public static final class Builder {
        private NTGeoLocation mLocation = null;
        private int mPriority = 0;
        private MapScaleUtils.RegulationType mRegulationType = null;
        private MapScaleUtils.RoadGrade mRoadType;
        private String mRoadName;
        private String mFromName;
        private String mToName;
        private String mCause;
        private String mRegulation;
        private String mLength;

        public NTTrafficRegulationData build() {
            return new NTTrafficRegulationData(this);
        }

        public Builder location(NTGeoLocation location) {
            // Stores a new NTGeoLocation built from the argument rather than the caller's object;
            // every object built afterwards from this builder shares this stored instance.
            mLocation = new NTGeoLocation(location);
            return this;
        }

        public Builder priority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder regulationType(MapScaleUtils.RegulationType type) {
            mRegulationType = type;
            return this;
        }

        public Builder roadType(MapScaleUtils.RoadGrade type) {
            mRoadType = type;
            return this;
        }

        public Builder roadName(String name) {
            mRoadName = name;
            return this;
        }

        public Builder fromName(String name) {
            mFromName = name;
            return this;
        }

        public Builder toName(String name) {
            mToName = name;
            return this;
        }

        public Builder cause(String cause) {
            mCause = cause;
            return this;
        }

        public Builder regulation(String regulation) {
            mRegulation = regulation;
            return this;
        }

        public Builder length(String length) {
            mLength = length;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the field references one by one; the location object is shared with the builder, not
     * copied again.
     */
    private NTTrafficRegulationData(Builder builder) {
        mLocation = builder.mLocation;
        mPriority = builder.mPriority;
        mRegulationType = builder.mRegulationType;
        mRoadType = builder.mRoadType;
        mRoadName = builder.mRoadName;
        mFromName = builder.mFromName;
        mToName = builder.mToName;
        mCause = builder.mCause;
        mRegulation = builder.mRegulation;
        mLength = builder.mLength;
    }

    /**
     * Returns the stored instance itself, not a copy.
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    public int getPriority() {
        return mPriority;
    }

    public MapScaleUtils.RegulationType getRegulationType() {
        return mRegulationType;
    }

    public MapScaleUtils.RoadGrade getRoadType() {
        return mRoadType;
    }

    public String getRoadName() {
        return mRoadName;
    }

    public String getFromName() {
        return mFromName;
    }

    public String getToName() {
        return mToName;
    }

    public String getCause() {
        return mCause;
    }

    public String getRegulation() {
        return mRegulation;
    }

    public String getLength() {
        return mLength;
    }
}

/*
 * Holds road grade, road class and congestion level for a traffic item; it is built through
 * Builder and read through getters. Equality looks only at road grade and congestion level, so two
 * items with the same grade and level but different road classes are equal.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.map3.common.MapScaleUtils;

public class NTTrafficFineData {
    private MapScaleUtils.RoadClass mDetailRoadType;
    private MapScaleUtils.CongestionLevel mJamType;
    private MapScaleUtils.RoadGrade mRoadType;

    /**
     * Private, so Builder.build is the only way in; it copies the builder's three values at the
     * time of the call.
     */
    private NTTrafficFineData(Builder builder) {
        this.mRoadType = builder.mRoadType;
        this.mDetailRoadType = builder.mDetailRoadType;
        this.mJamType = builder.mJamType;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Road grade and congestion level compare by identity, which is exact for enum constants, and
     * null on both sides counts as a match. mDetailRoadType is not compared.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof NTTrafficFineData)) {
            return false;
        }
        NTTrafficFineData fineData = (NTTrafficFineData) other;
        if (this.mRoadType != fineData.mRoadType) {
            return false;
        }
        if (this.mJamType != fineData.mJamType) {
            return false;
        }
        return true;
    }

    public MapScaleUtils.RoadClass getDetailRoadType() {
        return this.mDetailRoadType;
    }

    public MapScaleUtils.CongestionLevel getJamType() {
        return this.mJamType;
    }

    public MapScaleUtils.RoadGrade getRoadType() {
        return this.mRoadType;
    }

    public static final class Builder {
        private MapScaleUtils.RoadClass mDetailRoadType;
        /**
         * All three fields start as null, so build leaves null in any field that was not set.
         */
        private MapScaleUtils.CongestionLevel mJamType = null;
        private MapScaleUtils.RoadGrade mRoadType = null;

        public NTTrafficFineData build() {
            return new NTTrafficFineData(this);
        }

        public Builder detailRoadType(MapScaleUtils.RoadClass roadClass) {
            this.mDetailRoadType = roadClass;
            return this;
        }

        public Builder jamType(MapScaleUtils.CongestionLevel congestionLevel) {
            this.mJamType = congestionLevel;
            return this;
        }

        public Builder roadType(MapScaleUtils.RoadGrade roadGrade) {
            this.mRoadType = roadGrade;
            return this;
        }
    }
}

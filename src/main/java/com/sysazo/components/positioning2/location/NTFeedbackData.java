/*
 * Immutable record of one feedback response, holding position, altitude, direction, node
 * distances, a situation type and a force-select flag. Instances come from Builder. Its fields
 * start at 0, RoadSectionType.NONE and false. Each setter overwrites one field and returns the
 * builder, and build() copies the current values into a new object. The situation type is kept as
 * its int value and turned back into a RoadSectionType on each read.
 */
package com.sysazo.components.positioning2.location;

// マルチレイヤのフィードバックのレスポンス
class NTFeedbackData {

    private final int mLatitude;
    private final int mLongitude;
    private final int mAltitude;
    private final int mDirection;

    private final int mDistFromStartNode;
    private final int mDistToEndNode;
    private final int mDistFromRoadLinkStartNode;
    private final int mDistToRoadLinkEndNode;
    private final int mSituationType;

    private final boolean mIsForceSelect;

    public int getAltitude() {
        return mAltitude;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getDistFromRoadLinkStartNode() {
        return mDistFromRoadLinkStartNode;
    }

    public int getDistFromStartNode() {
        return mDistFromStartNode;
    }

    public int getDistToEndNode() {
        return mDistToEndNode;
    }

    public int getDistToRoadLinkEndNode() {
        return mDistToRoadLinkEndNode;
    }

    public int getLatitude() {
        return mLatitude;
    }

    public int getLongitude() {
        return mLongitude;
    }

    /**
     * RoadSectionType.fromValue rebuilds the constant from the stored int on every call, so
     * repeated reads return an equal constant rather than a cached field.
     */
    public RoadSectionType getSituationType() {
        return RoadSectionType.fromValue(mSituationType);
    }

    public boolean isForceSelect() {
        return mIsForceSelect;
    }

    /**
     * Reads builder.situationType.value. If setSituationType(null) was called, construction throws
     * NullPointerException here, inside build().
     */
    public NTFeedbackData(Builder builder) {
        mLatitude = builder.latitude;
        mLongitude = builder.longitude;
        mAltitude = builder.altitude;
        mDirection = builder.direction;
        mDistFromStartNode = builder.distFromStartNode;
        mDistToEndNode = builder.distToEndNode;
        mDistFromRoadLinkStartNode = builder.distFromRoadLinkStartNode;
        mDistToRoadLinkEndNode = builder.distToRoadLinkEndNode;
        mSituationType = builder.situationType.value;

        mIsForceSelect = builder.forceSelect;
    }

    /**
     * Setters can be chained because each returns this. Fields that are never set keep their
     * defaults. build() may be called more than once, and each call produces an independent object
     * holding the values current at that moment.
     */
    public static class Builder {
        private int latitude = 0;
        private int longitude = 0;
        private int altitude = 0;
        private int direction = 0;

        private int distFromStartNode = 0;
        private int distToEndNode = 0;
        private int distFromRoadLinkStartNode = 0;
        private int distToRoadLinkEndNode = 0;
        /**
         * Defaults to NONE rather than null, so a builder whose setSituationType is never called
         * still builds without failing.
         */
        private RoadSectionType situationType = RoadSectionType.NONE;

        private boolean forceSelect = false;

        public Builder() {

        }

        public Builder setLatitude(int latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setSituationType(RoadSectionType situationType) {
            this.situationType = situationType;
            return this;
        }

        public Builder setForceSelect(boolean forceSelect) {
            this.forceSelect = forceSelect;
            return this;
        }

        public NTFeedbackData build() {
            return new NTFeedbackData(this);
        }

        public Builder setLongitude(int longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setAltitude(int altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDistFromStartNode(int distFromStartNode) {
            this.distFromStartNode = distFromStartNode;
            return this;
        }

        public Builder setDistToEndNode(int distToEndNode) {
            this.distToEndNode = distToEndNode;
            return this;
        }

        public Builder setDistFromRoadLinkStartNode(int distFromRoadLinkStartNode) {
            this.distFromRoadLinkStartNode = distFromRoadLinkStartNode;
            return this;
        }

        public Builder setDistToRoadLinkEndNode(int distToRoadLinkEndNode) {
            this.distToRoadLinkEndNode = distToRoadLinkEndNode;
            return this;
        }
    }
}

/*
 * Describes one bus route and is built only through the nested Builder: builder() returns an empty
 * Builder, chained setters fill its fields, and build() copies them into a new instance that has
 * no setters of its own. Equality and hashing rest on the course id and course sequence number
 * alone, so two instances with those same values match as map keys or set members even when
 * company, direction, number, type or distance differ.
 */
package com.sysazo.components.map3.render.manager.busroute;

import android.text.TextUtils;

/**
 * バス路線情報
 */
public class NTBusRouteData {

    private String mCompanyId;
    private String mCompanyName;
    private String mCourseId;
    private String mCourseDir;
    private String mCourseNumber;
    private String mCourseType;
    private long mCourseSeqNo;
    private long mMaxSectionDistance;

    /**
     * Each setter stores its value and returns this for chaining; any field left unset stays null
     * for strings and 0 for longs.
     */
    public static class Builder {

        private String mCompanyId;
        private String mCompanyName;
        private String mCourseId;
        private String mCourseDir;
        private String mCourseNumber;
        private String mCourseType;
        private long mCourseSeqNo;
        private long mMaxSectionDistance;

        private Builder() {

        }

        public Builder courseId(String courseId) {
            this.mCourseId = courseId;
            return this;
        }

        public Builder companyId(String companyId) {
            this.mCompanyId = companyId;
            return this;
        }

        public Builder companyName(String companyName) {
            this.mCompanyName = companyName;
            return this;
        }

        public Builder courseDir(String courseDir) {
            this.mCourseDir = courseDir;
            return this;
        }

        public Builder courseNumber(String courseNumber) {
            this.mCourseNumber = courseNumber;
            return this;
        }

        public Builder courseType(String courseType) {
            this.mCourseType = courseType;
            return this;
        }

        public Builder courseSeqNo(long courseSeqNo) {
            this.mCourseSeqNo = courseSeqNo;
            return this;
        }

        public Builder maxSectionDistance(long maxSectionDistance) {
            this.mMaxSectionDistance = maxSectionDistance;
            return this;
        }

        /**
         * Each call makes a new object from the Builder's current values, so the Builder can be
         * changed and built again without affecting earlier results.
         */
        public NTBusRouteData build() {
            NTBusRouteData busLineData = new NTBusRouteData(this);
            return busLineData;
        }
    }

    private NTBusRouteData(Builder builder) {
        mCompanyName = builder.mCompanyName;
        mCourseDir = builder.mCourseDir;
        mCourseId = builder.mCourseId;
        mCompanyId = builder.mCompanyId;
        mCourseNumber = builder.mCourseNumber;
        mCourseType = builder.mCourseType;
        mCourseSeqNo = builder.mCourseSeqNo;
        mMaxSectionDistance = builder.mMaxSectionDistance;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getCourseDir() {
        return mCourseDir;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getCourseNumber() {
        return mCourseNumber;
    }

    public long getCourseSeqNo() {
        return mCourseSeqNo;
    }

    public String getCourseType() {
        return mCourseType;
    }

    public long getMaxSectionDistance() {
        return mMaxSectionDistance;
    }

    @Override
    public int hashCode() {
        // A null course id counts as hash 0, which matches equals, where TextUtils.equals treats
        // two null ids as equal.
        int result = mCourseId != null ? mCourseId.hashCode() : 0;
        // Folds the long into an int by XORing its high and low halves: 0x100000002 gives 1 ^ 2 =
        // 3, which is then XORed with the id hash.
        result = result ^ (int) (mCourseSeqNo ^ (mCourseSeqNo >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof NTBusRouteData)) {
            return false;
        }
        NTBusRouteData compareData = (NTBusRouteData) obj;
        return TextUtils.equals(mCourseId, compareData.mCourseId) && mCourseSeqNo == compareData.mCourseSeqNo;
    }

}

/*
 * Holds the eight properties read from a bus route Geobuf feature, built through a chained
 * Builder. Equality and hashing use only the course id and the course sequence number, so
 * instances that differ in company, direction, type, number or distance are equal and act as one
 * map key, which is how NTBusRouteMainInfo groups its parts.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute;

import android.text.TextUtils;

/**
 * バス路線のJSONに定義されているProperties
 */
public class NTBusRouteProperty {

    private String mCompanyId;
    private String mCompanyName;
    private String mCourseDir;
    private String mCourseType;
    private String mCourseId;
    private String mCourseNumber;
    private long mCourseSeqNo;
    private long mMaxSectionDistance;

    /**
     * Copies the builder's fields at construction; the class has no setters, so later builder
     * calls do not change a property already built.
     */
    private NTBusRouteProperty(final Builder builder) {
        mCompanyId = builder.mCompanyId;
        mCompanyName = builder.mCompanyName;
        mCourseDir = builder.mCourseDir;
        mCourseType = builder.mCourseType;
        mCourseId = builder.mCourseId;
        mCompanyId = builder.mCompanyId;
        mCourseNumber = builder.mCourseNumber;
        mCourseSeqNo = builder.mCourseSeqNo;
        mMaxSectionDistance = builder.mMaxSectionDistance;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Objects of another type, and null, fail the instanceof test; TextUtils.equals treats two
     * null course ids as equal.
     */
    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof NTBusRouteProperty)) {
            return false;
        }
        final NTBusRouteProperty rhsProperty = (NTBusRouteProperty) rhs;
        return TextUtils.equals(mCourseId, rhsProperty.mCourseId)
                && mCourseSeqNo == rhsProperty.mCourseSeqNo;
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
        // Folds the 64-bit sequence number into 32 bits by XORing its high and low halves, then
        // XORs that with the course id hash, matching the two fields equals compares; for sequence
        // number 1 the folded part is 1.
        return mCourseId.hashCode() ^ (int) (mCourseSeqNo ^ (mCourseSeqNo >>> 32));
    }

    /**
     * Fields left unset when build is called keep Java defaults, null for strings and zero for
     * longs.
     */
    public static class Builder {
        private String mCompanyId;
        private String mCompanyName;
        private String mCourseDir;
        private String mCourseType;
        private String mCourseId;
        private String mCourseNumber;
        private long mCourseSeqNo;
        private long mMaxSectionDistance;

        /**
         * Private, so builders come only from NTBusRouteProperty.builder().
         */
        private Builder() {
        }

        public NTBusRouteProperty build() {
            return new NTBusRouteProperty(this);
        }

        public Builder companyId(final String companyId) {
            mCompanyId = companyId;
            return this;
        }

        public Builder companyName(final String companyName) {
            mCompanyName = companyName;
            return this;
        }

        public Builder courseDir(final String courseDir) {
            mCourseDir = courseDir;
            return this;
        }

        public Builder courseId(final String courseId) {
            mCourseId = courseId;
            return this;
        }

        public Builder courseNumber(final String courseNumber) {
            mCourseNumber = courseNumber;
            return this;
        }

        public Builder courseSeqNo(final long courseSeqNo) {
            mCourseSeqNo = courseSeqNo;
            return this;
        }

        public Builder courseType(final String courseType) {
            mCourseType = courseType;
            return this;
        }

        public Builder maxSectionDistance(final long maxSectionDistance) {
            mMaxSectionDistance = maxSectionDistance;
            return this;
        }
    }
}

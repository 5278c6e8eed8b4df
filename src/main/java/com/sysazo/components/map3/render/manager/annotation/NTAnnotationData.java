/*
 * Holds one annotation's type, location, label and node id, filled in through the nested Builder
 * and read back through getters. The constructor copies the builder's fields once, so later
 * builder calls do not change an object already built. Any value never set on the builder stays
 * null.
 */
package com.sysazo.components.map3.render.manager.annotation;

import com.sysazo.components.common.location.NTGeoLocation;

public class NTAnnotationData {

    private String mType;
    private NTGeoLocation mLocation;
    private String mLabel;
    private String mNodeId;

    private NTAnnotationData(Builder builder) {
        mType = builder.mType;
        mLocation = builder.mLocation;
        mLabel = builder.mLabel;
        mNodeId = builder.mNodeId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getLabel() {
        return mLabel;
    }

    public NTGeoLocation getLocation() {
        return mLocation;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Null fields print as "null", for example "type=null, location=null, label=shop,
        // nodeId=null".
        return "type=" + mType + ", location=" + mLocation + ", label=" + mLabel + ", nodeId=" + mNodeId;
    }

    /**
     * Each setter overwrites its field and returns the same builder, so calls can be chained in
     * any order before build; the last call for a field wins.
     */
    public static final class Builder {

        private String mType = null;
        private NTGeoLocation mLocation = null;
        private String mLabel = null;
        private String mNodeId = null;

        public NTAnnotationData build() {
            return new NTAnnotationData(this);
        }

        public Builder label(String label) {
            mLabel = label;
            return this;
        }

        /**
         * Wraps the two integer coordinates in a new NTGeoLocation, replacing any earlier location
         * on this builder.
         */
        public Builder location(int lat, int lon) {
            mLocation = new NTGeoLocation(lat, lon);
            return this;
        }

        public Builder nodeId(String nodeId) {
            mNodeId = nodeId;
            return this;
        }

        public Builder type(String type) {
            mType = type;
            return this;
        }
    }

}

/*
 * Alternative image chosen by whether a regulation has a time range. It is built through Builder,
 * and isTarget matches when the configured flag equals whether the data has a time range; a
 * missing id or flag never matches.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

public class NTRoadRegulationDetailIcon {

    private Integer mResId;

    private Boolean mHasDate;

    private NTRoadRegulationDetailIcon(Integer resId, Boolean hasDate) {
        mResId = resId;
        mHasDate = hasDate;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unboxes mResId; NTRoadRegulationIcon calls it only after isTarget returns true, and isTarget
     * guarantees a non-null id.
     */
    int getImageResource() {
        return mResId;
    }

    boolean isTarget(NTRoadRegulationData data) {
        if (mResId == null) {
            return false;
        }
        if (mHasDate == null) {
            return false;
        }
        // For example, hasData(true) matches data that has a time range, and hasData(false)
        // matches data that has none.
        boolean isDateExists = (data.getTimeRange() != null);

        if (mHasDate == isDateExists) {
            return true;
        }
        return false;
    }

    public static final class Builder {
        private Integer mResId;

        private Boolean mHasDate = null;

        public Builder() {
        }

        /**
         * Copies both fields, so the new builder can be changed without affecting the source.
         */
        public Builder(Builder source) {
            mResId = source.mResId;
            mHasDate = source.mHasDate;
        }

        public NTRoadRegulationDetailIcon build() {
            return new NTRoadRegulationDetailIcon(mResId, mHasDate);
        }

        /**
         * Sets the flag that isTarget compares with whether a time range is present.
         */
        public Builder hasData(boolean hasDate) {
            mHasDate = hasDate;
            return this;
        }

        public Builder imageResource(int resId) {
            mResId = resId;
            return this;
        }
    }

}

/*
 * Key that identifies a pollen data set by its base, start and end time strings. Its equals and
 * hashCode use all three fields so it can key hash-based lookups, and every field is kept
 * non-null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen;

import android.text.TextUtils;

/**
 * 花粉情報のキーの管理クラス.
 */
public class NTPollenKey {

    /**
     * Fallback for missing times; a key built with no arguments equals one built from three null
     * or empty strings.
     */
    private static final String DEFAULT_TIME = "";

    private String mBaseTime;
    private String mStartTime;
    private String mEndTime;

    public NTPollenKey() {
        mBaseTime = DEFAULT_TIME;
        mStartTime = DEFAULT_TIME;
        mEndTime = DEFAULT_TIME;
    }

    public NTPollenKey(String baseTime, String startTime, String endTime) {
        // TextUtils.isEmpty treats null and "" alike, so a null time becomes DEFAULT_TIME and
        // hashCode never dereferences null.
        mBaseTime = !TextUtils.isEmpty(baseTime) ? new String(baseTime) : DEFAULT_TIME;
        mStartTime = !TextUtils.isEmpty(startTime) ? new String(startTime) : DEFAULT_TIME;
        mEndTime = !TextUtils.isEmpty(endTime) ? new String(endTime) : DEFAULT_TIME;
    }

    private boolean equals(NTPollenKey other) {
        return TextUtils.equals(mBaseTime, other.getBaseTime())
                && TextUtils.equals(mStartTime, other.getStartTime())
                && TextUtils.equals(mEndTime, other.getEndTime());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTPollenKey) {
            return equals((NTPollenKey) o);
        }
        return false;
    }

    public String getBaseTime() {
        return mBaseTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes, matching the fields compared in equals.
        return mBaseTime.hashCode()
                ^ mStartTime.hashCode()
                ^ mEndTime.hashCode();
    }

}

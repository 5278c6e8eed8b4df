/*
 * Key that identifies rainfall data by a single convert-time string. Its equals and hashCode are
 * both based on that string, so it can key hash-based lookups.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall;

import android.text.TextUtils;

/**
 * 雨雲情報のキーの管理クラス.
 */
public class NTRainfallKey {

    private static final String DEFAULT_CONVERT_TIME = "";

    private final String mConvertTime;

    public NTRainfallKey() {
        mConvertTime = DEFAULT_CONVERT_TIME;
    }

    public NTRainfallKey(String convertTime) {
        // Null or empty input falls back to DEFAULT_CONVERT_TIME, keeping the field non-null for
        // hashCode; such a key equals one from the no-argument constructor.
        mConvertTime = !TextUtils.isEmpty(convertTime) ? new String(convertTime) : DEFAULT_CONVERT_TIME;
    }

    private boolean equals(NTRainfallKey other) {
        return TextUtils.equals(mConvertTime, other.getConvertTime());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTRainfallKey) {
            return equals((NTRainfallKey) o);
        }
        return false;
    }

    public String getConvertTime() {
        return mConvertTime;
    }

    @Override
    public int hashCode() {
        return mConvertTime.hashCode();
    }
}

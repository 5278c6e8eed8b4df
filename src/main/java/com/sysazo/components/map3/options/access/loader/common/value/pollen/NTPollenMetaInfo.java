/*
 * Pollen meta information parsed from JSON with Gson: the base-time, start-time, end-time and
 * interval members fill the fields, and the raw JSON text is kept alongside. Empty input or any
 * parse failure makes create return null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 花粉情報付加情報を格納するクラス.
 */
public class NTPollenMetaInfo {

    @SerializedName("base-time")
    private String mBaseTime = "";
    @SerializedName("start-time")
    private String mStartTime = "";
    @SerializedName("end-time")
    private String mEndTime = "";
    @SerializedName("interval")
    private int mInterval = 0;

    /**
     * Set after parsing, so it holds exactly the input string; equals ignores it.
     */
    private String mMetaJson;

    private NTPollenMetaInfo() {
    }

    public static NTPollenMetaInfo create(String metaJson) {
        if (TextUtils.isEmpty(metaJson)) {
            return null;
        }
        Gson gson = new Gson();
        NTPollenMetaInfo info = null;
        try {
            info = gson.fromJson(metaJson, NTPollenMetaInfo.class);
            // Gson returns null for the JSON literal null; this line then throws, and the catch
            // turns that into a null result.
            info.mMetaJson = metaJson;
        } catch (Exception e) {
            // 解析に失敗した場合は null を返す
        }
        return info;

    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTPollenMetaInfo)) {
            return false;
        }
        NTPollenMetaInfo other = (NTPollenMetaInfo) o;
        // Values match when all three times and the interval match, even if the source JSON texts
        // differ in formatting.
        if (!TextUtils.equals(mBaseTime, other.getBaseTime())
                || !TextUtils.equals(mStartTime, other.getStartTime())
                || !TextUtils.equals(mEndTime, other.getEndTime())
                || mInterval != other.getInterval().intValue()) {
            return false;
        }
        return true;
    }

    public String getBaseTime() {
        return mBaseTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public Integer getInterval() {
        return mInterval;
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    public String getStartTime() {
        return mStartTime;
    }

    /**
     * True when any one of the three times is non-empty; the interval plays no part.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mBaseTime)
                || !TextUtils.isEmpty(mStartTime)
                || !TextUtils.isEmpty(mEndTime);
    }
}

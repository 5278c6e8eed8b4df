package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * バージョン情報.
 */
public class SearchVersion {

    /** M-Format version. */
    @SerializedName("M-Format_Version")
    private String mFormatVersion;

    /** Route engine version. */
    @SerializedName("RS6_Version")
    private String routeEngineVersion;

    /** Guide engine version. */
    @SerializedName("GPE_Version")
    private String guideEngineVersion;

    /**
     * Get a M-format version.
     * @return M-format version
     */
    public String getMFormatVersion() {
        return TextUtils.isEmpty(mFormatVersion) ? "" : mFormatVersion;
    }

    /**
     * Get a route engine version.
     * @return Route engine version
     */
    public String getRouteEngineVersion() {
        return TextUtils.isEmpty(routeEngineVersion) ? "" : routeEngineVersion;
    }

    /**
     * Get a guide engine version.
     * @return Guide engine version
     */
    public String getGuideEngineVersion() {
        return TextUtils.isEmpty(guideEngineVersion) ? "" : guideEngineVersion;
    }

    @Override
    public String toString() {
        return "NTSearchVersion[M-Format:" + getMFormatVersion()
                + " Route Engine:" + getRouteEngineVersion()
                + " Guide Engine:" + getGuideEngineVersion() + "]";
    }
}

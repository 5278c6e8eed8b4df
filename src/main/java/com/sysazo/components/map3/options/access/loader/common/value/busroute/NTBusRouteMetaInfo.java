/*
 * Holds bus route meta information parsed from JSON with Gson: the serial and identifier fields
 * plus the raw JSON text; isValid requires both fields to be non-empty.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * バス路線の付加情報
 */
public class NTBusRouteMetaInfo {
    @SerializedName(value = "serial")
    private String mSerial = null;
    @SerializedName(value = "identifier")
    private String mIdentifier = null;
    /**
     * Filled by createFromJson with the whole input text after parsing, so getMetaJson returns the
     * original JSON.
     */
    private String mMetaJson = null;

    private NTBusRouteMetaInfo() {
    }

    /**
     * JSONからバス路線の付加情報を生成する.
     *
     * @param jsonText JSON
     * @return バス路線の付加情報
     */
    public static NTBusRouteMetaInfo createFromJson(final String jsonText) {
        // Returns null for null or empty text and whenever parsing throws; if Gson yields null,
        // the assignment below throws and the catch leaves the result null as well.
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }

        Gson gson = new Gson();
        NTBusRouteMetaInfo metaInfo = null;
        try {
            metaInfo = gson.fromJson(jsonText, NTBusRouteMetaInfo.class);
            metaInfo.mMetaJson = jsonText;
        } catch (Exception e) {
        }

        return metaInfo;
    }

    /**
     * @return 識別子
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * @return Json形式で保存されているメタデータ
     */
    public String getMetaJson() {
        return mMetaJson;
    }

    /**
     * @return シリアル番号
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * データが有効かを取得する.
     *
     * @return 付加情報が有効な場合 true
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mSerial)) {
            return false;
        }
        if (TextUtils.isEmpty(mIdentifier)) {
            return false;
        }
        return true;
    }
}

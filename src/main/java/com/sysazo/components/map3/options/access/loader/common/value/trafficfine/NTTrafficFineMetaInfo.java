/*
 * Parses a meta JSON string, keeping its "patch-version" value as the serial and the raw input
 * alongside it. isValid reports whether a serial was present, and equality looks at the serial
 * only.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

/**
 * 細街路シリアル情報.
 */
public class NTTrafficFineMetaInfo {

    /**
     * Gson fills this from the "patch-version" key and leaves it null when the key is absent.
     */
    @SerializedName("patch-version")
    private String mSerial = null;

    /**
     * Assigned after parsing, so on success it holds exactly the string passed to create.
     */
    private String mMetaJson = null;

    private NTTrafficFineMetaInfo() {
    }

    public static NTTrafficFineMetaInfo create(String metaJson) {
        if (TextUtils.isEmpty(metaJson)) {
            return null;
        }
        Gson gson = new Gson();
        NTTrafficFineMetaInfo ret = null;
        // Any failure in this block, including a null parse result, leaves ret null, so create
        // returns null.
        try {
            ret = gson.fromJson(metaJson, NTTrafficFineMetaInfo.class);
            ret.mMetaJson = metaJson;
        } catch (Exception e) {
            // Parse error.
        }
        return ret;
    }

    /**
     * 細街路シリアルを取得
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * 正常な情報かどうかを判定.
     * 現状、シリアルは存在する場合のみ正常とみなす
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }

    /**
     * 取得したJSON値を取得
     */
    public String getMetaJson() {
        return mMetaJson;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTTrafficFineMetaInfo)) {
            return false;
        }
        NTTrafficFineMetaInfo info = (NTTrafficFineMetaInfo) o;
        // Infos with the same serial are equal even when their raw JSON differs, and two null
        // serials also match.
        return TextUtils.equals(mSerial, info.getSerial());
    }
}

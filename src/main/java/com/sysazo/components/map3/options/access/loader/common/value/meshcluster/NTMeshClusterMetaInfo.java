/*
 * Holds the "serial" field read from mesh-cluster meta JSON together with the raw JSON text.
 * createFromJson returns null for null or empty input or a failed parse; isValid is true only for
 * a non-empty serial.
 */
package com.sysazo.components.map3.options.access.loader.common.value.meshcluster;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class NTMeshClusterMetaInfo {
    @SerializedName("serial")
    private String mSerial = null;

    private String mMetaJson = null;

    private NTMeshClusterMetaInfo() {
    }

    public static NTMeshClusterMetaInfo createFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        NTMeshClusterMetaInfo meshClusterMetaInfo = null;
        try {
            meshClusterMetaInfo = gson.fromJson(json, NTMeshClusterMetaInfo.class);
            // The raw input is stored after parsing; if fromJson yields null this dereference
            // throws and the catch leaves the result null.
            meshClusterMetaInfo.mMetaJson = json;
        } catch (Exception e) {
        }
        return meshClusterMetaInfo;
    }

    public String getSerial() {
        return mSerial;
    }

    public String getMetaJson() {
        return mMetaJson;
    }
    
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTMeshClusterMetaInfo)) {
            return false;
        }
        NTMeshClusterMetaInfo target = (NTMeshClusterMetaInfo) o;
        // Only the serial is compared, null-safely, so infos with the same serial but different
        // JSON text are equal.
        return TextUtils.equals(mSerial, target.getSerial());
    }
}

/*
 * Parses route shape metadata JSON with Gson, keeping its serial and the raw text it came from.
 * create returns null on empty input or on failure. isValid and equals both rest on the serial
 * alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 経路詳細データのメタデータ詳細です.
 */

public class NTCustomizedRouteShapeMetaInfo {

    @SerializedName("serial")
    private String mSerial = null;
    private String mMetaJson = null;

    private NTCustomizedRouteShapeMetaInfo() {
    }

    public static NTCustomizedRouteShapeMetaInfo create(String metaJson) {
        if (TextUtils.isEmpty(metaJson)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            NTCustomizedRouteShapeMetaInfo info = gson.fromJson(metaJson, NTCustomizedRouteShapeMetaInfo.class);
            // Gson fills only the serial, and the raw text is attached afterwards. If fromJson
            // returns null, this line throws and the catch makes the method return null.
            info.mMetaJson = metaJson;
            return info;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTCustomizedRouteShapeMetaInfo)) {
            return false;
        }
        NTCustomizedRouteShapeMetaInfo info = (NTCustomizedRouteShapeMetaInfo) o;
        // TextUtils.equals treats two null serials as equal, so two instances that both lack a
        // serial compare equal.
        return TextUtils.equals(mSerial, info.getSerial());
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    public String getSerial() {
        return mSerial;
    }

    /**
     * 有効なデータかを判定します.
     *
     * @return {@code true} 有効なデータである, {@code false} 無効なデータである.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }
}

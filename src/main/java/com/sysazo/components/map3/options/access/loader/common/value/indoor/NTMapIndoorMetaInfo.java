/*
 * Parses indoor map meta JSON, keeping the serial value and the raw JSON text. create returns null
 * on empty input or any exception while parsing; isValid reports whether a serial was found, and
 * equals compares instances by serial alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

/**
 * 屋内地図メタ取得クラス
 */
public class NTMapIndoorMetaInfo {

    @SerializedName(value = "serial")
    private String mSerial = null;

    /**
     * Not bound by a SerializedName; create overwrites it with the exact input text after parsing.
     */
    private String mMetaJson = null;

    private NTMapIndoorMetaInfo() {
    }

    /**
     * JSON文字列からのインスタンス作成
     *
     * @return MapIndoorMetaInfo インスタンス
     */
    public static NTMapIndoorMetaInfo create(String metaJson) {
        if (TextUtils.isEmpty(metaJson)) {
            return null;
        }
        Gson gson = new Gson();
        NTMapIndoorMetaInfo metaInfo = null;
        try {
            metaInfo = gson.fromJson(metaJson, NTMapIndoorMetaInfo.class);
            // Done inside the try, so a parse that yields no object ends up as a null return
            // rather than a thrown exception.
            metaInfo.mMetaJson = metaJson;
        } catch (Exception ignored) {
        }
        return metaInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NTMapIndoorMetaInfo)) {
            return false;
        }

        NTMapIndoorMetaInfo another = (NTMapIndoorMetaInfo) obj;
        // TextUtils.equals treats two null serials as equal.
        return TextUtils.equals(mSerial, another.getSerial());
    }

    /**
     * JSON文字列の取得
     *
     * @return JSON文字列
     */
    public String getMetaJson() {
        return mMetaJson;
    }

    /**
     * シリアルの取得
     *
     * @return シリアル値
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * インスタンスへの値設定が有効か否かの取得
     *
     * @return インスタンスへの値設定の有無
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }
}

/*
 * Parses the polygon meta JSON with Gson, keeping both the extracted serial and the raw JSON text.
 * create returns null for empty input or any parse failure. Equality and validity both rest only
 * on the serial.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 行政区画ポリゴンメタデータ
 */

public class NTAdministrativePolygonMetaInfo {
    @SerializedName("serial")
    private String mSerial = null;
    /**
     * Has no SerializedName; it is overwritten with the full input text after parsing.
     */
    private String mMetaJson = null;

    /** コンストラクタ */
    private NTAdministrativePolygonMetaInfo() {
    }

    /**
     * Jsonから生成する。
     *
     * @param json Json文字列
     * @return 生成インスタンス
     */
    public static NTAdministrativePolygonMetaInfo create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NTAdministrativePolygonMetaInfo instance = null;
        Gson gson = new Gson();
        try {
            instance = gson.fromJson(json, NTAdministrativePolygonMetaInfo.class);
            // Overwrites the field with the raw input text; if Gson returns null, this dereference
            // throws, and the catch below turns that into a null return.
            instance.mMetaJson = json;
        } catch (Exception e) {
            return null;
        }
        return instance;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so comparing against null returns false.
        if (!(o instanceof NTAdministrativePolygonMetaInfo)) {
            return false;
        }
        NTAdministrativePolygonMetaInfo rightInfo = (NTAdministrativePolygonMetaInfo) o;
        // Only the serial is compared, and TextUtils.equals treats two null serials as equal.
        return TextUtils.equals(mSerial, rightInfo.getSerial());
    }

    /**
     * メタ情報Json文字列を取得する。
     *
     * @return メタ情報Json文字列
     */
    public String getMetaJson() {
        return mMetaJson;
    }

    /**
     * シリアルを取得する。
     *
     * @return シリアル
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * このインスタンスが有効かどうかを取得する。
     * <br><br>
     * 全てのメタデータが存在する場合にtrueを返す。
     *
     * @return 有効な場合にtrue
     */
    public boolean isValid() {
        // Returns false when the serial is null or empty; the meta JSON is not checked.
        return !TextUtils.isEmpty(mSerial);
    }
}

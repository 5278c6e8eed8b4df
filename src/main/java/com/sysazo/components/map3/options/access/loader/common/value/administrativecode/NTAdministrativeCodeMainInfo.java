/*
 * Holds the list of administrative codes parsed from JSON by Gson. Instances come only from
 * create, which returns null on empty input or on any parse failure, so callers must null-check
 * the result before reading the list.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 行政コードデータ
 */

public class NTAdministrativeCodeMainInfo {
    /**
     * Gson fills this final field by reflection from the "codes" key; when that key is absent it
     * keeps the null set here.
     */
    @SerializedName("codes")
    private final List<String> mCodeList = null;

    /** コンストラクタ */
    private NTAdministrativeCodeMainInfo() {
    }

    /**
     * Jsonから生成する。
     *
     * @param json Json文字列
     * @return 生成インスタンス
     */
    public static NTAdministrativeCodeMainInfo create(String json) {
        // Null and empty strings both return null before Gson is ever created.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NTAdministrativeCodeMainInfo instance = null;
        Gson gson = new Gson();
        try {
            // Any exception from Gson is swallowed, so missing JSON and malformed JSON both reach
            // the caller as null.
            instance = gson.fromJson(json, NTAdministrativeCodeMainInfo.class);
        } catch (Exception e) {
            return null;
        }
        return instance;
    }

    /**
     * 行政区画コードリストを取得する。
     *
     * @return 行政区画コードリスト
     */
    public List<String> getCodeList() {
        // Returns the held list itself, which is null when the JSON had no "codes" key.
        return mCodeList;
    }
}

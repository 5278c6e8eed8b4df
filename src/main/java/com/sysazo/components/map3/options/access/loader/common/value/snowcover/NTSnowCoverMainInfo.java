/*
 * Wraps snow-cover data that Gson parses from a JSON string into NTSnowCoverParseData. The private
 * constructor leaves create as the only way to build an instance. It returns null rather than
 * throwing, so callers must null-check the result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse.NTSnowCoverParseData;

/**
 * 積雪情報メインデータ構造
 */
public class NTSnowCoverMainInfo {

    private NTSnowCoverParseData mParseData;

    private NTSnowCoverMainInfo(NTSnowCoverParseData parseData) {
        mParseData = parseData;
    }

    /**
     * 情報インスタンス作成
     *
     * @param json 情報JSON文字列。
     * @return 積雪情報インスタンス
     */
    public static NTSnowCoverMainInfo create(String json) {
        // A null or empty string returns null before Gson is created.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        // Any parse exception, such as malformed JSON, is caught and falls through to the null
        // return. A null from fromJson, for example for whitespace-only input, also ends there.
        try {
            final NTSnowCoverParseData parseData = gson.fromJson(json, NTSnowCoverParseData.class);
            if (parseData != null) {
                return new NTSnowCoverMainInfo(parseData);
            }
        } catch (Exception e) {
            // Nop
        }
        return null;
    }

    public NTSnowCoverParseData getParseData() {
        return mParseData;
    }

}

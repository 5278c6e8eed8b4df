/*
 * Holds the map config parse data, built either from defaults or from a JSON string through Gson.
 */
package com.sysazo.components.map3.options.access.loader.common.value.config;

import com.google.gson.Gson;
import com.sysazo.components.map3.options.access.loader.common.value.config.parse.NTMapMarsConfigParseData;

public class NTMapMarsConfigMainInfo {
    private final NTMapMarsConfigParseData mParseData;

    /**
     * @param parseData 地図の設定情報
     */
    private NTMapMarsConfigMainInfo(NTMapMarsConfigParseData parseData) {
        mParseData = parseData;
    }

    /**
     * Configのデフォルト値を使用する
     *
     * @return デフォルトValue
     */
    public static NTMapMarsConfigMainInfo createDefaultValue() {
        // The parse data's field initializers supply the defaults, so every getter returns an
        // empty string.
        return new NTMapMarsConfigMainInfo(new NTMapMarsConfigParseData());
    }

    /**
     * JSON文字列から変換する
     *
     * @param data Configデータ
     * @return Configデータのパースデータ（変換できない場合はnull）
     */
    public static NTMapMarsConfigMainInfo createFromData(String data) {
        // Absent input gives null rather than the defaults; createDefaultValue is the separate
        // route to those.
        if (data == null || data.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        try {
            NTMapMarsConfigParseData parseData =
                    gson.fromJson(data, NTMapMarsConfigParseData.class);
            // Gson can return null, for instance for the JSON literal null, so that case also
            // yields null.
            if (parseData == null) return null;
            return new NTMapMarsConfigMainInfo(parseData);
        } catch (Exception e) {
            return null;
        }
    }

    public NTMapMarsConfigParseData getMarsConfigParseData() {
        return mParseData;
    }

}

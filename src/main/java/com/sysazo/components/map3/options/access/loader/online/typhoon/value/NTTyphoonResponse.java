/*
 * Holds the raw typhoon JSON text exactly as received, without parsing or checking it.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon.value;

/**
 * 台風情報リクエストの結果を表す構造体です。
 */
public class NTTyphoonResponse {

    /** JSONデータ */
    private String mTyphoonJson;

    /**
     * コンストラクタ
     *
     * @param typhoonJson JSONデータ
     */
    public NTTyphoonResponse(final String typhoonJson) {
        mTyphoonJson = typhoonJson;
    }

    /**
     * JSONデータをStringで取得します。
     *
     * @return JSONデータ
     */
    public String getJsonData() {
        return mTyphoonJson;
    }
}

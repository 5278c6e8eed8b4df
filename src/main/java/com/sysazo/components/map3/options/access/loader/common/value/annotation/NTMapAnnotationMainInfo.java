/*
 * Turns a raw response body into parsed annotation data. createFromData decodes the bytes as
 * UTF-8, maps the JSON onto NTMapAnnotationRootData with Gson and wraps the result, which
 * getAnnotationRoot then exposes unchanged.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation;

import com.google.gson.Gson;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationRootData;

/**
 * 通信を使ってAPIから取得するアノテーションデータ.<br>
 */
public class NTMapAnnotationMainInfo {

    // アノテーションデータ.
    private final NTMapAnnotationRootData mAnnotationRoot;

    /**
     * コンストラクタ.
     * @param data アノテーションデータ
     */
    private NTMapAnnotationMainInfo(NTMapAnnotationRootData data) {
        mAnnotationRoot = data;
    }

    /**
     * バイト配列からインスタンスを作成する.
     * @param data バイト配列
     * @return 成功時{@link NTMapAnnotationMainInfo},失敗時null
     */
    public static NTMapAnnotationMainInfo createFromData(byte[] data) {
        NTMapAnnotationMainInfo mainInfo = null;
        // Null or zero-length input skips parsing and returns null, the same result as a failed
        // parse.
        if (null != data && 0 < data.length) {
            Gson gson = new Gson();
            try {
                String jsonString = new String(data, "UTF-8");
                NTMapAnnotationRootData rootData = gson.fromJson(jsonString, NTMapAnnotationRootData.class);
                // Gson returns null rather than throwing when the JSON is the literal null, and
                // that case also leaves the result null; decoding or syntax errors reach the empty
                // catch and give null too.
                if (null != rootData) {
                    mainInfo = new NTMapAnnotationMainInfo(rootData);
                }
            } catch (Exception e) {
            }
        }
        return mainInfo;
    }

    /**
     * アノテーションデータ取得.<br>
     * @return アノテーションデータ.<br>
     */
    public NTMapAnnotationRootData getAnnotationRoot() {
        return mAnnotationRoot;
    }
}

/*
 * Pairs the request params that produced a main-data load with the parsed main info. The params go
 * to NTBaseRequestResult and the info is stored as given, with no null check, so getMainInfo
 * returns null when the result was built with null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;

/**
 * アノテーションのメインデータの通信リクエスト結果.<br>
 */
public class NTMapAnnotationMainRequestResult extends NTBaseRequestResult<NTMapAnnotationMainRequestParam> {

    // アノテーションのメインデータ.
    private NTMapAnnotationMainInfo mMainInfo;

    /**
     * コンストラクタ.<br>
     * @param mainInfo アノテーションのメインデータ.
     */
    public NTMapAnnotationMainRequestResult(NTMapAnnotationMainRequestParam params, NTMapAnnotationMainInfo mainInfo) {
        super(params);
        mMainInfo = mainInfo;
    }

    /**
     * アノテーションのメインデータ取得.<br>
     * @return アノテーションのメインデータ.<br>
     */
    public NTMapAnnotationMainInfo getMainInfo() {
        return mMainInfo;
    }
}

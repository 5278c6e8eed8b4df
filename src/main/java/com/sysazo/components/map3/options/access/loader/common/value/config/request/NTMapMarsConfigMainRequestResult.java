/*
 * Pairs a config request's parameters with the config info it produced.
 */
package com.sysazo.components.map3.options.access.loader.common.value.config.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.config.NTMapMarsConfigMainInfo;

public class NTMapMarsConfigMainRequestResult extends NTBaseRequestResult<NTMapMarsConfigMainRequestParam> {

    /**
     * Stored as given, with no null check, so getMainInfo returns whatever the producer passed,
     * including null.
     */
    private NTMapMarsConfigMainInfo mMainInfo;

    /**
     * リクエストの結果クラス
     *
     * @param params   リクエストのパラメータ情報
     * @param mainInfo すべてのConfig情報
     */
    public NTMapMarsConfigMainRequestResult(NTMapMarsConfigMainRequestParam params, NTMapMarsConfigMainInfo mainInfo) {
        super(params);
        mMainInfo = mainInfo;
    }

    /**
     * すべてのConfig情報を取得する
     *
     * @return すべてのConfig情報
     */
    public NTMapMarsConfigMainInfo getMainInfo() {
        return mMainInfo;
    }
}

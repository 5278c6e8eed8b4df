/*
 * Pairs a fine-street request parameter with the parsed main info it produced. The parameter goes
 * to the base result, and the info, which may be null, is kept for getMainInfo.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMainInfo;

/**
 * 細街路ファイルリクエストのリクエスト結果.
 */
public class NTTrafficFineMainRequestResult extends NTBaseRequestResult<NTTrafficFineMainRequestParam> {

    /**
     * 細街路ファイルのメイン情報.
     */
    private NTTrafficFineMainInfo mMainInfo;

    /**
     * コンストラクタ.
     */
    public NTTrafficFineMainRequestResult(final NTTrafficFineMainRequestParam requestParam, final NTTrafficFineMainInfo mainInfo) {
        // The request goes to the base class first, then the info is stored.
        super(requestParam);
        mMainInfo = mainInfo;
    }

    /**
     * 細街路ファイルのメイン情報を取得.
     */
    public NTTrafficFineMainInfo getMainInfo() {
        return mMainInfo;
    }

}

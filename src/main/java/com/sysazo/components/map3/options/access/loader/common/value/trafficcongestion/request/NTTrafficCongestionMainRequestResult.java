/*
 * Pairs a congestion request parameter with the parsed main info it produced. The parameter goes
 * to the base result, and the info is kept as given, possibly null, for getMainInfo.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionMainInfo;

/**
 * 渋滞ファイルリクエストのリクエスト結果.
 */
public class NTTrafficCongestionMainRequestResult extends NTBaseRequestResult<NTTrafficCongestionMainRequestParam> {

    /**
     * 渋滞ファイルのメイン情報.
     */
    private NTTrafficCongestionMainInfo mMainInfo;

    /**
     * コンストラクタ.
     */
    public NTTrafficCongestionMainRequestResult(NTTrafficCongestionMainRequestParam requestParam, NTTrafficCongestionMainInfo congestionMainInfo) {
        // The originating request is handed to the base class before the info is stored.
        super(requestParam);
        mMainInfo = congestionMainInfo;
    }

    /**
     * 渋滞ファイルのメイン情報を取得.
     */
    public NTTrafficCongestionMainInfo getMainInfo() {
        return mMainInfo;
    }

}

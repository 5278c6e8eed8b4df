/*
 * Pairs the main-data request param, passed to the NTBaseRequestResult base, with the
 * NTDefinedRegulationMainInfo loaded for it. A consumer can then tell which mesh and key the data
 * belongs to.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;

/**
 * デフォルトの規制に関するデータ取得のリクエスト結果.
 */
public class NTDefinedRegulationMainRequestResult extends NTBaseRequestResult<NTDefinedRegulationMainRequestParam> {
    private NTDefinedRegulationMainInfo mMainInfo;

    /**
     * mainInfo is stored exactly as given, with no null check, so a null main info passes through
     * to getMainInfo.
     */
    public NTDefinedRegulationMainRequestResult(NTDefinedRegulationMainRequestParam requestParams, NTDefinedRegulationMainInfo mainInfo) {
        super(requestParams);
        mMainInfo = mainInfo;
    }

    public NTDefinedRegulationMainInfo getMainInfo() {
        return mMainInfo;
    }
}

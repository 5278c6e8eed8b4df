/*
 * Couples a traffic regulation main request parameter with the main data loaded for it. The
 * parameter goes to the base result class, and this class adds only the parsed main info.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationMainInfo;

/**
 * 通行規制情報のメインAPIリクエストの結果データ構造.
 */
public class NTTrafficRegulationMainRequestResult extends NTBaseRequestResult<NTTrafficRegulationMainRequestParam> {

    /** 通行規制情報のメインデータ. */
    private NTTrafficRegulationMainInfo mMainInfo;

    /**
     * The info is stored as given; a null info gives a result whose getMainInfo returns null.
     */
    public NTTrafficRegulationMainRequestResult(NTTrafficRegulationMainRequestParam param, NTTrafficRegulationMainInfo info) {
        super(param);
        mMainInfo = info;
    }

    public NTTrafficRegulationMainInfo getMainInfo() {
        return mMainInfo;
    }

}

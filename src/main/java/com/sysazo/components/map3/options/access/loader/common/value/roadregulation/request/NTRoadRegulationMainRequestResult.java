/*
 * Result of a road regulation request, pairing the originating param, passed to
 * NTBaseRequestResult, with the parsed main info. The info is stored unchecked, so it may be null,
 * which is what createFromJson returns on failure.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationMainInfo;

public class NTRoadRegulationMainRequestResult extends NTBaseRequestResult<NTRoadRegulationMainRequestParam> {

    private NTRoadRegulationMainInfo mMainInfo;

    public NTRoadRegulationMainRequestResult(final NTRoadRegulationMainRequestParam param, final NTRoadRegulationMainInfo mainInfo) {
        super(param);
        mMainInfo = mainInfo;
    }

    public NTRoadRegulationMainInfo getMainInfo() {
        return mMainInfo;
    }
}

/*
 * Pairs a request id with the road regulation main request result it produced, so a loaded result
 * can be matched to its request. Main info and mesh name are read from the wrapped result on each
 * call rather than stored.
 */
package com.sysazo.components.map3.render.manager.roadregulation.type;

import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestResult;

public class NTRoadRegulationLoadTask {

    private final long mRequestId;
    private final NTRoadRegulationMainRequestResult mResult;

    public NTRoadRegulationLoadTask(long requestId, NTRoadRegulationMainRequestResult result) {
        mRequestId = requestId;
        mResult = result;
    }

    public NTRoadRegulationMainInfo getMainInfo() {
        return mResult.getMainInfo();
    }

    /**
     * The mesh name comes from the request param carried inside the result.
     */
    public String getMeshName() {
        return mResult.getRequestParam().getMeshName();
    }

    public long getRequestId() {
        return mRequestId;
    }
}

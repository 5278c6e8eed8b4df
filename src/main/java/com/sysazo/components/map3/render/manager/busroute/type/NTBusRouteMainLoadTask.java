/*
 * Pairs a bus route main-data request id with its result. The main info and the requested mesh
 * name are read from that result on each call, so both delegating getters depend on the result
 * passed in.
 */
package com.sysazo.components.map3.render.manager.busroute.type;

import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestResult;

/**
 * バスルートメイン情報を読み込んでいる際の情報を管理するクラス.
 */
public class NTBusRouteMainLoadTask {

    private final long mRequestId;
    private final NTBusRouteMainRequestResult mResult;

    public NTBusRouteMainLoadTask(long requestId, NTBusRouteMainRequestResult result) {
        mRequestId = requestId;
        mResult = result;
    }

    public NTBusRouteMainInfo getMainInfo() {
        return mResult.getMainInfo();
    }

    public String getMeshName() {
        return mResult.getRequestParam().getMeshName();
    }

    public long getRequestId() {
        return mRequestId;
    }
}

/*
 * Pairs a main data request parameter, handed to the base result class, with the
 * NTBusRouteMainInfo supplied for it, stored exactly as given.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMainInfo;

public class NTBusRouteMainRequestResult extends NTBaseRequestResult<NTBusRouteMainRequestParam> {

    private NTBusRouteMainInfo mMainInfo;

    public NTBusRouteMainRequestResult(final NTBusRouteMainRequestParam param, final NTBusRouteMainInfo mainInfo) {
        super(param);
        mMainInfo = mainInfo;
    }

    public NTBusRouteMainInfo getMainInfo() {
        return mMainInfo;
    }
}

/*
 * Pairs a meta information request parameter, handed to the base result class, with the
 * NTBusRouteMetaInfo supplied for it, stored exactly as given.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMetaInfo;

public class NTBusRouteMetaRequestResult extends NTBaseRequestResult<NTBusRouteMetaRequestParam> {

    private NTBusRouteMetaInfo mMetaInfo;

    public NTBusRouteMetaRequestResult(final NTBusRouteMetaRequestParam param, final NTBusRouteMetaInfo metaInfo) {
        super(param);
        mMetaInfo = metaInfo;
    }

    public NTBusRouteMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

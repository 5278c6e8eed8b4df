/*
 * Result of a satellite metadata request. It passes the originating param to the base result class
 * and keeps the parsed meta info as given, without a null check.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMetaInfo;

public class NTMapSatelliteMetaRequestResult extends NTBaseRequestResult<NTMapSatelliteMetaRequestParam> {
    private NTMapSatelliteMetaInfo mMetaInfo;

    public NTMapSatelliteMetaRequestResult(NTMapSatelliteMetaRequestParam params, NTMapSatelliteMetaInfo info) {
        super(params);
        mMetaInfo = info;
    }

    public NTMapSatelliteMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

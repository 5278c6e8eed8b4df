/*
 * Result of a satellite main-data request. It passes the originating param to the base result
 * class and keeps the loaded main info as given; the constructor does not check it for null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMainInfo;

public class NTMapSatelliteMainRequestResult extends NTBaseRequestResult<NTMapSatelliteMainRequestParam> {
    private NTMapSatelliteMainInfo mMainInfo;

    public NTMapSatelliteMainRequestResult(NTMapSatelliteMainRequestParam params, NTMapSatelliteMainInfo info) {
        super(params);
        mMainInfo = info;
    }

    public NTMapSatelliteMainInfo getMainInfo() {
        return mMainInfo;
    }
}

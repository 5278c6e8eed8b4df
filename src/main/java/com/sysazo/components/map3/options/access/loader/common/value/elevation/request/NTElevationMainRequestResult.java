/*
 * Pairs a contour-line request param, passed to the NTBaseRequestResult base, with the
 * NTElevationMainInfo loaded for that mesh.
 */
package com.sysazo.components.map3.options.access.loader.common.value.elevation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.NTElevationMainInfo;

/**
 * 等高線データのリクエスト結果.
 */
public class NTElevationMainRequestResult extends NTBaseRequestResult<NTElevationMainRequestParam> {

    private NTElevationMainInfo mMainInfo;

    /**
     * mainInfo is stored as given. It can be null, since NTElevationMainInfo.create returns null
     * for missing bytes.
     */
    public NTElevationMainRequestResult(NTElevationMainRequestParam requestParams, NTElevationMainInfo mainInfo) {
        super(requestParams);
        mMainInfo = mainInfo;
    }

    public NTElevationMainInfo getMainInfo() {
        return mMainInfo;
    }
}

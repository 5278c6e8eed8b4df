/*
 * Result of a polygon data request, holding the originating parameter and the wrapped polygon
 * binary.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMainInfo;

/**
 * 行政区画ポリゴンデータ取得リクエスト結果
 */
public class NTAdministrativePolygonMainRequestResult extends NTBaseRequestResult<NTAdministrativePolygonMainRequestParam> {
    /**
     * May be null, because PolygonMainInfo.create returns null for null bytes and the value is
     * stored unchecked.
     */
    private NTAdministrativePolygonMainInfo mMainInfo;

    public NTAdministrativePolygonMainRequestResult(NTAdministrativePolygonMainRequestParam params,
                                                    NTAdministrativePolygonMainInfo mainInfo) {
        super(params);
        mMainInfo = mainInfo;
    }

    public NTAdministrativePolygonMainInfo getMainInfo() {
        return mMainInfo;
    }
}

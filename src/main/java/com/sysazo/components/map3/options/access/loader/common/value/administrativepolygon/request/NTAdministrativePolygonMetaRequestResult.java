/*
 * Result of a polygon meta request, holding the originating parameter and the parsed meta info.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMetaInfo;

/**
 * 行政区画ポリゴンメタ情報取得リクエスト結果
 */
public class NTAdministrativePolygonMetaRequestResult extends NTBaseRequestResult<NTAdministrativePolygonMetaRequestParam> {
    /**
     * May be null, because MetaInfo.create returns null on empty or unparsable JSON and the value
     * is stored unchecked.
     */
    private NTAdministrativePolygonMetaInfo mMetaInfo;

    public NTAdministrativePolygonMetaRequestResult(NTAdministrativePolygonMetaRequestParam params,
                                                 NTAdministrativePolygonMetaInfo metaInfo) {
        super(params);
        mMetaInfo = metaInfo;
    }

    public NTAdministrativePolygonMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

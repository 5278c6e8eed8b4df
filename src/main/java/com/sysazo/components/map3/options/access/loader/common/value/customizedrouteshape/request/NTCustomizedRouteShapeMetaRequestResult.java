/*
 * Pairs the parameter of a route shape metadata request with the metadata it produced. The
 * parameter goes to the base result class and the metadata is kept here.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMetaInfo;

/**
 * 経路詳細データのメタデータのリクエストの結果です.
 */

public class NTCustomizedRouteShapeMetaRequestResult extends NTBaseRequestResult<NTCustomizedRouteShapeMetaRequestParam> {

    private NTCustomizedRouteShapeMetaInfo mMetaInfo;

    public NTCustomizedRouteShapeMetaRequestResult(NTCustomizedRouteShapeMetaRequestParam params, NTCustomizedRouteShapeMetaInfo metaInfo) {
        super(params);
        // No null check is made, so getMetaInfo returns whatever was passed, null included.
        mMetaInfo = metaInfo;
    }

    /**
     * 取得を試みた経路詳細メタデータを取得します.
     *
     * @return 経路詳細メタデータの詳細
     */
    public NTCustomizedRouteShapeMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

/*
 * Pairs the parameter of a route shape request with the main info it produced. The parameter goes
 * to the base result class and the info is kept here.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMainInfo;

/**
 * 経路詳細データのリクエストの結果です.
 */
public class NTCustomizedRouteShapeMainRequestResult extends NTBaseRequestResult<NTCustomizedRouteShapeMainRequestParam> {

    private NTCustomizedRouteShapeMainInfo mMainInfo;

    public NTCustomizedRouteShapeMainRequestResult(NTCustomizedRouteShapeMainRequestParam params, NTCustomizedRouteShapeMainInfo mainInfo) {
        super(params);
        // No null check is made, so getMainInfo returns whatever was passed, null included.
        mMainInfo = mainInfo;
    }

    /**
     * 取得を試みた経路詳細データ詳細情報を取得します.
     *
     * @return 経路詳細データ詳細情報
     */
    public NTCustomizedRouteShapeMainInfo getMainInfo() {
        return mMainInfo;
    }
}

/*
 * Pairs the parameter of a route detail request with the main info it produced. The parameter goes
 * to the base result class and the info is kept here.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.NTCustomizedRouteInfoMainInfo;

/**
 * 経路詳細データのリクエストの結果です.
 */
public class NTCustomizedRouteInfoMainRequestResult extends NTBaseRequestResult<NTCustomizedRouteInfoMainRequestParam> {

    private NTCustomizedRouteInfoMainInfo mMainInfo;

    public NTCustomizedRouteInfoMainRequestResult(NTCustomizedRouteInfoMainRequestParam params, NTCustomizedRouteInfoMainInfo mainInfo) {
        super(params);
        // No null check is made, so getMainInfo returns whatever was passed, null included.
        mMainInfo = mainInfo;
    }

    /**
     * 取得を試みた経路詳細データ詳細情報を取得します.
     *
     * @return 経路詳細データ詳細情報
     */
    public NTCustomizedRouteInfoMainInfo getMainInfo() {
        return mMainInfo;
    }
}

/*
 * Pairs a main map-spot request parameter, passed on to the NTBaseRequestResult constructor, with
 * the main info loaded for it, so callers get both back together. The info is stored as given and
 * returned unchanged by getMainInfo.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotMainInfo;

/**
 * メインリクエストのリクエスト結果.<br>
 *
 */
public class NTMapSpotMainRequestResult extends NTBaseRequestResult<NTMapSpotMainRequestParam> {
    private NTMapSpotMainInfo mMainInfo;

    public NTMapSpotMainRequestResult(NTMapSpotMainRequestParam requestParam, NTMapSpotMainInfo mainInfo) {
        super(requestParam);
        mMainInfo = mainInfo;
    }

    /**
     * リクエスト結果の取得<br>
     * @return リクエスト結果
     */
    public NTMapSpotMainInfo getMainInfo() {
        return mMainInfo;
    }
}

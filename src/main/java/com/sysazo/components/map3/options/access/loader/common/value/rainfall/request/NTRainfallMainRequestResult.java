/*
 * Result holder for a rainfall network request: passes the originating request parameters to
 * NTBaseRequestResult and keeps the NTRainfallMainInfo obtained for them, storing it as given,
 * null included.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallMainInfo;

/**
 * 雨雲ネットワークの結果格納クラス.
 */
public class NTRainfallMainRequestResult extends NTBaseRequestResult<NTRainfallMainRequestParam> {

    private NTRainfallMainInfo mMainInfo;

    public NTRainfallMainRequestResult(NTRainfallMainRequestParam requestParam, NTRainfallMainInfo info) {
        super(requestParam);
        mMainInfo = info;
    }

    public NTRainfallMainInfo getMainInfo() {
        return mMainInfo;
    }

}

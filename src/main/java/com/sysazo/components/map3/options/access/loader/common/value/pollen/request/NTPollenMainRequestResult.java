/*
 * Result holder for a pollen network request: passes the originating request parameters to
 * NTBaseRequestResult and keeps the NTPollenMainInfo obtained for them, storing it as given, null
 * included.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMainInfo;

/**
 * 花粉ネットワークの結果格納クラス.
 */
public class NTPollenMainRequestResult extends NTBaseRequestResult<NTPollenMainRequestParam> {

    private NTPollenMainInfo mMainInfo;

    public NTPollenMainRequestResult(NTPollenMainRequestParam requestParam, NTPollenMainInfo info) {
        super(requestParam);
        mMainInfo = info;
    }

    public NTPollenMainInfo getMainInfo() {
        return mMainInfo;
    }

}

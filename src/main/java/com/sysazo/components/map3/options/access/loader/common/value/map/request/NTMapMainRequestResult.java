/*
 * Pairs a map main request parameter, handed to the base result constructor, with the
 * NTMapMainInfo loaded for it; the info can be null, as NTMapMainInfo.create returns null for null
 * or empty bytes.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;

public class NTMapMainRequestResult extends NTBaseRequestResult<NTMapMainRequestParam> {

    private NTMapMainInfo mMainInfo;

    public NTMapMainRequestResult(NTMapMainRequestParam requestParam, NTMapMainInfo mainInfo) {
        super(requestParam);
        mMainInfo = mainInfo;
    }

    /**
     * 地図情報の取得
     *
     * @return 地図情報
     */
    public NTMapMainInfo getMainInfo() {
        return mMainInfo;
    }
}

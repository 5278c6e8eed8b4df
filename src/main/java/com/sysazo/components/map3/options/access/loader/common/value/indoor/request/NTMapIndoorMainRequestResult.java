/*
 * Pairs an indoor map main request parameter, handed to the base result constructor, with the
 * NTMapIndoorMainInfo loaded for it.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMainInfo;

public class NTMapIndoorMainRequestResult extends NTBaseRequestResult<NTMapIndoorMainRequestParam> {

    /**
     * Stored as given; can be null, as NTMapIndoorMainInfo.create returns null for a null byte
     * array.
     */
    private NTMapIndoorMainInfo mMainInfo;

    public NTMapIndoorMainRequestResult(NTMapIndoorMainRequestParam requestParam, NTMapIndoorMainInfo mainInfo) {
        super(requestParam);
        mMainInfo = mainInfo;
    }

    /**
     * 屋内地図情報の取得
     *
     * @return 屋内地図情報
     */
    public NTMapIndoorMainInfo getMainInfo() {
        return mMainInfo;
    }
}

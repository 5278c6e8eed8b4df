/*
 * Result of a code JSON request, holding the originating parameter together with the parsed code
 * info.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMainInfo;

/**
 * 行政区画コードJSON取得リクエスト結果
 */
public class NTAdministrativeCodeMainRequestResult extends
        NTBaseRequestResult<NTAdministrativeCodeMainRequestParam> {
    /**
     * Stored as given; null is not rejected, so readers must allow for a missing info object.
     */
    private NTAdministrativeCodeMainInfo mMainInfo;

    /**
     * The parameter goes to the base class; this class keeps only the info.
     */
    public NTAdministrativeCodeMainRequestResult(NTAdministrativeCodeMainRequestParam params,
                                                 NTAdministrativeCodeMainInfo mainInfo) {
        super(params);
        mMainInfo = mainInfo;
    }
    public NTAdministrativeCodeMainInfo getMainInfo() {
        return mMainInfo;
    }
}

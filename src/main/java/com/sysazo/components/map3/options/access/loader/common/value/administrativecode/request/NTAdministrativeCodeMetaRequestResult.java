/*
 * Result of a code meta information request, holding the originating parameter and the meta info
 * object exactly as they were passed in.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMetaInfo;

/**
 * 行政区画コードメタ情報取得リクエスト結果
 */
public class NTAdministrativeCodeMetaRequestResult extends
        NTBaseRequestResult<NTAdministrativeCodeMetaRequestParam> {
    /**
     * Stored without a null check.
     */
    private NTAdministrativeCodeMetaInfo mMetaInfo;
    public NTAdministrativeCodeMetaRequestResult(NTAdministrativeCodeMetaRequestParam params,
                                                 NTAdministrativeCodeMetaInfo metaInfo) {
        super(params);
        mMetaInfo = metaInfo;
    }
    public NTAdministrativeCodeMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

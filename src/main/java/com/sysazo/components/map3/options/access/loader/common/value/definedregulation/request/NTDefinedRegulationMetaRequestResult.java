/*
 * Pairs the meta request param, passed to the NTBaseRequestResult base, with the
 * NTDefinedRegulationMetaInfo loaded for it. A consumer can then tell which serial the meta
 * information answers.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;

/**
 * デフォルトの規制に関するメタ情報のリクエスト結果.
 */
public class NTDefinedRegulationMetaRequestResult extends NTBaseRequestResult<NTDefinedRegulationMetaRequestParam> {
    private NTDefinedRegulationMetaInfo mMetaInfo;

    /**
     * metaInfo is stored exactly as given, with no null check, so a null meta info passes through
     * to getMetaInfo.
     */
    public NTDefinedRegulationMetaRequestResult(NTDefinedRegulationMetaRequestParam requestParams, NTDefinedRegulationMetaInfo metaInfo) {
        super(requestParams);
        mMetaInfo = metaInfo;
    }

    public NTDefinedRegulationMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

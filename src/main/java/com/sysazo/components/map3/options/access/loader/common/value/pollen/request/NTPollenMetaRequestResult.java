/*
 * Result holder for a pollen meta information request: passes the request parameters to
 * NTBaseRequestResult and keeps the parsed NTPollenMetaInfo, which may be null when parsing
 * failed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMetaInfo;

/**
 * 花粉付加情報ネットワークの結果格納クラス.
 */
public class NTPollenMetaRequestResult extends NTBaseRequestResult<NTPollenMetaRequestParam> {

    private NTPollenMetaInfo mMetaInfo;

    public NTPollenMetaRequestResult(NTPollenMetaRequestParam requestParam, NTPollenMetaInfo metaInfo) {
        super(requestParam);
        mMetaInfo = metaInfo;
    }
    
    public NTPollenMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

/*
 * Pairs a map meta request parameter, given to the base result constructor, with the NTMapMetaInfo
 * parsed for it.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;

public class NTMapMetaRequestResult extends NTBaseRequestResult<NTMapMetaRequestParam> {

    /**
     * Can be null, as NTMapMetaInfo.create returns null on empty or unparsable JSON.
     */
    private NTMapMetaInfo mMetaInfo;

    public NTMapMetaRequestResult(NTMapMetaRequestParam requestParam, NTMapMetaInfo metaInfo) {
        super(requestParam);
        mMetaInfo = metaInfo;
    }

    /**
     * 地図メタ情報の取得
     * <p>
     * シリアル値やコピーライトなどが含まれます。
     * </p>
     *
     * @return 地図メタ情報
     */
    public NTMapMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

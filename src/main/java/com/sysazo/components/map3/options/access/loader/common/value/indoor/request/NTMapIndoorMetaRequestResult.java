/*
 * Pairs an indoor map meta request parameter, given to the base result constructor, with the
 * NTMapIndoorMetaInfo parsed for it.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMetaInfo;

public class NTMapIndoorMetaRequestResult extends NTBaseRequestResult<NTMapIndoorMetaRequestParam> {

    /**
     * Can be null, as NTMapIndoorMetaInfo.create returns null on empty or unparsable JSON; callers
     * can also check isValid for a missing serial.
     */
    private NTMapIndoorMetaInfo mMetaInfo;

    public NTMapIndoorMetaRequestResult(NTMapIndoorMetaRequestParam requestParam, NTMapIndoorMetaInfo metaInfo) {
        super(requestParam);
        mMetaInfo = metaInfo;
    }

    /**
     * 屋内地図メタ情報の取得
     * <p>
     * シリアル値などが含まれます。
     * </p>
     *
     * @return 屋内地図メタ情報
     */
    public NTMapIndoorMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

/*
 * Result of a snow-cover request. It passes the originating param to the base result class and
 * keeps the parsed main info as given; it may be null when NTSnowCoverMainInfo.create rejected the
 * JSON.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.NTSnowCoverMainInfo;

public class NTSnowCoverMainRequestResult extends NTBaseRequestResult<NTSnowCoverMainRequestParam> {

    private NTSnowCoverMainInfo mMainInfo;

    public NTSnowCoverMainRequestResult(NTSnowCoverMainRequestParam params, NTSnowCoverMainInfo info) {
        super(params);
        mMainInfo = info;
    }

    public NTSnowCoverMainInfo getMainInfo() {
        return mMainInfo;
    }

}

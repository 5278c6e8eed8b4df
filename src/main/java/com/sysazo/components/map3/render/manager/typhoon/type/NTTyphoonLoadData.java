/*
 * Pairs a request id with a main typhoon request result; both are final and set once in the
 * constructor.
 */
package com.sysazo.components.map3.render.manager.typhoon.type;

import com.sysazo.components.map3.options.access.loader.common.value.typhoon.request.NTTyphoonMainRequestResult;

public class NTTyphoonLoadData {

    private final long mRequestId;
    private final NTTyphoonMainRequestResult mResult;

    /**
     * Stores both arguments as given, with no null check.
     */
    public NTTyphoonLoadData(long requestId, NTTyphoonMainRequestResult result) {
        mRequestId = requestId;
        mResult = result;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public NTTyphoonMainRequestResult getResult() {
        return mResult;
    }

}

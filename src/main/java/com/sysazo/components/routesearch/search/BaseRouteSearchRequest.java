/*
 * Abstract base that makes a route search request a NetworkRequest error listener holding a
 * caller-assigned request id.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.internal.network.request.NetworkRequest;

public abstract class BaseRouteSearchRequest implements NetworkRequest.ErrorListener {
    /**
     * The id stays 0 until setRequestId is called.
     */
    private long mRequestId;

    public long getRequestId() {
        return mRequestId;
    }

    public void setRequestId(long requestId) {
        this.mRequestId = requestId;
    }
}

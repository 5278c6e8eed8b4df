/*
 * Base for network requests that stamps its creation time in milliseconds at construction and
 * carries a dispatched flag that package code raises through markDispatched and reads through
 * isDispatched.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;

abstract class TimedRequest<T> extends NetworkRequest<T> {

    private boolean dispatched = false;

    private long createdAt = -1;

    TimedRequest(String url,
            RequestHeaderProvider authValue,
            NetworkRequest.SuccessListener<T> listener,
            NetworkRequest.ErrorListener option) {
        super(url, authValue, listener, option);
        createdAt = System.currentTimeMillis();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setTimeout(int timeoutMs) {
        // Volley's DefaultRetryPolicy with zero retries and zero backoff makes the request a
        // single attempt bounded by timeoutMs.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(timeoutMs, 0, 0.0f));
    }

    boolean isDispatched() {
        return dispatched;
    }

    void markDispatched() {
        dispatched = true;
    }

}

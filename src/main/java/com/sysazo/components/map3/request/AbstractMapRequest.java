/*
 * Base for map network requests. It passes the URL, header provider and listeners straight to
 * NetworkRequest, adds no fields, and defines no MapRequest priority itself.
 */
package com.sysazo.components.map3.request;

import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;

/**
 * マップ用リクエスト。
 */
public abstract class AbstractMapRequest<T> extends NetworkRequest<T> implements MapRequest {

    public AbstractMapRequest(String url, RequestHeaderProvider headerProvider,
                              NetworkRequest.SuccessListener<T> listener, NetworkRequest.ErrorListener errorListener) {
        super(url, headerProvider, listener, errorListener);
    }

}

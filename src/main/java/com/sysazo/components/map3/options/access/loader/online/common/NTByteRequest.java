/*
 * Turns a map network response into its raw body bytes, paired with the response's cache entry.
 * Any exception thrown while reading the body becomes a Volley ParseError result instead of
 * escaping from the parse step.
 */
package com.sysazo.components.map3.options.access.loader.online.common;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.request.CancelableMapRequest;
import com.sysazo.components.map3.request.MapRequest;

/**
 * バイナリレスポンスのリクエスト
 */
public class NTByteRequest extends CancelableMapRequest<byte[]> {

    public NTByteRequest(final String url, final RequestHeaderProvider headerProvider,
                         final NetworkRequest.SuccessListener<byte[]> listener,
                         final NetworkRequest.ErrorListener errorListener,
                         final MapRequest.CancelListener cancelListener) {
        super(url, headerProvider, listener, errorListener, cancelListener);
    }

    /**
     * Called by the base request to convert the network response; the bytes are passed on
     * undecoded.
     */
    @Override
    protected Response<byte[]> parseNTNetworkResponse(NetworkRequest.NetworkResponse response) {
        byte[] data;
        try {
            data = response.getData();
        } catch (Exception e) {
            // Only a thrown exception leads here; a null body from getData raises nothing and
            // reaches the success result as null.
            return Response.error(new ParseError());
        }
        return Response.success(data, response.getCacheEntry());
    }
}

/*
 * Fetches map icon data as text. The constructor passes the URL, header provider and the success,
 * error and cancel listeners to the cancelable base request, and the parse hook turns the raw
 * response body into a String.
 */
package com.sysazo.components.map3.options.access.loader.online.mapicon;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.request.CancelableMapRequest;
import com.sysazo.components.map3.request.MapRequest;

import java.io.UnsupportedEncodingException;

/**
 * 地図アイコン情報を取得するリクエスト.
 */
public class NTMapIconRequest extends CancelableMapRequest<String> {

    public NTMapIconRequest(final String url,
                            final RequestHeaderProvider provider,
                            final NetworkRequest.SuccessListener<String> listener,
                            final NetworkRequest.ErrorListener errorListener,
                            final MapRequest.CancelListener cancelListener) {
        super(url, provider, listener, errorListener, cancelListener);
    }

    @Override
    protected Response<String> parseNTNetworkResponse(final NetworkRequest.NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header; Volley's parser falls
            // back to ISO-8859-1 when no charset is given.
            parsed = new String(response.getData(), com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.getHeaders()));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name becomes a ParseError response rather than a thrown
            // exception.
            return Response.error(new ParseError());
        }
        // The decoded text is returned with the response's cache entry.
        return Response.success(parsed, response.getCacheEntry());
    }
}

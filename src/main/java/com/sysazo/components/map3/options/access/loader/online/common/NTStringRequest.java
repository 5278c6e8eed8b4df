/*
 * Turns a map network response into text, paired with the response's cache entry. The charset
 * comes from the response headers through Volley's HttpHeaderParser.parseCharset, which defaults
 * to ISO-8859-1 when the Content-Type header names no charset. Any exception during decoding, such
 * as an unsupported charset name, becomes a ParseError result.
 */
package com.sysazo.components.map3.options.access.loader.online.common;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.request.CancelableMapRequest;
import com.sysazo.components.map3.request.MapRequest;

/**
 * 文字列レスポンスのリクエスト
 */
public class NTStringRequest extends CancelableMapRequest<String> {

    public NTStringRequest(final String url, final RequestHeaderProvider headerProvider,
                           final NetworkRequest.SuccessListener<String> listener,
                           final NetworkRequest.ErrorListener errorListener,
                           final MapRequest.CancelListener cancelListener) {
        super(url, headerProvider, listener, errorListener, cancelListener);
    }

    @Override
    protected Response<String> parseNTNetworkResponse(NetworkRequest.NetworkResponse response) {
        String data;
        try {
            // Example: Content-Type application/json; charset=utf-8 yields utf-8; an unknown
            // charset name throws UnsupportedEncodingException, caught below.
            data = new String(response.getData(), com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.getHeaders()));
        } catch (Exception e) {
            return Response.error(new ParseError());
        }
        return Response.success(data, response.getCacheEntry());
    }
}

/*
 * Issues a cancellable map request whose response body is decoded into text and wrapped as a
 * typhoon response. The body bytes are decoded with the charset named in the response headers. Any
 * failure during decoding or wrapping becomes a Volley ParseError instead of being thrown to the
 * caller.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.online.typhoon.value.NTTyphoonResponse;
import com.sysazo.components.map3.request.CancelableMapRequest;
import com.sysazo.components.map3.request.MapRequest;

/**
 * 台風情報リクエストを発行するクラスです。
 */
public class NTTyphoonRequest extends CancelableMapRequest<NTTyphoonResponse> {

    /**
     * コンストラクタ
     *
     * @param url アクセス先URL
     * @param headerProvider ヘッダー情報のプロバイダー
     * @param listener レスポンス受信リスナ
     * @param errorListener エラーリスナー
     * @param cancelListener キャンセルリスナ
     */
    public NTTyphoonRequest(String url, RequestHeaderProvider headerProvider, NetworkRequest.SuccessListener<NTTyphoonResponse> listener, NetworkRequest.ErrorListener errorListener, MapRequest.CancelListener cancelListener) {
        super(url, headerProvider, listener, errorListener, cancelListener);
    }

    @Override
    protected Response<NTTyphoonResponse> parseNTNetworkResponse(final NetworkRequest.NetworkResponse networkResponse) {
        NTTyphoonResponse parseResponse;
        try {
            // Volley's parseCharset reads the charset from the Content-Type header and falls back
            // to its default when none is given.
            final String jsonString = new String(networkResponse.getData(), com.android.volley.toolbox.HttpHeaderParser.parseCharset(networkResponse.getHeaders()));
            parseResponse = new NTTyphoonResponse(jsonString);
        } catch (Exception e) {
            // Catching every exception means a bad charset name or a failing constructor is
            // reported as a ParseError through the error listener.
            return Response.error(new ParseError());
        }
        // Passing the response's cache entry lets the request layer cache the decoded result.
        return Response.success(parseResponse, networkResponse.getCacheEntry());
    }
}

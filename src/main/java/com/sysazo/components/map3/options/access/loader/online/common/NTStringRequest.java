package com.sysazo.components.map3.options.access.loader.online.common;

import com.a.a.k;
import com.a.a.n;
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
    protected n<String> parseNTNetworkResponse(NetworkRequest.NetworkResponse response) {
        String data;
        try {
            data = new String(response.getData(), com.a.a.a.e_2.a(response.getHeaders()));
        } catch (Exception e) {
            return n.a(new k());
        }
        return n.a(data, response.getCacheEntry());
    }
}

package com.sysazo.components.map3.options.access.loader.online.common;

import com.a.a.k;
import com.a.a.n;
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

    @Override
    protected n<byte[]> parseNTNetworkResponse(NetworkRequest.NetworkResponse response) {
        byte[] data;
        try {
            data = response.getData();
        } catch (Exception e) {
            return n.a(new k());
        }
        return n.a(data, response.getCacheEntry());
    }
}

/*
 * A map network request that carries a mutable queue priority, defaulting to NORMAL, and notifies
 * an optional listener whenever it is cancelled.
 */
package com.sysazo.components.map3.request;

import com.android.volley.DefaultRetryPolicy;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;

/**
 * マップ用リクエスト。
 */
public abstract class CancelableMapRequest<T> extends NetworkRequest<T> implements MapRequest {

    private CancelListener mOnCancelListener;
    private com.sysazo.components.map3.request.Priority mPriority = com.sysazo.components.map3.request.Priority.NORMAL;

    public CancelableMapRequest(String url, RequestHeaderProvider headerProvider,
                                NetworkRequest.SuccessListener<T> listener, NetworkRequest.ErrorListener errorListener,
                                CancelListener cancelListener) {
        super(url, headerProvider, listener, errorListener);
        mOnCancelListener = cancelListener;
        // Volley retry policy: a 20000 ms timeout, one retry, and a backoff multiplier of 1.0, so
        // the retry keeps the same timeout.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    @Override
    public com.sysazo.components.map3.request.Priority getMapRequestPriority() {
        return mPriority;
    }

    public void setMapRequestPriority(com.sysazo.components.map3.request.Priority priority) {
        mPriority = priority;
    }

    @Override
    public void cancel() {
        // RequestQueue also reaches this method when it rejects or trims the request, so the
        // listener fires for those drops as well.
        super.cancel();
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel();
        }
    }

}

package com.sysazo.components.map3.request;

import com.android.volley.DefaultRetryPolicy;
import com.sysazo.components.common.internal.net.request.BaseRequest;
import com.sysazo.components.common.net.RequestHeaderProvider;

/**
 * マップ用リクエスト。
 */
public abstract class CancelableMapRequest<T> extends BaseRequest<T> implements MapRequest {

    private CancelListener mOnCancelListener;
    private Priority mPriority = Priority.NORMAL;

    public CancelableMapRequest(String url, RequestHeaderProvider headerProvider,
                                BaseRequest.ResponseListener<T> listener, BaseRequest.ErrorListener errorListener,
                                CancelListener cancelListener) {
        super(url, headerProvider, listener, errorListener);
        mOnCancelListener = cancelListener;
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    @Override
    public Priority getMapRequestPriority() {
        return mPriority;
    }

    public void setMapRequestPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel();
        }
    }

}

/*
 * Abstract base for request results that pairs a result with the parameter object that produced
 * it. The parameter is set once in the constructor and is only read afterwards through the getter.
 */
package com.sysazo.components.map3.options.access.loader.common.value;

/**
 * 基底リクエスト結果クラス
 */
public abstract class NTBaseRequestResult<T extends NTBaseRequestParams> {

    /**
     * Has no setter, so it keeps the parameter passed to the constructor; null is stored as given.
     */
    private T mRequestParam;

    public NTBaseRequestResult(T requestParam) {
        mRequestParam = requestParam;
    }

    public T getRequestParam() {
        return mRequestParam;
    }
}

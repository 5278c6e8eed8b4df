/*
 * Carries no fields, so all instances are interchangeable as request parameters.
 */
package com.sysazo.components.map3.options.access.loader.common.value.typhoon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 台風情報リクエストのリクエストパラメータ.
 */
public class NTTyphoonMainRequestParam extends NTBaseRequestParams {

    public NTTyphoonMainRequestParam() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Any instance of this class or a subclass counts as equal, since there is no state to
        // compare. null is never equal.
        return (o instanceof NTTyphoonMainRequestParam);
    }

    @Override
    public int hashCode() {
        // A fixed hash tied to the class gives every equal object the same hash, as equals
        // requires.
        return NTTyphoonMainRequestParam.class.hashCode();
    }
}

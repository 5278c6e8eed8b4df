/*
 * Request parameter naming one route ID. Equality and hash code both come from the ID, so two
 * requests for the same route act as one key in hash-based collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 経路詳細データのリクエストのパラメータです.
 */

public class NTCustomizedRouteShapeMainRequestParam extends NTBaseRequestParams {

    private String mRouteId;

    public NTCustomizedRouteShapeMainRequestParam(String routeId) {
        mRouteId = routeId;
    }

    /**
     * Reached from equals(Object) after the cast. mRouteId is dereferenced here and in hashCode,
     * so the constructor must receive a non-null ID.
     */
    private boolean equals(NTCustomizedRouteShapeMainRequestParam param) {
        return (mRouteId.equals(param.getRouteId()));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTCustomizedRouteShapeMainRequestParam) {
            return equals((NTCustomizedRouteShapeMainRequestParam) o);
        }
        return false;
    }

    /**
     * リクエストする経路IDを取得します.
     *
     * @return 経路ID
     */
    public String getRouteId() {
        return mRouteId;
    }

    @Override
    public int hashCode() {
        return mRouteId.hashCode();
    }
}

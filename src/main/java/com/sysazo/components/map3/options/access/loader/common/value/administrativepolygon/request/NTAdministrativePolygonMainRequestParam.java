/*
 * Request parameter for fetching polygon data, identified by a single code string.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 行政区画ポリゴンデータ取得リクエストパラメータ
 */
public class NTAdministrativePolygonMainRequestParam extends NTBaseRequestParams {
    /**
     * Must be non-null, because equals and hashCode call methods on it.
     */
    private String mCode;

    /**
     * コンストラクタ。
     *
     * @param code 行政区画コード
     */
    public NTAdministrativePolygonMainRequestParam(String code) {
        mCode = code;
    }

    /**
     * Equality is a plain string comparison of the codes.
     */
    private boolean equals(NTAdministrativePolygonMainRequestParam o) {
        return mCode.equals(o.getCode());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativePolygonMainRequestParam) {
            return equals((NTAdministrativePolygonMainRequestParam) o);
        }
        return false;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal parameters always give equal
        // hashes.
        return mCode.hashCode();
    }
}

/*
 * Request parameter for route shape metadata, keyed by a serial. Equality and hash code both
 * follow the serial, so equal requests collapse into one key in hash-based collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 経路詳細データのメタデータのリクエストのパラメータです.
 */

public class NTCustomizedRouteShapeMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTCustomizedRouteShapeMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    public NTCustomizedRouteShapeMetaRequestParam(String serial) {
        // Null or empty input is replaced by DEFAULT_SERIAL, so mSerial is never null and equals
        // and hashCode can safely dereference it. The no-argument constructor takes this same
        // path.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    private boolean equals(NTCustomizedRouteShapeMetaRequestParam param) {
        return (mSerial.equals(param.getSerial()));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTCustomizedRouteShapeMetaRequestParam) {
            return equals((NTCustomizedRouteShapeMetaRequestParam) o);
        }
        return false;
    }

    /**
     * リクエストするシリアルを取得します.
     *
     * @return シリアル
     */
    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }
}

/*
 * Request parameter for fetching code meta information, keyed only by a serial that is normalized
 * so it is never null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 行政区画コードメタ情報取得リクエストパラメータ
 */
public class NTAdministrativeCodeMetaRequestParam extends NTBaseRequestParams {
    /**
     * Substituted whenever the given serial is null or empty.
     */
    public static final String DEFAULT_SERIAL = "";
    private String mSerial;

    /**
     * コンストラクタ。
     *
     * @param serial シリアル
     */
    public NTAdministrativeCodeMetaRequestParam(String serial) {
        // Normalizing null and empty input to one constant means equals and hashCode never see a
        // null serial, and both inputs produce equal parameters.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    private boolean equals(NTAdministrativeCodeMetaRequestParam o) {
        // The serial is never null here, because the constructor always replaces null.
        return mSerial.equals(o.getSerial());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativeCodeMetaRequestParam) {
            return equals((NTAdministrativeCodeMetaRequestParam) o);
        }
        return false;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }
}

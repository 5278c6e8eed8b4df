/*
 * Request parameter for fetching polygon meta information, keyed by a serial that is normalized so
 * it is never null. The no-argument form uses the default serial.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 行政区画ポリゴンメタ情報取得リクエストパラメータ
 */
public class NTAdministrativePolygonMetaRequestParam extends NTBaseRequestParams {
    public static final String DEFAULT_SERIAL = "";
    private String mSerial;

    /**
     * シリアルを空文字にしてコンストラクタを呼ぶ。
     */
    public NTAdministrativePolygonMetaRequestParam() {
        // Delegates so that both constructors share one normalization path.
        this(DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ。
     *
     * @param serial シリアル
     */
    public NTAdministrativePolygonMetaRequestParam(String serial) {
        // Null and empty both become DEFAULT_SERIAL, so new Param(null), new Param("") and new
        // Param() are all equal.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    private boolean equals(NTAdministrativePolygonMetaRequestParam o) {
        // The serial is never null here, because the constructor always substitutes the default.
        return mSerial.equals(o.getSerial());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativePolygonMetaRequestParam) {
            return equals((NTAdministrativePolygonMetaRequestParam) o);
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

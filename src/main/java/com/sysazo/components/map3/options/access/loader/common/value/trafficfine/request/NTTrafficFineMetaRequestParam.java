/*
 * Request parameter for the fine-street version request, keyed by a serial string. The serial is
 * never null, because null or empty input is replaced by DEFAULT_SERIAL.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * バージョン情報リクエストのリクエストパラメータ.
 */
public class NTTrafficFineMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    /**
     * Delegates with DEFAULT_SERIAL, which gives the same value as passing null.
     */
    public NTTrafficFineMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ.
     */
    public NTTrafficFineMetaRequestParam(String serial) {
        // Normalizing here lets equals and hashCode call methods on mSerial directly. For example,
        // new NTTrafficFineMetaRequestParam(null) equals new NTTrafficFineMetaRequestParam().
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    /**
     * 値が等しいか比較.
     */
    private boolean equals(NTTrafficFineMetaRequestParam another) {
        return mSerial.equals(another.getSerial());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTTrafficFineMetaRequestParam) {
            return equals((NTTrafficFineMetaRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }

    /**
     * serial値を取得.
     */
    public String getSerial() {
        return mSerial;
    }
}

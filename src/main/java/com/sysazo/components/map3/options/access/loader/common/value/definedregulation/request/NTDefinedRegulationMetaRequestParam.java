/*
 * Request key for regulation meta information, identified only by a serial string. Both
 * constructors reduce a null or empty serial to DEFAULT_SERIAL, so mSerial is never null and
 * equals and hashCode can use it directly.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * デフォルトの規制に関するメタ情報のリクエストパラメータ.
 */
public class NTDefinedRegulationMetaRequestParam extends NTBaseRequestParams {
    public static final String DEFAULT_SERIAL = "";

    private String mSerial = DEFAULT_SERIAL;

    public NTDefinedRegulationMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    /**
     * Example: new NTDefinedRegulationMetaRequestParam(null) and one built with "" both equal the
     * no-arg instance and share its hash.
     */
    public NTDefinedRegulationMetaRequestParam(String serial) {
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTDefinedRegulationMetaRequestParam) {
            return equals((NTDefinedRegulationMetaRequestParam) o);
        }

        return false;
    }

    /**
     * Serial equality alone decides equality, because the class holds no other field.
     */
    private boolean equals(NTDefinedRegulationMetaRequestParam requestParam) {
        return mSerial.equals(requestParam.getSerial());
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }
}

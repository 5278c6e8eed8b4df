/*
 * Request key for indoor map meta data, identified by a serial string; the no-argument constructor
 * requests with DEFAULT_SERIAL.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTMapIndoorMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTMapIndoorMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    public NTMapIndoorMetaRequestParam(String serial) {
        // Null or empty input is replaced by DEFAULT_SERIAL, so mSerial is never null and equals
        // and hashCode can dereference it; passing null or an empty string yields equal requests.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    private boolean equals(NTMapIndoorMetaRequestParam other) {
        return mSerial.equals(other.getSerial());
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other instanceof NTMapIndoorMetaRequestParam) {
            return equals((NTMapIndoorMetaRequestParam) other);
        } else {
            return false;
        }
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }
}

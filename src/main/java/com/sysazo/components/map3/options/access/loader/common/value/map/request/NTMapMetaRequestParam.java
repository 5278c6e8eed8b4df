/*
 * Request key for map meta data, identified by a serial and carrying a local-mode flag that
 * defaults to false through the shorter constructors; equality and hash use the serial only, so
 * the flag never splits two requests apart.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTMapMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;
    private Boolean mIsLocalMode;

    public NTMapMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    public NTMapMetaRequestParam(String serial) {
        this(serial, false);
    }

    public NTMapMetaRequestParam(String serial, boolean isLocalMode) {
        // Null or empty serials become DEFAULT_SERIAL, keeping mSerial non-null for equals and
        // hashCode; new NTMapMetaRequestParam() and new NTMapMetaRequestParam(null) are therefore
        // equal.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
        mIsLocalMode = isLocalMode;
    }

    private boolean equals(NTMapMetaRequestParam other) {
        return mSerial.equals(other.getSerial());
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other instanceof NTMapMetaRequestParam) {
            return equals((NTMapMetaRequestParam) other);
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

    public boolean isLocalMode() {
        return mIsLocalMode;
    }
}

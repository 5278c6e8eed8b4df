/*
 * Request parameter that identifies a satellite metadata load by a serial string. Equality and
 * hash code use only the normalized serial, so params with the same serial collapse to one key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTMapSatelliteMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTMapSatelliteMetaRequestParam(String serial) {
        // Null and empty input both become DEFAULT_SERIAL. As a result, getSerial, equals and
        // hashCode never see null, and a param built with null equals one built with an empty
        // string.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    private boolean equals(NTMapSatelliteMetaRequestParam object) {
        return mSerial.equals(object.getSerial());
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o instanceof NTMapSatelliteMetaRequestParam) {
                return equals((NTMapSatelliteMetaRequestParam) o);
            }
            return false;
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

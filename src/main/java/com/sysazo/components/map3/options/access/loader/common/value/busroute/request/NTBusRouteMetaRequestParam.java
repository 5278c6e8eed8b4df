/*
 * Requests bus route meta information for a serial, with the no-argument constructor using
 * DEFAULT_SERIAL; two params are equal and hash alike exactly when their serial strings are equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * バス路線の付加情報を取得するためのリクエストパラメータ.
 */
public class NTBusRouteMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTBusRouteMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    public NTBusRouteMetaRequestParam(final String serial) {
        mSerial = serial;
    }

    private boolean equals(final NTBusRouteMetaRequestParam rhs) {
        if (rhs == null) {
            return false;
        }
        // Serials are compared with String.equals, so matching is exact and case-sensitive.
        return mSerial.equals(rhs.getSerial());
    }

    @Override
    public boolean equals(final Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs instanceof NTBusRouteMetaRequestParam) {
            return equals((NTBusRouteMetaRequestParam) rhs);
        }
        return false;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        // Hashes only the serial to stay consistent with equals.
        return mSerial.hashCode();
    }
}

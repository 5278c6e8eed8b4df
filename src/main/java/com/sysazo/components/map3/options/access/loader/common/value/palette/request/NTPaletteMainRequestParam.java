/*
 * Request parameters for a palette network request: a palette key paired with a serial string.
 * Equality and hashing both use these two fields, so two parameters for the same key and serial
 * behave as one entry in hash-based collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;

/**
 * パレットネットワークリクエストのリクエストパラメータ.
 */
public class NTPaletteMainRequestParam extends NTBaseRequestParams {

    /**
     * The one-argument constructor uses this serial, so such parameters equal ones built with an
     * empty serial for the same key.
     */
    public static final String DEFAULT_SERIAL = "";

    private String mSerial;
    private NTPaletteKey mKey;

    public NTPaletteMainRequestParam(NTPaletteKey key) {
        this(key, DEFAULT_SERIAL);
    }

    public NTPaletteMainRequestParam(NTPaletteKey key, String serial) {
        mSerial = serial;
        mKey = key;
    }

    /**
     * Calls equals directly on this object's fields, so a null serial or key throws
     * NullPointerException here.
     */
    private boolean equals(NTPaletteMainRequestParam other) {
        return mSerial.equals(other.getSerial()) && mKey.equals(other.getKey());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTPaletteMainRequestParam) {
            return equals((NTPaletteMainRequestParam) o);
        }
        return false;
    }

    public NTPaletteKey getKey() {
        return mKey;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal parameters always hash alike.
        return mSerial.hashCode() ^ mKey.hashCode();
    }
}

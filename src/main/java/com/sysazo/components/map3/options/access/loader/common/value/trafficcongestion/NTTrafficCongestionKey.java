/*
 * Identifies a traffic congestion request by request date, VICS flag and probe flag. Equality and
 * hash code cover all three fields, so equal keys match in hash-based maps.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion;

import java.util.Date;

/**
 * 渋滞情報リクエストを識別するキー。
 */
public class NTTrafficCongestionKey {

    /**
     * Sentinel that replaces a null request date, which keeps mRequestDate non-null so equals and
     * hashCode can call it directly.
     */
    private static final Date DEFAULT_REQUEST_DATE = new Date(0);
    private Date mRequestDate;
    private Boolean mVicsEnabled;
    private Boolean mProveEnabled;

    public NTTrafficCongestionKey(Date requestDate, boolean vicsEnabled, boolean probeEnabled) {
        mRequestDate = (requestDate == null) ? DEFAULT_REQUEST_DATE : requestDate;
        mVicsEnabled = vicsEnabled;
        mProveEnabled = probeEnabled;
    }

    public Date getRequestDate() {
        // The sentinel maps back to null. A key built with new Date(0) also returns null here,
        // because it equals the sentinel.
        if (mRequestDate.equals(DEFAULT_REQUEST_DATE)) {
            return null;
        }
        return mRequestDate;
    }

    public boolean isVicsEnabled() {
        return mVicsEnabled;
    }

    public boolean isProveEnabled() {
        return mProveEnabled;
    }

    private boolean equals(NTTrafficCongestionKey object) {
        return mRequestDate.equals(object.mRequestDate) &&
                mVicsEnabled.equals(object.isVicsEnabled()) &&
                mProveEnabled.equals(object.isProveEnabled());
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o instanceof NTTrafficCongestionKey) {
                return equals((NTTrafficCongestionKey) o);
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal flags cancel under XOR: 1231^1231 and 1237^1237 are both 0. So (true,true) and
        // (false,false) with the same date share a hash code, and equals still tells them apart.
        return mRequestDate.hashCode() ^ mVicsEnabled.hashCode() ^ mProveEnabled.hashCode();
    }
}

/*
 * Holds an immutable pairing of a geographic location with a timestamp, either of which may be
 * null. It gives the pair value semantics, so two instances with equal fields compare and hash
 * alike.
 */
package com.sysazo.location;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.components.common.location.NTGeoLocation;

public final class AppLocationData {

    private final NTGeoLocation geoLocation;
    private final Long timeStamp;

    public AppLocationData(NTGeoLocation geoLocation, Long timeStamp) {

        this.geoLocation = geoLocation;
        this.timeStamp = timeStamp;
    }

    public NTGeoLocation getGeoLocation() {
        return geoLocation;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof AppLocationData)) return false;

        AppLocationData rhs = (AppLocationData) other;

        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so null
        // fields compare without a NullPointerException.
        return Intrinsics.areEqual(this.geoLocation, rhs.geoLocation) &&
                Intrinsics.areEqual(this.timeStamp, rhs.timeStamp);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, which keeps the hash consistent with the null-tolerant equals.
        return (geoLocation != null ? geoLocation.hashCode() : 0) * 31 + (timeStamp != null ? timeStamp.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AppLocationData(geoLocation=" + this.geoLocation + ", timeStamp=" + this.timeStamp + ")";
    }

}

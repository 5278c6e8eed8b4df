/*
 * Immutable, serializable value that pairs a required Provider with an optional LinkBack. Its
 * equality, hash and text form are all built from just those two fields.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Affiliate implements Serializable {

    private final Provider provider;

    private final LinkBack linkback;

    public Affiliate(Provider provider, LinkBack linkback) {
        // A null provider is rejected with an exception here, while linkback may be null.
        Intrinsics.checkParameterIsNotNull(provider, "provider");
        this.provider = provider;
        this.linkback = linkback;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Affiliate) {
            // Both fields are compared with a null-tolerant check, so two instances with a null
            // linkback are equal when their providers are equal.
            return ((obj == this) || (Intrinsics.areEqual(this.provider, ((Affiliate) obj).provider) && Intrinsics.areEqual(this.linkback, ((Affiliate) obj).linkback)));
        }
        return false;
    }

    public int hashCode() {
        Provider provider = this.provider;
        // For a provider hash of 5 and a null linkback, the result is 5*31+0 = 155.
        int hashCode = (provider == null ? 0 : provider.hashCode()) * 31;
        LinkBack linkBack = this.linkback;
        return hashCode + (linkBack != null ? linkBack.hashCode() : 0);
    }

    public String toString() {
        return "Affiliate(provider=" + this.provider + ", linkback=" + this.linkback + ")";
    }

    public final Provider getProvider() {
        return this.provider;
    }

    public final LinkBack getLinkback() {
        return this.linkback;
    }
}

/*
 * Holds an immutable pair of entry and exit strings, either of which may be null, with equality,
 * hashing and text built from both.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Gateway {
    private final String enter;
    private final String exit;

    public Gateway() {
        // With no arguments, both strings start as null.
        this(null, null);
    }

    public Gateway(String enter, String exit) {
        this.enter = enter;
        this.exit = exit;
    }

    // Each bit of the mask marks an argument that falls back to its default (null).
    public /* synthetic */ Gateway(String enter, String exit, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps the given entry and sets exit to null, while mask 3 leaves
        // both null.
        this((mask & 1) != 0 ? null : enter, (mask & 2) != 0 ? null : exit);
    }

    public String getEnter() {
        return this.enter;
    }

    public String getExit() {
        return this.exit;
    }

    @Override
    public final int hashCode() {
        String value = this.enter;
        int exitHash = 0;
        // A null field adds 0 to the hash; for example, a null entry and an exit of "b" (hash 98)
        // give 0*31+98=98.
        int hashCode = (value != null ? value.hashCode() : 0) * 31;
        value = this.exit;
        if (value != null) {
            exitHash = value.hashCode();
        }
        return ((hashCode + exitHash) | 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Gateway) {
                Gateway gateway = (Gateway) obj;
                // Two null values count as equal here, so two instances with both fields null are
                // equal.
                if (Intrinsics.areEqual(this.enter, gateway.enter) && Intrinsics.areEqual(this.exit, gateway.exit)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "Gateway(enter=" + this.enter + ", exit=" + this.exit + ")";
    }
}

/*
 * Immutable value saying whether a place is open, whether it is open around the clock, and an
 * optional status text. Equality and hashing both use all three fields in that order.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class OpeningHours implements Serializable {
    private final boolean open;
    private final boolean open24h;
    private final String status;

    public OpeningHours(boolean open, boolean open24h, String status) {
        this.open = open;
        this.open24h = open24h;
        this.status = status;
    }

    public final boolean getOpen() {
        return this.open;
    }

    public final boolean getOpen24h() {
        return this.open24h;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        // A true flag counts as 1 and false as 0. For example, open=true, open24h=false and
        // status=null give (1*31 + 0)*31 + 0 = 961.
        int openHash = this.open ? 1 : 0;
        if (openHash != 0) {
            openHash = 1;
        }
        int result = openHash * 31;
        int open24hHash = this.open24h ? 1 : 0;
        if (open24hHash != 0) {
            open24hHash = 1;
        }
        int result2 = (result + open24hHash) * 31;
        String status = this.status;
        // A null status adds 0, so it hashes the same as a status whose own hash is 0.
        return result2 + (status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OpeningHours(open=" + this.open + ", open24h=" + this.open24h + ", status=" + this.status + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpeningHours)) {
            return false;
        }
        OpeningHours openingHours = (OpeningHours) obj;
        // The flags compare by ==, while status uses a null-safe comparison, so two null statuses
        // are equal.
        return this.open == openingHours.open && this.open24h == openingHours.open24h && Intrinsics.areEqual(this.status, openingHours.status);
    }
}

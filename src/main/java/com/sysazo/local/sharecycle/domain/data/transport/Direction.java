/*
 * Immutable pair of optional up and down strings, with value equality, hashing and a text form
 * over both.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Direction {
    private final String down;
    private final String up;

    /**
     * Mask 3 sets both low bits, so the no-argument form gives empty strings for up and down
     * rather than null.
     */
    public Direction() {
        this(null, null, 3, null);
    }

    /**
     * Accepts null for either value, so getUp and getDown may return null for objects built
     * through this constructor.
     */
    public Direction(String up, String down) {
        this.up = up;
        this.down = down;
    }

    // Each bit of mask set means the matching argument falls back to ""
    public Direction(String up, String down, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : up, (mask & 2) != 0 ? "" : down);
    }

    public final String getDown() {
        return this.down;
    }

    public final String getUp() {
        return this.up;
    }

    @Override
    public int hashCode() {
        // The hash is upHash * 31 + downHash, with 0 for a null side. Two empty strings give 0 *
        // 31 + 0 = 0, the same as two nulls, yet equals still tells the two apart.
        String up = this.up;
        int downHash = 0;
        int upPart = (up != null ? up.hashCode() : 0) * 31;
        String down = this.down;
        if (down != null) {
            downHash = down.hashCode();
        }
        return upPart + downHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Direction)) {
            return false;
        }
        Direction direction = (Direction) obj;
        return Intrinsics.areEqual(this.up, direction.up) && Intrinsics.areEqual(this.down, direction.down);
    }

    @Override
    public String toString() {
        return "Direction(up=" + this.up + ", down=" + this.down + ")";
    }
}

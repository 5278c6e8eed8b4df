/*
 * Describes a place as a code, a display name and a Coordinate, with value equality across all
 * three. Equality and hashing of the coordinate are left to Coordinate, so two addresses match
 * only when their strings match and their lat and lon also compare equal bit for bit.
 */
package com.sysazo.local.sharecycle.domain.data.address;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.Coordinate;

import java.io.Serializable;

public final class Address implements Serializable {

    private final String code;
    private final String name;
    private final Coordinate coord;

    public Address(final String code, final String name, final Coordinate coord) {
        this.code = code;
        this.name = name;
        this.coord = coord;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final Coordinate getCoord() {
        return coord;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Address)) return false;

        final Address address = (Address) obj;
        // For coord this calls Coordinate.equals when both are non-null, and a null coord matches
        // only another null coord.
        return Intrinsics.areEqual(code, address.code)
                && Intrinsics.areEqual(name, address.name)
                && Intrinsics.areEqual(coord, address.coord);
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // Uses Coordinate.hashCode, which keeps the hash consistent with the coordinate comparison
        // in equals.
        result = 31 * result + (coord != null ? coord.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Address(code=" + code + ", name=" + name + ", coord=" + coord + ")";
    }
}

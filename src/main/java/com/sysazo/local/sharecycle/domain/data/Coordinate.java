/*
 * Represents a latitude/longitude pair as a Serializable value object whose equality and hash both
 * come from the bit patterns of the two doubles.
 */
package com.sysazo.local.sharecycle.domain.data;

import java.io.Serializable;

public final class Coordinate implements Serializable {

    public static final Companion Companion = new Companion();

    private final double lat;
    private final double lon;

    public Coordinate(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLon() {
        return lon;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Coordinate)) return false;

        final Coordinate coordinate = (Coordinate) obj;
        // Double.compare rather than == makes NaN equal to itself and tells 0.0 from -0.0, which
        // matches the doubleToLongBits hashing below.
        return Double.compare(lat, coordinate.lat) == 0
                && Double.compare(lon, coordinate.lon) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(lat);
        // Folds the 64-bit pattern into an int by XORing its high and low halves.
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lon);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Coordinate(lat=" + lat + ", lon=" + lon + ")";
    }

    public static final class Companion {

        private Companion() {

        }
    }
}

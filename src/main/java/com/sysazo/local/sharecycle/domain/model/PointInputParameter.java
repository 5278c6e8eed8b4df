/*
 * Serializable description of a chosen point: a coordinate plus an optional spot code, node and
 * name. It can be built from raw values, from a geo location with a name, or from a spot summary,
 * whose code is then stored as the spot. hasValidSpot and parseSpot interpret the spot as two
 * parts separated by "-". parseSpot consults hasValidSpot first, so it returns null instead of
 * failing on a badly formed code. Equality and hashing cover all five fields.
 */
package com.sysazo.local.sharecycle.domain.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;

import java.io.Serializable;
import java.util.List;

public final class PointInputParameter implements Serializable {
    private final double lat;
    private final double lon;
    /**
     * Not final, because the SpotSummary constructor assigns spot after delegating to the main
     * constructor.
     */
    private String spot;
    private String node;
    private final String name;

    // A valid spot code consists of exactly two parts separated by "-".
    public final boolean hasValidSpot() {
        CharSequence spotText = this.spot;
        boolean isEmpty;
        // Both null and "" count as empty and fail validation.
        if (spotText != null && spotText.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            String spotCode = this.spot;
            if (spotCode != null) {
                // With limit 0 the split is unbounded. For example, "A-12" gives ["A","12"] and is
                // valid, "A-1-2" gives three parts and "A" gives one, and both of those are
                // invalid. "-12" gives ["","12"] and passes.
                List parts = kotlin.text.StringsKt.split(spotCode, new String[]{"-"}, false, 0);
                boolean hasTwoParts;
                if (parts != null) {
                    hasTwoParts = parts.size() == 2;
                } else {
                    hasTwoParts = false;
                }

                if (hasTwoParts) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public final Pair<String, String> parseSpot() {
        if (this.hasValidSpot()) {
            String spotCode = this.spot;
            if (spotCode != null) {
                List<String> parts = kotlin.text.StringsKt.split(spotCode, new String[]{"-"}, false, 0);
                if (parts != null) {
                    // Safe to index 0 and 1 because hasValidSpot just confirmed exactly two parts.
                    // For "A-12" this yields Pair("A","12").
                    return new Pair<String, String>(parts.get(0), parts.get(1));
                }
            }
        }

        // Returned for a null, empty or wrongly split spot.
        return null;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    public final String getSpot() {
        return this.spot;
    }

    public final String getNode() {
        return this.node;
    }

    public final String getName() {
        return this.name;
    }

    public PointInputParameter(double lat, double lon, String spot, String node, String name) {
        super();
        this.lat = lat;
        this.lon = lon;
        this.spot = spot;
        this.node = node;
        this.name = name;
    }

    // Kotlin default-argument constructor: bits 4, 8 and 16 of the mask reset spot, node and name to null.
    public PointInputParameter(double lat, double lon, String spot, String node, String name, int defaultMask, DefaultConstructorMarker marker) {
        this(lat, lon, (defaultMask & 4) != 0 ? (String) null : spot, (defaultMask & 8) != 0 ? (String) null : node,
                (defaultMask & 16) != 0 ? (String) null : name);
    }

    public PointInputParameter(NTGeoLocation location, String name) {
        // Mask 12 is 4 plus 8, so spot and node become null while the name is kept.
        this(location.getLatitude(), location.getLongitude(), (String) null, (String) null, name, 12, (DefaultConstructorMarker) null);
        Intrinsics.checkParameterIsNotNull(location, "location");
        Intrinsics.checkParameterIsNotNull(name, "name");
    }

    public PointInputParameter(SpotSummary spot) {
        // Passes null for spot through the default-argument path. The spot code is set on the
        // following line.
        this(spot.getCoord().getLat(), spot.getCoord().getLon(), (String) null, (String) null, spot.getName(), 12, (DefaultConstructorMarker) null);
        Intrinsics.checkParameterIsNotNull(spot, "spot");
        // Overwrites the null set during delegation. The code is not checked here, so hasValidSpot
        // may still be false.
        this.spot = spot.getCode();
    }

    public String toString() {
        return "PointInputParameter(lat=" + this.lat + ", lon=" + this.lon + ", spot=" + this.spot + ", node=" + this.node + ", name=" + this.name + ")";
    }

    public int hashCode() {
        long latBits = Double.doubleToLongBits(this.lat);
        // Fields are folded in as lat, lon, spot, node, name with a factor of 31; null strings
        // contribute 0.
        int result = (int) (latBits ^ latBits >>> 32);
        long lonBits = Double.doubleToLongBits(this.lon);
        result = (result * 31 + (int) (lonBits ^ lonBits >>> 32)) * 31;
        String value = this.spot;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.node;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.name;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Double.compare is used for the coordinates so NaN matches NaN, in step with the
            // bit-based hashCode.
            if (other instanceof PointInputParameter && Double.compare(this.lat, ((PointInputParameter) other).lat) == 0 && Double.compare(this.lon, ((PointInputParameter) other).lon) == 0 && Intrinsics.areEqual(this.spot, ((PointInputParameter) other).spot) && Intrinsics.areEqual(this.node, ((PointInputParameter) other).node) && Intrinsics.areEqual(this.name, ((PointInputParameter) other).name)) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

}

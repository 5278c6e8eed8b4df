/*
 * Serializable coordinate model. GeoPoint holds lat and lon behind getters, and its constructors
 * are reachable only through subclasses. Word is the subclass shown: it pairs a non-null word with
 * a coordinate. Word keeps its own copies of the coordinates, and its equality, hashing and string
 * form use only those copies and the word.
 */
package com.sysazo.local.sharecycle.domain.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public abstract class GeoPoint implements Serializable {
    private final double lat;
    private final double lon;

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    /**
     * Private, so only the marker constructor below can build the base, which means only
     * subclasses can.
     */
    private GeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    // Constructor used by the subclasses; the marker argument is always null.
    public GeoPoint(double lat, double lon, DefaultConstructorMarker marker) {
        this(lat, lon);
    }

    public static final class Word extends GeoPoint {
        private final String word;
        /**
         * These copies receive the same values passed to the base constructor, so getLat and
         * getLon agree with them.
         */
        private final double lat2;
        private final double lon2;

        public final String getWord() {
            return word;
        }

        public String toString() {
            return "Word(word=" + word + ", lat=" + lat2 + ", lon=" + lon2 + ")";
        }

        @Override
        public int hashCode() {
            String word = this.word;
            // Fields are folded in as word, lat2, lon2, multiplying by 31 between steps. Each
            // double contributes the XOR of the high and low halves of its bit pattern.
            int result = (word != null ? word.hashCode() : 0) * 31;
            long latBits = Double.doubleToLongBits(lat2);
            result = (result + (int) (latBits ^ latBits >>> 32)) * 31;
            long lonBits = Double.doubleToLongBits(lon2);
            return result + (int) (lonBits ^ lonBits >>> 32);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Word) {
                    Word that = (Word) other;
                    // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                    // which keeps equals consistent with the bit-based hashCode.
                    if (Intrinsics.areEqual(this.word, that.word) && (Double.compare(lat2, that.lat2) == 0)
                            && Double.compare(lon2, that.lon2) == 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public Word(String word, double lat, double lon) {
            // The base fields are set before the word null check, so a null word fails only after
            // the super call.
            super(lat, lon, (DefaultConstructorMarker) null);
            Intrinsics.checkParameterIsNotNull(word, "word");
            this.word = word;
            this.lat2 = lat;
            this.lon2 = lon;
        }
    }
}

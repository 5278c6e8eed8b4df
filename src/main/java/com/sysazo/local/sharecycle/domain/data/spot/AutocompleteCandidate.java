/*
 * Immutable, Serializable value holder for nine fields: three required strings (type, code and
 * name) and six optional values, including a nullable Integer distance and a Coordinate. Instances
 * come from the primary constructor, or from the mask constructor, which nulls selected optional
 * arguments and then delegates to it. After construction, state is only read through the getters.
 * equals and hashCode both walk the same nine fields in the same order.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.Coordinate;

import java.io.Serializable;

public final class AutocompleteCandidate implements Serializable {

    /**
     * Only type, code and name are null-checked on construction, so this field and the five other
     * optional ones may hold null.
     */
    private final String addressCode;
    private final String addressName;
    private final String categoryCode;
    private final String categoryName;
    private final String code;
    private final Coordinate coord;
    /**
     * Nullable: a null distance adds 0 to the hash and prints as "null".
     */
    private final Integer distance;
    private final String name;
    private final String type;

    public AutocompleteCandidate(String type, String code, String name, String addressCode, String addressName, Integer distance, Coordinate coordinate, String categoryCode, String categoryName) {
        // These checks run before any field is assigned, so a null type, code or name fails
        // construction and no instance is created.
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.type = type;
        this.code = code;
        this.name = name;
        this.addressCode = addressCode;
        this.addressName = addressName;
        this.distance = distance;
        this.coord = coordinate;
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching optional argument with null.
    public AutocompleteCandidate(String type, String code, String name, String addressCode, String addressName, Integer distance, Coordinate coordinate, String categoryCode, String categoryName, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 are never tested, so type, code and name always pass through unchanged.
        // For example, mask 40 (8 + 32) nulls addressCode and distance and keeps the other
        // optional arguments.
        this(type, code, name, (mask & 8) != 0 ? (String) null : addressCode, (mask & 16) != 0 ? (String) null : addressName, (mask & 32) != 0 ? (Integer) null : distance, (mask & 64) != 0 ? (Coordinate) null : coordinate, (mask & 128) != 0 ? (String) null : categoryCode, (mask & 256) != 0 ? (String) null : categoryName);
    }

    public boolean equals(Object obj) {
        if (obj instanceof AutocompleteCandidate) {
            // The identity test skips the field comparison. Otherwise Intrinsics.areEqual compares
            // each field null-safely, treats two nulls as equal and stops at the first mismatch.
            return ((obj == this) || (Intrinsics.areEqual(this.type, ((AutocompleteCandidate) obj).type) && Intrinsics.areEqual(this.code, ((AutocompleteCandidate) obj).code) && Intrinsics.areEqual(this.name, ((AutocompleteCandidate) obj).name) && Intrinsics.areEqual(this.addressCode, ((AutocompleteCandidate) obj).addressCode) && Intrinsics.areEqual(this.addressName, ((AutocompleteCandidate) obj).addressName) && Intrinsics.areEqual(this.distance, ((AutocompleteCandidate) obj).distance) && Intrinsics.areEqual(this.coord, ((AutocompleteCandidate) obj).coord) && Intrinsics.areEqual(this.categoryCode, ((AutocompleteCandidate) obj).categoryCode) && Intrinsics.areEqual(this.categoryName, ((AutocompleteCandidate) obj).categoryName)));
        }
        // An object of any other type, or null, is never equal.
        return false;
    }

    public int hashCode() {
        String type = this.type;
        int categoryNameHash = 0;
        // Builds a polynomial hash with multiplier 31. Each field's hash is added and the running
        // total is multiplied by 31 before the next field, so type ends up weighted by 31^8. A
        // null field adds 0, and int overflow wraps silently.
        int hashCode = (type != null ? type.hashCode() : 0) * 31;
        String code = this.code;
        int hashCode2 = (hashCode + (code != null ? code.hashCode() : 0)) * 31;
        String name = this.name;
        int hashCode3 = (hashCode2 + (name != null ? name.hashCode() : 0)) * 31;
        String addressCode = this.addressCode;
        int hashCode4 = (hashCode3 + (addressCode != null ? addressCode.hashCode() : 0)) * 31;
        String addressName = this.addressName;
        int hashCode5 = (hashCode4 + (addressName != null ? addressName.hashCode() : 0)) * 31;
        Integer distance = this.distance;
        int hashCode6 = (hashCode5 + (distance != null ? distance.hashCode() : 0)) * 31;
        Coordinate coordinate = this.coord;
        int hashCode7 = (hashCode6 + (coordinate != null ? coordinate.hashCode() : 0)) * 31;
        String categoryCode = this.categoryCode;
        int hashCode8 = (hashCode7 + (categoryCode != null ? categoryCode.hashCode() : 0)) * 31;
        String categoryName = this.categoryName;
        // categoryName is the last term and is added without a further multiply by 31.
        if (categoryName != null) {
            categoryNameHash = categoryName.hashCode();
        }
        return hashCode8 + categoryNameHash;
    }

    public String toString() {
        // A null field appears as the text "null".
        return "AutocompleteCandidate(type=" + this.type + ", code=" + this.code + ", name=" + this.name + ", addressCode=" + this.addressCode + ", addressName=" + this.addressName + ", distance=" + this.distance + ", coord=" + this.coord + ", categoryCode=" + this.categoryCode + ", categoryName=" + this.categoryName + ")";
    }

    public final String getType() {
        return this.type;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAddressCode() {
        return this.addressCode;
    }

    public final String getAddressName() {
        return this.addressName;
    }

    /**
     * May return null, since distance is optional.
     */
    public final Integer getDistance() {
        return this.distance;
    }

    public final Coordinate getCoord() {
        return this.coord;
    }

    public final String getCategoryCode() {
        return this.categoryCode;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }
}

/*
 * Immutable serializable value holding three strings: link, direction and section. The constructor
 * rejects null for each of them. Equality, hashing and toString compare or print all three fields
 * in declaration order.
 */
package com.sysazo.local.sharecycle.domain.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class OperationTrainLink implements Serializable {
    private final String link;
    private final String direction;
    private final String section;

    public OperationTrainLink(String link, String direction, String section) {
        super();
        Intrinsics.checkParameterIsNotNull(link, "link");
        Intrinsics.checkParameterIsNotNull(direction, "direction");
        // All three checks run before any field is assigned, so an instance never has a null
        // field.
        Intrinsics.checkParameterIsNotNull(section, "section");
        this.link = link;
        this.direction = direction;
        this.section = section;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getDirection() {
        return this.direction;
    }

    public final String getSection() {
        return this.section;
    }

    public String toString() {
        return "OperationTrainLink(link=" + this.link + ", direction=" + this.direction + ", section=" + this.section + ")";
    }

    public int hashCode() {
        String link2 = this.link;
        // The hash is ((h(link)*31 + h(direction))*31 + h(section)). The null guards always take
        // the hashCode branch, because the constructor forbids null.
        int result = ((link2 != null ? link2.hashCode() : 0) * 31);
        String direction2 = this.direction;
        result = (result + (direction2 != null ? direction2.hashCode() : 0)) * 31;
        String section2 = this.section;
        return result + (section2 != null ? section2.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OperationTrainLink) {
                OperationTrainLink that = (OperationTrainLink) other;
                // Instances are equal only when all three strings match; a different runtime class
                // always gives false.
                if (Intrinsics.areEqual(this.link, that.link) && Intrinsics.areEqual(this.direction, that.direction) && Intrinsics.areEqual(this.section, that.section)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

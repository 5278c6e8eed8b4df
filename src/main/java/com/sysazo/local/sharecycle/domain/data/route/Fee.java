/*
 * Holds an immutable label and integer amount pair, with equality, hashing and text built from
 * both fields, so two instances with the same label and amount count as the same entry.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.Intrinsics;

public final class Fee {
    private final String label;
    private final int value;

    public Fee(String label, int value) {
        // Rejects a null label at construction, so the label is non-null for the object's whole
        // life.
        Intrinsics.checkParameterIsNotNull(label, "label");
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return this.label;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        String label = this.label;
        // Combines label hash times 31 plus amount; for example label "a" (hash 97) and amount 5
        // give 97*31+5=3012.
        return (((label != null ? label.hashCode() : 0) * 31) + this.value) | 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once; otherwise only another instance with an equal
        // label and identical amount matches.
        if (this != obj) {
            if (obj instanceof Fee) {
                Fee fee = (Fee) obj;
                if (Intrinsics.areEqual(this.label, fee.label)) {
                    if (this.value == fee.value) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Fee(label=" + this.label + ", value=" + this.value + ")";
    }
}

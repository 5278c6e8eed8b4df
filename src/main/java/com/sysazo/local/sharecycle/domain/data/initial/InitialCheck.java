/*
 * Immutable, serializable wrapper around a single InitialCheckItem, with equality and hashing
 * handed to the wrapped item so that two checks with equal items count as equal.
 */
package com.sysazo.local.sharecycle.domain.data.initial;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class InitialCheck implements Serializable {

    private final InitialCheckItem item;

    public InitialCheck(InitialCheckItem item) {
        // Throws on a null item, so getItem never returns null for an instance built here.
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    public final InitialCheckItem getItem() {
        return this.item;
    }

    public String toString() {
        return "InitialCheck(item=" + this.item + ")";
    }

    public int hashCode() {
        InitialCheckItem initialCheckItem = this.item;
        if (initialCheckItem != null) {
            return initialCheckItem.hashCode();
        }
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so comparing with null returns false without a separate
        // check.
        return (other instanceof InitialCheck) && Intrinsics.areEqual(this.item, ((InitialCheck) other).item);
    }
}

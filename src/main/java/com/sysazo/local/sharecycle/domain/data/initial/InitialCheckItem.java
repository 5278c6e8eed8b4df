/*
 * Immutable, serializable value holding one flag, needsForceUpdate, whose equality and hash depend
 * on that flag alone.
 */
package com.sysazo.local.sharecycle.domain.data.initial;

import java.io.Serializable;

public final class InitialCheckItem implements Serializable {

    private final boolean needsForceUpdate;

    public InitialCheckItem(boolean needsForceUpdate) {
        this.needsForceUpdate = needsForceUpdate;
    }

    public final boolean getNeedsForceUpdate() {
        return this.needsForceUpdate;
    }

    public String toString() {
        return "InitialCheckItem(needsForceUpdate=" + this.needsForceUpdate + ")";
    }

    public int hashCode() {
        boolean needsForceUpdate = this.needsForceUpdate;
        // The hash is 1 when the flag is true; otherwise the fall-through below returns 0, giving
        // exactly two possible hashes.
        if (needsForceUpdate) {
            return 1;
        }
        return needsForceUpdate ? 1 : 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only the flag is compared, so any two items with the same flag value are equal.
        return (other instanceof InitialCheckItem) && this.needsForceUpdate == ((InitialCheckItem) other).needsForceUpdate;
    }
}

/*
 * Wraps a single Address as a Serializable item. Equality, hash and text form all come from the
 * wrapped address, so two wrappers are equal exactly when their addresses are.
 */
package com.sysazo.local.sharecycle.domain.data.address;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class AddressItem implements Serializable {
    private final Address item;

    public AddressItem(final Address item) {
        this.item = item;
    }

    public final Address getItem() {
        return item;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AddressItem)) return false;

        final AddressItem addressItem = (AddressItem) obj;
        return Intrinsics.areEqual(item, addressItem.item);
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0, which matches equals, where two items holding null compare
        // equal.
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AddressItem(item=" + item + ")";
    }
}

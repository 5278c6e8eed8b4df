/*
 * Wraps the Autocomplete value of a response in an immutable holder that compares and hashes by
 * that one value.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

public final class AutocompleteResponse {
    private final Autocomplete item;

    /**
     * Rejects a null Autocomplete, so every response holds a value.
     */
    public AutocompleteResponse(Autocomplete autocomplete) {
        Intrinsics.checkParameterIsNotNull(autocomplete, "item");
        this.item = autocomplete;
    }

    public final Autocomplete getItem() {
        return this.item;
    }

    public String toString() {
        return "AutocompleteResponse(item=" + this.item + ")";
    }

    /**
     * The hash is just the wrapped value's hash, so two responses with equal items hash alike.
     */
    public int hashCode() {
        Autocomplete autocomplete = this.item;
        return autocomplete != null ? autocomplete.hashCode() : 0;
    }

    /**
     * Equal when the other object is also a response whose wrapped item is equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof AutocompleteResponse) && Intrinsics.areEqual(this.item, ((AutocompleteResponse) obj).item)) {
                return true;
            }
            return false;
        }
        return true;
    }
}

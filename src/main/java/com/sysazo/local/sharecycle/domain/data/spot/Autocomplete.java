/*
 * Wraps a non-null list of AutocompleteItem entries as a value whose equality, hash and text form
 * all delegate to that list.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Autocomplete {

    private final List<AutocompleteItem> list;

    public Autocomplete(List<? extends AutocompleteItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // The reference is stored as given, not copied, so later changes the caller makes to the
        // list show through getList, equals and hashCode.
        this.list = (List<AutocompleteItem>) list;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Autocomplete) {
            return ((obj == this) || Intrinsics.areEqual(this.list, ((Autocomplete) obj).list));
        }
        return false;
    }

    public int hashCode() {
        List<AutocompleteItem> list = this.list;
        return list != null ? list.hashCode() : 0;
    }

    public String toString() {
        return "Autocomplete(list=" + this.list + ")";
    }

    public final List<AutocompleteItem> getList() {
        return this.list;
    }
}

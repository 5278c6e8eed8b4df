/*
 * Immutable id and name pair that is equal and hashed by both fields. The constructor rejects a
 * null id or name and throws before either field is assigned.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Provider implements Serializable {
    private final String id;
    private final String name;

    public Provider(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int nameHash = 0;
        // The hash is id*31 + name, with each null counted as 0. For example, id "a" (97) and name
        // "b" (98) give 97*31 + 98 = 3105.
        int idHash = (id != null ? id.hashCode() : 0) * 31;
        String name = this.name;
        if (name != null) {
            nameHash = name.hashCode();
        }
        return idHash + nameHash;
    }

    @Override
    public String toString() {
        return "Provider(id=" + this.id + ", name=" + this.name + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Provider)) {
            return false;
        }
        Provider provider = (Provider) obj;
        // Compares id first, then name; both must match for two providers to be equal.
        return Intrinsics.areEqual(this.id, provider.id) && Intrinsics.areEqual(this.name, provider.name);
    }
}

/*
 * Immutable value pairing a non-null id with a non-null name, compared and hashed on both fields
 * together.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

public final class Destination {
    private final String id;
    private final String name;

    /**
     * A null id or name makes the Kotlin Intrinsics check throw before either field is assigned.
     */
    public Destination(String id, String name) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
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
        // The hash is idHash * 31 + nameHash. For id "a" and name "b" that is 97 * 31 + 98 = 3105.
        String id = this.id;
        int nameHash = 0;
        int idPart = (id != null ? id.hashCode() : 0) * 31;
        String name = this.name;
        if (name != null) {
            nameHash = name.hashCode();
        }
        return idPart + nameHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Destination)) {
            return false;
        }
        Destination destination = (Destination) obj;
        // Intrinsics.areEqual compares with equals and treats two nulls as equal.
        return Intrinsics.areEqual(this.id, destination.id) && Intrinsics.areEqual(this.name, destination.name);
    }

    @Override
    public String toString() {
        return "Destination(id=" + this.id + ", name=" + this.name + ")";
    }
}

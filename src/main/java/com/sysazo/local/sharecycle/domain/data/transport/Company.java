/*
 * Immutable, serializable value holding an id and a name that must not be null, plus an optional
 * icon name. Equality, hashing and the text form all cover the three fields together.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Company implements Serializable {
    private final String id;
    private final String name;
    private final String iconName;

    /**
     * Kotlin's Intrinsics check throws for a null id or name before any field is set. iconName is
     * stored unchecked and may be null.
     */
    public Company(String id, String name, String iconName) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
        this.iconName = iconName;
    }

    public final String getIconName() {
        return this.iconName;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // The fields fold as (idHash * 31 + nameHash) * 31 + iconHash, using 0 for a null icon
        // name. For id "a", name "b" and no icon this is (97 * 31 + 98) * 31 + 0 = 96255.
        String id = this.id;
        int iconNameHash = 0;
        int idPart = (id != null ? id.hashCode() : 0) * 31;
        String name = this.name;
        int namePart = (idPart + (name != null ? name.hashCode() : 0)) * 31;
        String iconName = this.iconName;
        if (iconName != null) {
            iconNameHash = iconName.hashCode();
        }
        return namePart + iconNameHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Company)) {
            return false;
        }
        Company company = (Company) obj;
        // Intrinsics.areEqual compares with equals and treats two nulls as equal, so two companies
        // without an icon name can still match.
        return Intrinsics.areEqual(this.id, company.id) && Intrinsics.areEqual(this.name, company.name) && Intrinsics.areEqual(this.iconName, company.iconName);
    }

    @Override
    public String toString() {
        return "Company(id=" + this.id + ", name=" + this.name + ", iconName=" + this.iconName + ")";
    }
}

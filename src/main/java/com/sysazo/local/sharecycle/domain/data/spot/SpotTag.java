/*
 * Identifies one tag of a spot by id and display name, both required non-null at construction;
 * equality and hash use both values, so tags with the same id but different names are distinct.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * スポットのタグ情報
 */
public final class SpotTag implements Serializable {

    /** ID */
    private final String id;

    /** 名前 */
    private final String name;

    public SpotTag(String id, String name) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotTag)) return false;

        SpotTag spotTag = (SpotTag) other;
        if (!Intrinsics.areEqual(this.id, spotTag.id)) return false;
        if (!Intrinsics.areEqual(this.name, spotTag.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For id "a" and name "b" this gives 31 * 97 + 98 = 3105.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SpotTag(id=" + id + ", name=" + name + ')';
    }

}

/*
 * Holds a serializable, immutable category made of a code, a display name and its reading, with
 * value equality over all three strings.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Implements Serializable so a category can travel wherever a serialized object is needed. Its
 * three String fields are themselves serializable.
 */
public final class Category implements Serializable {
    private final String code;
    private final String name;
    private final String ruby;

    /**
     * All three values must be non-null. toSpot builds categories with an empty code.
     */
    public Category(String code, String name, String ruby) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(ruby, "ruby");
        this.code = code;
        this.name = name;
        this.ruby = ruby;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRuby() {
        return this.ruby;
    }

    public String toString() {
        return "Category(code=" + this.code + ", name=" + this.name + ", ruby=" + this.ruby + ")";
    }

    /**
     * Folds code, name and ruby with a multiplier of 31. With code "a" (97), name "b" (98) and
     * ruby "c" (99) it gives (97*31+98)*31+99 = 96354.
     */
    public int hashCode() {
        String str = this.code;
        int rubyHash = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.name;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.ruby;
        if (str2 != null) {
            rubyHash = str2.hashCode();
        }
        return hashCode + rubyHash;
    }

    /**
     * Two categories are equal only when code, name and ruby all match, so entries with the same
     * name but a different reading stay distinct.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof Category) && Intrinsics.areEqual(this.code, ((Category) obj).code) && Intrinsics.areEqual(this.name, ((Category) obj).name) && Intrinsics.areEqual(this.ruby, ((Category) obj).ruby)) {
                return true;
            }
            return false;
        }
        return true;
    }
}

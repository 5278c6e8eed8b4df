/*
 * Holds a category record of four strings (code, name, ruby, level) with value semantics: two
 * instances are equal only when every field matches, and hashCode combines the same four fields so
 * that equal objects hash alike. The fields are final and the class is Serializable, so a record
 * keeps its values wherever it is passed or stored.
 */
package com.sysazo.local.sharecycle.domain.data;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Category implements Serializable {

    private final String code;
    private final String name;
    private final String ruby;
    private final String level;

    public Category(final String code, final String name,
                    final String ruby, final String level) {
        this.code = code;
        this.name = name;
        this.ruby = ruby;
        this.level = level;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final String getRuby() {
        return ruby;
    }

    public final String getLevel() {
        return level;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Category)) return false;

        final Category category = (Category) obj;
        // Intrinsics.areEqual counts two nulls as equal and a null against a non-null as unequal,
        // so a null field never throws here.
        return Intrinsics.areEqual(code, category.code)
                && Intrinsics.areEqual(name, category.name)
                && Intrinsics.areEqual(ruby, category.ruby)
                && Intrinsics.areEqual(level, category.level);
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (ruby != null ? ruby.hashCode() : 0);
        result = 31 * result + (level != null ? level.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Category(code=" + code + ", name=" + name + ", ruby=" + ruby + ", level=" + level + ")";
    }
}

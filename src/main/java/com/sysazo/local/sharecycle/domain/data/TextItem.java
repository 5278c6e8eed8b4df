/*
 * Holds a label/value string pair with value equality, a matching hash and a readable toString.
 */
package com.sysazo.local.sharecycle.domain.data;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class TextItem implements Serializable {

    private String label;
    private String value;

    public final String getLabel() {
        return label;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TextItem)) return false;

        final TextItem textItem = (TextItem) obj;
        return Intrinsics.areEqual(label, textItem.label)
                && Intrinsics.areEqual(value, textItem.value);
    }

    @Override
    public int hashCode() {
        // Uses the multiply-by-31 combination with null counted as 0. For example, an item whose
        // label and value are both null hashes to 31*0+0 = 0, which is consistent with equals.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextItem(label=" + label + ", value=" + value + ")";
    }
}

/*
 * Serializable value type holding two nullable Integer levels, caution and warning, compared field
 * by field in equals and hashCode so equal pairs hash alike; toString renders both through a small
 * nested formatter.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.AbstractMap;

/**
 * 注意度を設定するクラス
 */
public final class CautionLevels implements Serializable, Cloneable {

    /** 注意 */
    private Integer caution;

    /** 警告 */
    private Integer warning;

    public Integer getCaution() {
        return caution;
    }

    public Integer getWarning() {
        return warning;
    }

    public CautionLevels copy() {
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CautionLevels)) {
            return false;
        }

        CautionLevels other = (CautionLevels) o;
        // Null-aware comparison: two nulls match, null against a value does not, and otherwise
        // Integer.equals decides; warning follows the same rule below.
        if (caution == null ? other.caution != null : !caution.equals(other.caution)) {
            return false;
        }
        if (warning == null ? other.warning != null : !warning.equals(other.warning)) {
            return false;
        }

        return true;
    }


    @Override
    public int hashCode() {
        // With both fields null the result is 31 * (31 * 17 + 0) + 0 = 16337; each non-null field
        // adds its Integer hash at its own step.
        int result = 17;
        result = 31 * result + (caution == null ? 0 : caution.hashCode());
        result = 31 * result + (warning == null ? 0 : warning.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Output is the Object form followed by braces, for example
        // CautionLevels@hash{caution=1,warning=null}, since each entry prints as key=value and the
        // entries are joined with commas.
        return ToStringFormatter.format(
                super.toString(),
                new ToStringFormatter.NamedValue("caution", caution),
                new ToStringFormatter.NamedValue("warning", warning));
    }

    /**
     * toString()のフォーマッター
     */
    private final static class ToStringFormatter {

        // Nested classes ===========================================
        /** フォーマッター用の Key-Value ペア */
        private static class NamedValue extends AbstractMap.SimpleEntry<String, String> {
            private NamedValue(String key, Object value) {
                // Values are turned into strings up front, with null written as the text "null".
                super(key, value == null ? "null" : value.toString());
            }
        }

        private static String format(String className, NamedValue... namedValues) {
            return String.format("%s{%s}", className, TextUtils.join(",", namedValues));
        }
    }

}

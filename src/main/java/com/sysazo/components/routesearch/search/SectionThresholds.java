/*
 * Holds optional caution and warning levels for the width, height and turn angle of a route
 * section. It offers a check for whether any of the three is set, and a toString built by a nested
 * formatter. Each threshold is printed as label=value entries joined by commas inside braces, and
 * a missing threshold is printed as null.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.AbstractMap;

/**
 * 経路のセクション区間の注意・警告を表示する閾値情報を格納するクラス.
 *
 */
public final class SectionThresholds implements Serializable {
    /**
     * 道幅の閾値情報.
     */
    private CautionLevels widthThreshold;
    /**
     * 道の高さの閾値情報.
     */
    private CautionLevels heightThreshold;
    /**
     * 道のカーブの閾値情報.
     */
    private CautionLevels turnAngleThreshold;

    /**
     * 何れかの種類の閾値情報を保持しているかを判別する
     *
     * @return 何れかの閾値情報を保持している場合true。<br>
     * すべて保持しない場合false
     */
    public boolean hasThreshold() {
        // True when at least one of the three thresholds is non-null; false only when all three
        // are null.
        return this.widthThreshold != null
                || this.heightThreshold != null
                || this.turnAngleThreshold != null;
    }


    @Override
    public String toString() {
        class Threshold extends ThresholdFormatter.LabeledValue {
            Threshold(String label, CautionLevels level) {
                // A null level prints as the text null; otherwise its caution and warning values
                // are formatted as a nested brace block, for example {caution=3,warning=2}.
                super(label, level == null ? "null" : ThresholdFormatter.formatEntries(
                        new ThresholdFormatter.LabeledValue("caution", level.getCaution()),
                        new ThresholdFormatter.LabeledValue("warning", level.getWarning())));
            }

        }
        // The result starts with Object.toString; for example, a width threshold with caution 3
        // and warning 2 and no other thresholds gives
        // …{widthThreshold={caution=3,warning=2},heightThreshold=null,turnAngleThreshold=null}.
        return ThresholdFormatter.format(super.toString(),
                new Threshold("widthThreshold", widthThreshold),
                new Threshold("heightThreshold", heightThreshold),
                new Threshold("turnAngleThreshold", turnAngleThreshold));
    }

    final static private class ThresholdFormatter {

        private static String format(String base, LabeledValue... objects) {
            // TextUtils.join calls toString on each entry, and SimpleEntry prints as key=value.
            return String.format("%s{%s}", base, TextUtils.join(",", objects));
        }

        private static String formatEntries(LabeledValue... entries) {
            return format("", entries);
        }

        private static class LabeledValue extends AbstractMap.SimpleEntry<String, String> {
            private LabeledValue(String key, Object value) {
                // The value is turned into a string when the entry is built, so a null value is
                // stored as the text null.
                super(key, value == null ? "null" : value.toString());
            }

        }
    }
}

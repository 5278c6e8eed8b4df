/*
 * Date and time pattern strings: for a time of 9:05, TIME_SPLIT_COLON yields 09:05, and
 * DATETIME_MILLISEC adds milliseconds after the seconds.
 */
package com.sysazo.local.sharecycle.util;

public enum TimeFormat {
    TIME_SPLIT_COLON("HH:mm"),
    DATETIME_RFC3339("yyyy-MM-dd'T'HH:mm:ss"),
    DATETIME_FOR_TRAIN_ACCIDENT_REPORT("M/d HH:mm"),
    DATETIME_MILLISEC("yyyy-MM-dd HH:mm:ss.SSS");

    private final String pattern;

    private TimeFormat(String str) {
        this.pattern = str;
    }

    public final String getPattern() {
        return this.pattern;
    }
}

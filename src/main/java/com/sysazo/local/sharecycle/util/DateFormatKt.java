/*
 * Formats dates to text and parses text back to dates with the pattern held by a TimeFormat,
 * always in Locale.US so month and day names do not follow the device language.
 */
package com.sysazo.local.sharecycle.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateFormatKt {
    public static final String formatDate(TimeFormat timeFormat, Date date) {
        Intrinsics.checkParameterIsNotNull(timeFormat, "format");
        Intrinsics.checkParameterIsNotNull(date, "date");
        // A new SimpleDateFormat per call keeps that class's mutable state from being shared
        // across threads.
        String format = new SimpleDateFormat(timeFormat.getPattern(), Locale.US).format(date);
        Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(format.\u2026, Locale.US).format(date)");
        return format;
    }

    public static final Date parseDate(TimeFormat timeFormat, String formatString) throws ParseException {
        Intrinsics.checkParameterIsNotNull(timeFormat, "format");
        Intrinsics.checkParameterIsNotNull(formatString, "formatString");
        // This throws ParseException when the start of the text does not match the pattern, and
        // text left after a match is ignored.
        Date parse = new SimpleDateFormat(timeFormat.getPattern(), Locale.US).parse(formatString);
        Intrinsics.checkExpressionValueIsNotNull(parse, "SimpleDateFormat(format.\u2026e.US).parse(formatString)");
        return parse;
    }
}

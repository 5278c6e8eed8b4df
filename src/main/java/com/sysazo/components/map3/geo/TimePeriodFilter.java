/*
 * Decides whether a moment falls inside an optional start and end period given as date and time
 * strings, and holds a DayOfWeek list to test membership against. setStart and setEnd validate and
 * store the strings. isInPeriod parses them on every call, fills in missing times, and compares at
 * minute precision with both ends inclusive.
 */
package com.sysazo.components.map3.geo;

import com.sysazo.components.map3.common.MapScaleUtils.DayOfWeek;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 現在表示されるべきアイテムのVisibilityを判断するクラス
 */
public class TimePeriodFilter {

    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    private String startDate = null;
    private String startTime = null;
    private String endDate = null;
    private String endTime = null;

    private List<DayOfWeek> items;

    /**
     * Parses and formats with the same pattern and returns null on a parse failure. The returned
     * text is the format's own rendering, not the input string.
     */
    private String reformat(String date, SimpleDateFormat oldFormat) {
        Date src = null;
        try {
            src = oldFormat.parse(date);
        } catch (ParseException ignored) {
            return null;
        }
        return oldFormat.format(src);
    }

    private Date parseStart() {
        if (startDate == null) {
            return null;
        }

        // A start without a time begins at 00:00, and an end without one stops at 23:59, so
        // date-only bounds cover whole days.
        String startValue = startDate + " " + (startTime == null ? "00:00" : startTime);

        try {
            return dateTimeFormat.parse(startValue);
        } catch (ParseException ignored) {
            return null;
        }
    }

    private Date parseEnd() {
        if (endDate == null) {
            return null;
        }

        String endValue = endDate + " " + (endTime == null ? "23:59" : endTime);

        try {
            return dateTimeFormat.parse(endValue);
        } catch (ParseException ignored) {
            return null;
        }
    }

    /**
     * 元データには存在しない秒以下のデータを切り捨てる.
     */
    private Date truncateToMinute(Date time) {
        // Rebuilding a cleared Calendar from year down to minute drops seconds and milliseconds.
        // For example, 23:59:40 becomes 23:59:00 and so still matches an end of 23:59.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        Calendar destCalendar = Calendar.getInstance();
        destCalendar.clear();
        destCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        return destCalendar.getTime();
    }

    public void setStart(String date, String time) {
        String newDate = date != null ? reformat(date, dateFormat) : null;
        String newTime = time != null ? reformat(time, timeFormat) : null;
        // A time with no usable date is ignored, and the previous start is kept. A null or
        // unparsable date together with a null time clears the start.
        if (newDate == null && newTime != null) {
            return;
        }
        startDate = newDate;
        startTime = newTime;
    }

    public void setItems(List<DayOfWeek> items) {
        this.items = items;
    }

    /**
     * 指定されたアイテムを含むかどうか
     * @param item アイテム.
     * @return 含む場合はtrue.
     */
    public boolean containsItem(DayOfWeek item) {
        if (item == null) {
            return false;
        }
        return items.contains(item);
    }

    /**
     * 現在表示されるべきアイテムかどうか
     * @param time 時刻
     * @return 表示されるべきならtrue.
     */
    public boolean isInPeriod(Date time) {
        if (time == null) {
            return false;
        }

        // Both parsed bounds have zero seconds, so truncating the input lets equal minutes compare
        // equal and count as inside.
        time = truncateToMinute(time);

        Date startDate = parseStart();
        Date endDate = parseEnd();

        if (startDate != null && startDate.compareTo(time) > 0) {
            // 表示開始時刻をこの時刻が過ぎていないので、表示されない
            return false;
        }
        if (endDate != null && endDate.compareTo(time) < 0) {
            // 表示終了時刻をすでにこの時刻が過ぎているので、表示されない
            return false;
        }
        return true;
    }

    public void setEnd(String date, String time) {
        String newDate = date != null ? reformat(date, dateFormat) : null;
        String newTime = time != null ? reformat(time, timeFormat) : null;
        // Same rule as setStart: a time with no usable date leaves the end unchanged.
        if (newDate == null && newTime != null) {
            return;
        }
        endDate = newDate;
        endTime = newTime;
    }


}

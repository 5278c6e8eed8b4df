/*
 * Copies the times and interval from a metadata record and expands the start-to-end range into the
 * list of forecast time strings that the manager uses as loader keys. Times are parsed and
 * formatted as yyyyMMddHHmm in the Asia/Tokyo zone.
 */
package com.sysazo.components.map3.render.manager.pollen;

import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMetaInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 花粉解析の要求のパラメータのメタ情報を提供するクラス.
 */
public class NTPollenMetaData {

    private static final TimeZone FORMAT_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");
    private String mBaseTime;
    private String mStartTime;
    private String mEndTime;
    private Integer mInterval;

    /**
     * SimpleDateFormat is not thread-safe, and getTimes, which uses it, is synchronized on this
     * instance.
     */
    private final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

    public NTPollenMetaData(NTPollenMetaInfo metaInfo) {
        mBaseTime = "";
        mStartTime = "";
        mEndTime = "";
        mInterval = 0;

        mBaseTime = metaInfo.getBaseTime();
        mStartTime = metaInfo.getStartTime();
        mEndTime = metaInfo.getEndTime();
        mInterval = metaInfo.getInterval();
    }

    /**
     * 花粉解析の基準時刻を返します.
     */
    public String getBaseTime() {
        return mBaseTime;
    }

    /**
     * 花粉解析の開始基準を返します.
     */
    public String getStartTime() {
        return mStartTime;
    }

    /**
     * 花粉解析の終了基準を返します.
     */
    public String getEndTime() {
        return mEndTime;
    }

    /**
     * 花粉解析の間隔を返します.
     */
    public Integer getInterval() {
        return mInterval;
    }

    /**
     * 花粉解析のリクエストする基準時刻リストを返します.
     */
    public synchronized List<String> getTimes() {
        List<String> times = new LinkedList<>();

        // Missing bounds or a non-positive interval return an empty list instead of entering the
        // loop.
        if (mStartTime.isEmpty() || mEndTime.isEmpty() || mInterval == null || mInterval <= 0) {
            return times;
        }

        // If either bound fails to parse, the exception is swallowed and the empty list is
        // returned.
        try {
            TIME_FORMAT.setTimeZone(FORMAT_TIME_ZONE);
            Date startDate = TIME_FORMAT.parse(mStartTime);
            Date endDate = TIME_FORMAT.parse(mEndTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            Date date = startDate;
            // Both ends are inclusive and the interval counts hours: a start of 0900, an end of
            // 1500 on the same day and an interval of 3 give 0900, 1200 and 1500.
            while (date.compareTo(endDate) <= 0) {
                times.add(TIME_FORMAT.format(date));
                calendar.add(Calendar.HOUR, mInterval);
                date = calendar.getTime();
            }
        } catch (ParseException ignored) {
        }

        return times;
    }

    /**
     * 花粉解析のメタ情報が空かを返します.
     */
    public boolean isEmpty() {
        // The interval is not checked here, so metadata that is not empty can still yield no
        // times.
        return mBaseTime.isEmpty() || mStartTime.isEmpty() || mEndTime.isEmpty();
    }
}

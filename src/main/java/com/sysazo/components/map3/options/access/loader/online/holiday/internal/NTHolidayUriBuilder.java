/*
 * Builds holiday API URLs from a host, an optional already-encoded path, and date-from and date-to
 * parameters formatted as yyyy-MM-dd. The one Uri.Builder is kept between calls, so callers clear
 * the query before adding each request's dates.
 */
package com.sysazo.components.map3.options.access.loader.online.holiday.internal;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 祝日取得APIのUriを作成する拡張函数群
 */
public class NTHolidayUriBuilder {

    /**
     * 日付定義:開始日付
     */
    private final String START_DATE_KEY = "date-from";

    /**
     * 日付定義:終了日付
     */
    private final String END_DATE_KEY = "date-to";

    /**
     * 日付リクエスト形式
     */
    private final SimpleDateFormat REQUEST_DATE_FORMATTER =
            new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Holds the host and path set in the constructor; only the query part changes after that.
     */
    private final Uri.Builder mBuilder;

    public NTHolidayUriBuilder(String urlHost) {
        this(urlHost, null);
    }

    public NTHolidayUriBuilder(String urlHost, String path) {
        mBuilder = Uri.parse(urlHost).buildUpon();
        if (path != null) {
            // The path is appended as already encoded, so any reserved characters in it must be
            // escaped by the caller.
            mBuilder.appendEncodedPath(path);
        }
    }

    /**
     * 終了日付を指定します
     *
     * @param date 日付
     */
    public void appendQueryEndDate(Date date) {
        // Locale.US keeps the digits ASCII, so a date is written as, for example, 2024-01-31,
        // using the JVM default time zone.
        mBuilder.appendQueryParameter(END_DATE_KEY, REQUEST_DATE_FORMATTER.format(date));
    }

    /**
     * クエリを追加します
     *
     * @param key   定義値
     * @param value 値
     */
    public void appendQueryParameter(String key, String value) {
        // Adds a key without removing an earlier one with the same name, so repeated keys appear
        // more than once.
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * 開始日付を指定します
     *
     * @param date 日付
     */
    public void appendQueryStartDate(Date date) {
        mBuilder.appendQueryParameter(START_DATE_KEY, REQUEST_DATE_FORMATTER.format(date));
    }

    /**
     * クエリを全消去します
     */
    public void clearQuery() {
        // Removes only query parameters; the host and path set in the constructor stay.
        mBuilder.clearQuery();
    }

    /**
     * URL文字列を作成します
     *
     * @return 構成したURL文字列
     */
    public String makeURL() {
        return mBuilder.build().toString();
    }
}

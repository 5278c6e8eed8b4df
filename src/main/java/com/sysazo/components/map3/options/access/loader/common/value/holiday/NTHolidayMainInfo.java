/*
 * Parses holiday JSON into a list of NTHolidayParseData entries read from the "items" key; create
 * is the only way to build an instance and returns null on empty input or any parse failure.
 */
package com.sysazo.components.map3.options.access.loader.common.value.holiday;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.parse.NTHolidayParseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 休日情報メイン取得クラス
 */
public class NTHolidayMainInfo {

    /**
     * Pattern Gson uses to turn each entry's date string into a Date, so dates must arrive in
     * yyyy-MM-dd form or parsing fails.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Starts as an empty list, so JSON without an items key still yields a non-null list.
     */
    @SerializedName(value = "items")
    private List<NTHolidayParseData> mHolidayList = new ArrayList<>();

    private NTHolidayMainInfo() {
    }

    /**
     * 渡されたJSON文字列からのインスタンス作成
     *
     * @return HolidayMainInfo インスタンス
     */
    public static NTHolidayMainInfo create(String holidayMainInfoStr) {
        if (TextUtils.isEmpty(holidayMainInfoStr)) {
            return null;
        }
        Gson gson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .create();
        NTHolidayMainInfo holidayMainInfo = null;
        try {
            holidayMainInfo = gson.fromJson(holidayMainInfoStr, NTHolidayMainInfo.class);
        } catch (Exception ignored) {
        }
        return holidayMainInfo;
    }

    /**
     * 休日情報リストの取得
     *
     * @return 休日情報リストの取得
     */
    public List<NTHolidayParseData> getHolidayList() {
        return mHolidayList;
    }
}

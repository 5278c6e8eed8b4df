/*
 * Groups weather forecast entries that share one forecast time string. The time is fixed when the
 * group is built, and addForecast silently drops any entry whose own time differs. Entries are
 * kept in a linked list in insertion order.
 */
package com.sysazo.components.map3.render.manager.weather.type;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 天気予報データグループ。
 */
public class NTWeatherForecastDataGroup {
    //予報日時
    private String mTime;

    //予報データ
    private List<NTLocationWeatherForecastData> mForecastDataList;

    /**
     * デフォルトコンストラクタ。
     */
    public NTWeatherForecastDataGroup() {
        // The group time is null, so only entries whose time is also null can be added.
        this(null);
    }

    /**
     * 簡易コンストラクタ。
     *
     * @param time 予報日時
     */
    public NTWeatherForecastDataGroup(String time) {
        this.mTime = time;
        this.mForecastDataList = new LinkedList<>();
    }

    /**
     * 指定予報データをリストに追加する。
     * また、時刻が等しくないデータは登録できない
     *
     * @param data 予報データ
     */
    public void addForecast(NTLocationWeatherForecastData data) {
        // TextUtils.equals treats two nulls as equal, so the comparison works when either time is
        // null.
        if (!TextUtils.equals(mTime, data.getTime())) {
            return;
        }
        mForecastDataList.add(data);
    }

    /**
     * 予報データリストを取得する。
     *
     * @return 予報データリスト
     */
    public List<NTLocationWeatherForecastData> getForecastDataList() {
        // This returns the internal list, not a copy, so callers that change it change the group.
        return mForecastDataList;
    }

    /**
     * 要素から予報日時文字列を取得する。
     *
     * @return 予報日時
     */
    public String getTime() {
        return mTime;
    }

    /**
     * 指定予報データをリストから除去する。
     */
    public boolean removeForecast(NTLocationWeatherForecastData data) {
        return mForecastDataList.remove(data);
    }

}

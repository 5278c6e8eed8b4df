/*
 * Plain data holders for weather along a searched route, grouped into alerts by area, rain levels
 * along the route, return-trip weather and destination weather. Every field is public and mutable
 * with no logic, so references stay null and numbers stay zero until a caller fills them. The
 * daily and weekly classes extend the shared weather class and add temperatures.
 */
package com.sysazo.components.routesearch.guidance;

import java.util.Date;

/**
 * 天気予報（ルート沿い）の結果を格納するクラスです.<br>
 *
 * <p>
 * 天気予報結果を格納するクラスです.<br>
 * </p>
 */
public class NTRouteWeatherInformation {

    /**
     * 天気状況を格納するクラスです.<br>
     */
    public static class NTWeatherInformation {

        /**
         * 天気名称<br>
         */
        public String mWeatherName;

        /**
         * 天気コード<br>
         */
        public int mWeatherCode;

        /**
         * 降水量<br>
         */
        public int mPrecipitationAmount;

        /**
         * 降水確率<br>
         */
        public int mPrecipitationPercentage;

        /**
         * 風速<br>
         */
        public int mWindSpeed;
    }

    /**
     * 天気警報の情報を格納するクラスです.<br>
     */
    public static class NTAlertInformation {

        /**
         * 天気警報コード種別<br>
         */
        public int mAlertCode;

        /**
         * 天気警報名称<br>
         */
        public String mAlertName;
    }

    /**
     * Alerts for one area: its code and name, the issue time and the alerts in force, listed
     * inside NTRouteAlertInformation.mAlertAreas.
     */
    public static class NTRouteAreaAlertInformation {

        /**
         * 天気警報エリアコード<br>
         */
        public int mAreaCode;

        /**
         * 天気警報エリア名称<br>
         */
        public String mAreaName;

        /**
         * 天気警報発効日時<br>
         */
        public Date mTime;

        /**
         * 各エリアの天気警報情報<br>
         */
        public NTAlertInformation[] mAlerts;
    }

    /**
     * ルート沿いの天気警報情報を格納するクラスです.<br>
     */
    public static class NTRouteAlertInformation {

        /**
         * エリアごとの天気警報情報のリスト<br>
         */
        public NTRouteAreaAlertInformation[] mAlertAreas;
    }

    /**
     * 降雨のクラス<br>
     * 経路毎の降雨レベルを格納するクラス<br>
     */
    public static class NTRouteRainInformation {

        /**
         * 天気情報<br>
         */
        public NTDailyWeatherInformation mDailyInfo;

        /**
         * 各経路上の雨レベルのリスト<br>
         */
        public int[] mRainLevels;
    }

    /**
     * 最新天気のクラス<br>
     * 最新の天気を格納するクラス<br>
     */
    public static class NTDailyWeatherInformation extends NTWeatherInformation {

        /**
         * 気温<br>
         */
        public int mTemperature;
    }

    /**
     * 週間天気のクラス<br>
     * 週間天気のクラス<br>
     * 天気状況のクラスを継承<br>
     */
    public static class NTWeeklyWeatherInformation extends NTWeatherInformation {

        /**
         * 最高気温<br>
         */
        public int mHighestTemperature;

        /**
         * 最低気温<br>
         */
        public int mLowestTemperature;
    }

    /**
     * 目的地の天気情報を格納するクラスです.<br>
     */
    public static class NTDestinationWeatherInformation {

        /**
         * 目的地の雨レベル.<br>
         */
        public int mRainLevel;

        /**
         * 目的地の毎日の天気.<br>
         */
        public NTDailyWeatherInformation[] mDailyInfos;

        /**
         * 目的地の週間天気.<br>
         */
        public NTWeeklyWeatherInformation mWeeklyInfo;
    }

    /**
     * Weather for the return trip: an array of daily entries together with a separate count,
     * mTimeNum, which nothing here keeps in step with the array length.
     */
    public static class NTWayBackWeatherInformation {

        /**
         * 帰路の天気.<br>
         */
        public NTDailyWeatherInformation[] mDailyInfos;

        /**
         * 時間数.<br>
         */
        public int mTimeNum;
    }

    /**
     * These are the four top-level results, and each stays null until assigned, so readers should
     * check each before use.
     */
    public NTRouteAlertInformation mRouteAlert;

    public NTRouteRainInformation mRouteRain;

    public NTWayBackWeatherInformation mWaybackWeather;

    public NTDestinationWeatherInformation mDestinationWeather;

}

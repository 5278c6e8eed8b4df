/*
 * Groups the parameters for one weather request into four optional parts: daily, weekly, alert and
 * rain. Index objects point into a part's mPoints array and pair that position with a wanted time,
 * converted from seconds since the epoch to a Date. The constructors set only times and terms;
 * coordinates and index arrays are public fields that the caller fills afterwards.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Date;

/**
 * 天気情報のパラメータ構造体を格納するクラスです.<br>
 *
 * <p>
 * 天気情報のパラメータ構造体を格納するクラスです.<br>
 * 天気の種類ごとに使い分けてください.
 * </p>
 */
public class NTWeatherRequestParam {

    public NTDailyWeatherRequestParam mDailyWeather;

    public NTWeeklyWeatherRequestParam mWeeklyWeather;

    public NTAlertRequestParam mAlert;

    public NTRainRequestParam mRain;

    /**
     * Each part is stored as given, and a null part is accepted.
     */
    public NTWeatherRequestParam(NTDailyWeatherRequestParam daily, NTWeeklyWeatherRequestParam weekly,
                                 NTAlertRequestParam alert, NTRainRequestParam rain) {
        mDailyWeather = daily;
        mWeeklyWeather = weekly;
        mAlert = alert;
        mRain = rain;
    }

    public static class NTRequestDataIndex {

        /**
         * 座標のインデックス<br>
         */
        public int mPointIndex;

        /**
         * 希望時刻<br>
         */
        public Date mRequiredTime;

        /**
         * timeSec is in seconds, and the long multiply gives milliseconds, e.g. 1500 becomes
         * Date(1500000).
         */
        public NTRequestDataIndex(int pointIndex, long timeSec) {
            mPointIndex = pointIndex;
            mRequiredTime = new Date(timeSec * 1000);
        }
    }

    public static class NTDailyWeatherRequestParam {

        /**
         * 座標の配列<br>
         */
        public NTGeoLocation[] mPoints;

        /**
         * 帰路のインデックス<br>
         */
        public NTRequestDataIndex[] mWaybackIndexes;

        /**
         * 現地のインデックス<br>
         */
        public NTRequestDataIndex mCurrentIndex;

        /**
         * 目的地のインデックス<br>
         */
        public NTRequestDataIndex[] mDestinationIndexes;

        /**
         * 取得開始時刻.<br>
         */
        public Date mStartTime;

        /**
         * 取得希望時間数(hour)<br>
         */
        public int mTermHour;

        /**
         * 帰路の時間数<br>
         */
        public int mWaybackTimeNum;

        /**
         * startTimeSec is in seconds and termHour in hours; points, indexes and mWaybackTimeNum
         * stay null or zero until set.
         */
        public NTDailyWeatherRequestParam(long startTimeSec, int termHour) {
            mStartTime = new Date(startTimeSec * 1000);
            mTermHour = termHour;
        }
    }

    /**
     * Weekly weather needs only one point and one destination index, and with no constructor both
     * start null.
     */
    public static class NTWeeklyWeatherRequestParam {

        /**
         * 座標<br>
         */
        public NTGeoLocation mPoint;

        /**
         * 目的地のインデックス<br>
         */
        public NTRequestDataIndex mDestinationIndex;

    }

    public static class NTAlertRequestParam {

        /**
         * 座標の配列<br>
         */
        public NTGeoLocation[] mPoints;

        /**
         * Plain ints, unlike the rain part, whose route indexes also carry times.
         */
        public int[] mRouteIndexes;

    }

    public static class NTRainRequestParam {

        /**
         * 座標の配列<br>
         */
        public NTGeoLocation[] mPoints;

        /**
         * 経路上のインデックス<br>
         */
        public NTRequestDataIndex[] mRouteIndexes;

        /**
         * 目的地のインデックス<br>
         */
        public NTRequestDataIndex mDestinationIndex;

        /**
         * 取得開始時刻.<br>
         */
        public Date mStartTime;

        /**
         * 取得希望時間数(min)<br>
         */
        public int mTermMin;

        /**
         * Same seconds-to-Date conversion as the daily part, but the term is in minutes.
         */
        public NTRainRequestParam(long startTimeSec, int termMin) {
            mStartTime = new Date(startTimeSec * 1000);
            mTermMin = termMin;
        }
    }

}

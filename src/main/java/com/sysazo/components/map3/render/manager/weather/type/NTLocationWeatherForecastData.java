/*
 * Holds one forecast point: its location, station rank, weather, wind and temperature at a given
 * time, and derives a coarse wind class from the numeric speed. Construction goes through a chain
 * in which the int rank is mapped to NTWeatherObservationPointRank, the weather types are wrapped
 * in an NTWeatherValue, and the main constructor classifies the speed through setWindSpeedType.
 * The data-completion constructor fills only location, rank and time, so weather stays null and
 * wind and temperature keep their undefined sentinels. Later speed changes through setWindSpeed do
 * not reclassify; setWindSpeedType must be called for that.
 */
package com.sysazo.components.map3.render.manager.weather.type;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 地点ごとの天気予報データ
 */
public class NTLocationWeatherForecastData {
    /**
     * 風速の種類
     */
    public enum NTWindSpeedType {
        BREEZE,
        LOW_WIND,
        HIGH_WIND,
        STORM,
        SINGLE,
        UNKNOWN
    }

    /**
     * 風速の範囲
     */
    private enum NTWindSpeedRange {
        /**
         * Bounds are inclusive at both ends. BREEZE_RANGE through STORM_RANGE do not overlap, so
         * at most one of them matches a given speed. ALL_RANGE spans all four and serves as the
         * outer gate in setWindSpeedType.
         */
        BREEZE_RANGE(0, 2),
        LOW_WIND_RANGE(2.1f, 5.9f),
        HIGH_WIND_RANGE(6, 9.9f),
        STORM_RANGE(10, 99),
        ALL_RANGE(0, 99);

        float minBoundaryValue;
        float maxBoundaryValue;

        NTWindSpeedRange(float minBoundaryValue, float maxBoundaryValue) {
            this.minBoundaryValue = minBoundaryValue;
            this.maxBoundaryValue = maxBoundaryValue;
        }

        public float getMaxBoundaryValue() {
            return maxBoundaryValue;
        }

        public float getMinBoundaryValue() {
            return minBoundaryValue;
        }

        /**
         * Both ends count. For LOW_WIND_RANGE, 2.1f and 5.9f return true and 6.0f returns false.
         */
        public boolean include(float value) {
            return getMinBoundaryValue() <= value && value <= getMaxBoundaryValue();
        }
    }

    /**
     * Sentinel meaning "no value". -Float.MAX_VALUE is the most negative finite float, and it is
     * the initial value of the temperature field.
     */
    public static final float UNDEFINED_TEMPERATURE = -Float.MAX_VALUE;
    /**
     * Shared by both wind speed and wind direction as their initial value. It lies outside
     * ALL_RANGE, so an unset speed is never classified.
     */
    public static final float UNDEFINED_WIND = -Float.MAX_VALUE;

    /**
     * 気象観測地点のランク
     */
    public enum NTWeatherObservationPointRank {
        // 主要都市
        MAJOR_CITY(0),
        // 政令指定都市
        DESIGNATED_CITY(1),
        // 都道府県庁所在地
        PREFECTURAL_CAPITAL(2),
        // その他
        ORDINARY(3);

        /**
         * The int that convert matches against. MAJOR_CITY is 0 and ORDINARY is 3.
         */
        private int mPriority;

        NTWeatherObservationPointRank(int priority) {
            this.mPriority = priority;
        }

        /**
         * Linear search over values() by priority. An int that matches no rank falls back to
         * ORDINARY, so 1 gives DESIGNATED_CITY while 7 or -1 give ORDINARY.
         */
        static NTWeatherObservationPointRank convert(final int value) {
            for (NTWeatherObservationPointRank rank : values()) {
                if (rank.getPriority() == value) {
                    return rank;
                }
            }
            return ORDINARY;
        }

        public int getPriority() {
            return mPriority;
        }
    }

    /**
     * 天気の種類
     */
    public enum NTWeatherType {
        SUNNY,
        CLOUDY,
        RAINY,
        RAINY_OR_SNOWY,
        SNOWY,
        UNKNOWN
    }

    /**
     * 天気の変化
     */
    public enum NTWeatherTransition {
        TO,
        OCCASIONAL,
        NONE
    }

    /**
     * 天気を扱うクラス。
     */
    public static class NTWeatherValue {
        /**
         * The main type always applies. The sub type and transition matter only when
         * hasTransition() is true.
         */
        private NTWeatherType mMainWeatherType;
        private NTWeatherType mSubWeatherType;
        private NTWeatherTransition mTransition;

        /**
         * Single-weather form. Sub type UNKNOWN and transition NONE make hasTransition() false.
         */
        public NTWeatherValue(NTWeatherType mainWeatherType) {
            mMainWeatherType = mainWeatherType;
            mSubWeatherType = NTWeatherType.UNKNOWN;
            mTransition = NTWeatherTransition.NONE;
        }

        public NTWeatherValue(NTWeatherType mainWeatherType, NTWeatherType subWeatherType, NTWeatherTransition transition) {
            mMainWeatherType = mainWeatherType;
            mSubWeatherType = subWeatherType;
            mTransition = transition;
        }

        public NTWeatherType getMainWeatherType() {
            return mMainWeatherType;
        }

        public NTWeatherType getSubWeatherType() {
            return mSubWeatherType;
        }

        public NTWeatherTransition getTransition() {
            return mTransition;
        }

        /**
         * A transition counts only when all three hold: a known sub type, a non-null transition
         * and a transition other than NONE. A null transition is tolerated here and treated as
         * none.
         */
        public boolean hasTransition() {
            return mSubWeatherType != NTWeatherType.UNKNOWN && mTransition != null && mTransition != NTWeatherTransition.NONE;
        }

        @Override
        public String toString() {
            // Joins the enum names with underscores. For example, SUNNY with OCCASIONAL and RAINY
            // gives "SUNNY_OCCASIONAL_RAINY", while a value without a transition gives just
            // "SUNNY".
            if (hasTransition()) {
                return mMainWeatherType.name() + "_" + mTransition.name() + "_" + mSubWeatherType.name();
            } else {
                return mMainWeatherType.name();
            }
        }
    }

    // 位置
    private NTGeoLocation mLocation;
    // 気象観測地点のランク
    private NTWeatherObservationPointRank mObservationPointRank;
    // 概況
    private NTWeatherValue mWeatherValue;
    // 時刻
    private String mTime;
    // 風速
    private float mWindSpeed = UNDEFINED_WIND;
    /**
     * Derived from the speed, and changed only by setWindSpeedType. It stays UNKNOWN until a speed
     * inside ALL_RANGE is classified.
     */
    private NTWindSpeedType mWindSpeedType = NTWindSpeedType.UNKNOWN;
    // 風向
    private float mWindDirection = UNDEFINED_WIND;
    // 気温
    private float mTemperature = UNDEFINED_TEMPERATURE;

    /**
     * 簡易コンストラクタ。
     *
     * @param location              対象となる位置
     * @param observationPointRank  気象観測地点のランク
     * @param weatherType           対象となる時間の天気種類
     * @param subWeatherType        変化後の天気種類
     * @param transition            対象となる時間に発生する天気の変化
     * @param windSpeed             対象時間の風力
     * @param windDirection         対象時間の風向
     * @param temperature           対象時間の気温
     * @param time                  対象となる時間
     */
    public NTLocationWeatherForecastData(NTGeoLocation location,
                                         int observationPointRank,
                                         NTWeatherType weatherType,
                                         NTWeatherType subWeatherType,
                                         NTWeatherTransition transition,
                                         float windSpeed,
                                         float windDirection,
                                         float temperature,
                                         String time) {
        // Converts the int rank (unknown values become ORDINARY) and wraps the three weather
        // fields, then delegates to the main constructor.
        this(location, NTWeatherObservationPointRank.convert(observationPointRank), new NTWeatherValue(weatherType, subWeatherType, transition), windSpeed, windDirection, temperature, time);
    }

    /**
     * 簡易コンストラクタ。
     *
     * @param location              対象となる位置
     * @param observationPointRank  気象観測地点のランク
     * @param weatherType           対象となる時間の天気種類
     * @param windSpeed             対象時間の風力
     * @param windDirection         対象時間の風向
     * @param temperature           対象時間の気温
     * @param time                  対象となる時間
     */
    public NTLocationWeatherForecastData(NTGeoLocation location,
                                         int observationPointRank,
                                         NTWeatherType weatherType,
                                         float windSpeed,
                                         float windDirection,
                                         float temperature,
                                         String time) {
        // Delegates with sub type UNKNOWN and transition NONE, so the resulting weather value
        // reports no transition.
        this(location, observationPointRank, weatherType, NTWeatherType.UNKNOWN, NTWeatherTransition.NONE, windSpeed, windDirection, temperature, time);
    }

    /**
     * コンストラクタ。
     *
     * @param location              対象となる位置
     * @param observationPointRank  気象観測地点のランク
     * @param weatherValue          対象時間の天気情報
     * @param windSpeed             対象時間の風力
     * @param windDirection         対象時間の風向
     * @param temperature           対象時間の気温
     * @param time                  対象となる時間
     */
    public NTLocationWeatherForecastData(NTGeoLocation location,
                                         NTWeatherObservationPointRank observationPointRank,
                                         NTWeatherValue weatherValue,
                                         float windSpeed,
                                         float windDirection,
                                         float temperature,
                                         String time) {
        this.mLocation = location;
        this.mObservationPointRank = observationPointRank;
        this.mWeatherValue = weatherValue;
        this.mWindSpeed = windSpeed;
        // The speed must be stored before it is classified. A speed outside 0 to 99, such as
        // UNDEFINED_WIND, leaves the type UNKNOWN.
        setWindSpeedType(this.mWindSpeed);
        this.mWindDirection = windDirection;
        this.mTemperature = temperature;
        this.mTime = time;
    }

    /**
     * データ補完コンストラクタ。
     *
     * @param location              対象となる位置
     * @param observationPointRank  気象観測地点のランク
     * @param time                  対象となる時間
     */
    public NTLocationWeatherForecastData(NTGeoLocation location, int observationPointRank, String time) {
        // Only these three fields are set. The weather value stays null, wind speed, direction and
        // temperature keep their undefined sentinels, and the wind type stays UNKNOWN.
        this.mLocation = location;
        this.mObservationPointRank = NTWeatherObservationPointRank.convert(observationPointRank);
        this.mTime = time;
    }

    /**
     * 指定位置を取得する。
     *
     * @return 指定位置
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * 気象観測地点のランクを取得する。
     *
     * @return ランク
     */
    public NTWeatherObservationPointRank getObservationPointRank() {
        return mObservationPointRank;
    }

    /**
     * 気温を取得する。
     *
     * @return 気温
     */
    public float getTemperature() {
        return mTemperature;
    }

    /**
     * 時刻を取得する。
     *
     * @return 時刻
     */
    public String getTime() {
        return mTime;
    }

    /**
     * 天気を取得する。
     *
     * @return 天気
     */
    public NTWeatherValue getWeatherValue() {
        return mWeatherValue;
    }

    /**
     * 風向を取得する。
     *
     * @return 風向
     */
    public float getWindDirection() {
        return mWindDirection;
    }

    /**
     * 風力を取得する。
     *
     * @return 風力
     */
    public float getWindSpeed() {
        return mWindSpeed;
    }

    /**
     * 風速のタイプ
     *
     * @return 風力のタイプ
     */
    public NTWindSpeedType getWindSpeedType() {
        return mWindSpeedType;
    }

    /**
     * 指定位置を設定する。
     *
     * @param location 指定位置
     */
    public void setLocation(NTGeoLocation location) {
        this.mLocation = location;
    }

    /**
     * 気象観測地点のランクを設定する。
     *
     * @param observationPointRank ランク
     */
    public void setObservationPointRank(NTWeatherObservationPointRank observationPointRank) {
        this.mObservationPointRank = observationPointRank;
    }

    /**
     * 気温を設定する。
     *
     * @param temperature 気温
     */
    public void setTemperature(float temperature) {
        this.mTemperature = temperature;
    }

    /**
     * 時刻を設定する。
     *
     * @param time 時刻
     */
    public void setTime(String time) {
        this.mTime = time;
    }

    /**
     * 天気を設定する。
     *
     * @param weatherValue 天気
     */
    public void setWeatherValue(NTWeatherValue weatherValue) {
        this.mWeatherValue = weatherValue;
    }

    /**
     * 風向を設定する。
     *
     * @param windDirection 風向
     */
    public void setWindDirection(float windDirection) {
        this.mWindDirection = windDirection;
    }

    /**
     * 風力を設定する。
     *
     * @param windSpeed 風力
     */
    public void setWindSpeed(float windSpeed) {
        // Stores the raw value only. getWindSpeedType keeps its previous class until
        // setWindSpeedType is called.
        this.mWindSpeed = windSpeed;
    }

    /**
     * 風速のタイプを設定する
     *
     * @param windSpeed タイプを設定する風速
     */
    public void setWindSpeedType(float windSpeed) {
        // Speeds below 0 or above 99 leave the current type untouched rather than resetting it to
        // UNKNOWN.
        if (!NTWindSpeedRange.ALL_RANGE.include(windSpeed)) {
            return;
        }
        // At most one of these checks matches. For example, 7.5 sets HIGH_WIND and 10 sets STORM.
        // A value matching none leaves the previous type in place.
        if (NTWindSpeedRange.BREEZE_RANGE.include(windSpeed)) {
            mWindSpeedType = NTWindSpeedType.BREEZE;
        }
        if (NTWindSpeedRange.LOW_WIND_RANGE.include(windSpeed)) {
            mWindSpeedType = NTWindSpeedType.LOW_WIND;
        }
        if (NTWindSpeedRange.HIGH_WIND_RANGE.include(windSpeed)) {
            mWindSpeedType = NTWindSpeedType.HIGH_WIND;
        }
        if (NTWindSpeedRange.STORM_RANGE.include(windSpeed)) {
            mWindSpeedType = NTWindSpeedType.STORM;
        }
    }
}

package com.sysazo.components.routesearch.guidance;

/**
 * 目的地の天気を格納するクラス<br>
 * 1ポイントに対する天気を格納します.<br>
 */
public class NTWeatherForecastInfo {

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
    public int mPrecipitationProbability;

    /**
     * 気温<br>
     */
    public int mTemperature;

    /**
     * 風速<br>
     */
    public int mWindSpeed;

    /**
     * 目的地の雨レベル<br>
     */
    public int mDestinationRainLevel;
}

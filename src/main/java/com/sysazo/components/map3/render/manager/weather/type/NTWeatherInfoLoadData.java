/*
 * Holds the result of one weather load: the request id, the forecast group that was loaded, and
 * the weather display mode it was loaded for.
 */
package com.sysazo.components.map3.render.manager.weather.type;

import com.sysazo.components.map3.common.MapScaleUtils;

public class NTWeatherInfoLoadData {

    /**
     * Lets a receiver match this result to the request that produced it.
     */
    private long mRequestId;

    private NTWeatherForecastDataGroup mWeatherForecastDataGroup;
    private MapScaleUtils.WeatherItem mWeatherInfoMode;

    public NTWeatherInfoLoadData(long requestId, NTWeatherForecastDataGroup data, MapScaleUtils.WeatherItem weatherInfoMode) {
        mRequestId = requestId;
        mWeatherForecastDataGroup = data;
        mWeatherInfoMode = weatherInfoMode;
    }

    public long getRequestId() {
        return mRequestId;
    }

    /**
     * 天気予報データグループを取得する。
     *
     * @return 天気予報データグループ
     */
    public NTWeatherForecastDataGroup getWeatherForecastDataGroup() {
        return mWeatherForecastDataGroup;
    }

    /**
     * 天気予報タイプ
     *
     * @return 設定されている天気予報タイプ
     */
    public MapScaleUtils.WeatherItem getWeatherInfoMode() {
        return mWeatherInfoMode;
    }
}

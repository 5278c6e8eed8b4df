package com.sysazo.components.map3.render.manager.weather;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils.WeatherItem;
import com.sysazo.components.map3.render.manager.weather.type.NTWeatherForecastDataGroup;

/**
 * Holds the settings for weather info display and reports each change to a single package-private
 * listener. Setting the image asset or forecast data asks for a forced update, while type and
 * visibility changes ask for a normal one. setForecastData skips notifying when handed the same
 * instance. A new condition starts with the WEATHER item, a new forecast group, visible, and
 * whatever asset was passed, possibly null.
 */
public class NTWeatherInfoCondition {

    private NTWeatherForecastDataGroup mForecastData;

    private NTWeatherInfoImageAsset mImageAsset;

    private WeatherItem mWeatherInfoType;

    private boolean mIsVisible;

    private NTOnWeatherInfoStatusChangeListener mStatusChangeListener;

    private Context mContext;

    public NTWeatherInfoCondition(Context context) {
        this(context, null);
    }

    public NTWeatherInfoCondition(Context context, NTWeatherInfoImageAsset imageAsset) {
        mContext = context;
        mImageAsset = imageAsset;
        mWeatherInfoType = WeatherItem.WEATHER;
        mForecastData = new NTWeatherForecastDataGroup();
        mIsVisible = true;
    }

    /**
     * Does nothing until a listener is set, so changes made earlier are stored but never reported.
     */
    private void update(boolean isForceUpdate) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(isForceUpdate);
        }
    }

    NTWeatherInfoImageAsset getImageAsset() {
        return mImageAsset;
    }

    public WeatherItem getWeatherInfoType() {
        return mWeatherInfoType;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public NTWeatherForecastDataGroup getForecastDataGroup() {
        return mForecastData;
    }

    /**
     * Always notifies with force, even when the same asset is set again.
     */
    public void setImageAsset(NTWeatherInfoImageAsset imageAsset) {
        mImageAsset = imageAsset;
        update(true);
    }

    public void setWeatherInfoType(WeatherItem weatherInfoType) {
        mWeatherInfoType = weatherInfoType;
        update(false);
    }

    public void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
        update(false);
    }

    public void setForecastData(NTWeatherForecastDataGroup forecastData) {
        // Compares identity, not equals, so an equal but distinct group still triggers a forced
        // update.
        if (mForecastData == forecastData) {
            return;
        }
        mForecastData = forecastData;

        update(true);
    }

    /**
     * Keeps one listener; a later call replaces the previous one, and passing null stops
     * notifications.
     */
    final void setOnWeatherInfoStatusChangeListener(NTOnWeatherInfoStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    interface NTOnWeatherInfoStatusChangeListener {

        void onChangeStatus(boolean isForceUpdate);
    }
}

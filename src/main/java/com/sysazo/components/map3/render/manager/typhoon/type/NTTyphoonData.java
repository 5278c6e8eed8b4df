package com.sysazo.components.map3.render.manager.typhoon.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level Gson model for one typhoon, tying together its current observation, two forecast lists
 * of the same element type, a notice block, the swept path and the name. Each field stays null
 * when its key is absent, so readers must null-check before following it.
 */
public class NTTyphoonData {

    @SerializedName("current_data")
    private NTTyphoonCurrentData mCurrentData;

    @SerializedName("five_days_forecast_list")
    private List<NTTyphoonForecastData> mFiveDaysForecastList;

    @SerializedName("forecast_list")
    private List<NTTyphoonForecastData> mForecastList;

    @SerializedName("normally")
    private NTTyphoonNormallyData mNormally;

    /**
     * Each inner list holds one path point's integers, in the order the JSON gives them.
     */
    @SerializedName("swept_path")
    private List<List<Integer>> mSweptPath;

    @SerializedName("typhoon_name")
    private NTTyphoonNameData mTyphoonName;

    public NTTyphoonCurrentData getCurrentData() {
        return mCurrentData;
    }

    public List<NTTyphoonForecastData> getFiveDaysForecastList() {
        return mFiveDaysForecastList;
    }

    public List<NTTyphoonForecastData> getForecastList() {
        return mForecastList;
    }

    public NTTyphoonNormallyData getNormally() {
        return mNormally;
    }

    public List<List<Integer>> getSweptPath() {
        return mSweptPath;
    }

    public NTTyphoonNameData getTyphoonName() {
        return mTyphoonName;
    }
}

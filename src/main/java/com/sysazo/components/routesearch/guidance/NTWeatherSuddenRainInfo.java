/*
 * Public-field holder for a sudden rain report: where it occurs, how many minutes until it starts,
 * and its level.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 突発的降雨の情報を格納するクラス.<br>
 */
public class NTWeatherSuddenRainInfo {

    /**
     * 座標<br>
     */
    public NTGeoLocation mLocation;

    public int mSuddenRainAfterMinutes;

    public int mSuddenRainLevel;
}

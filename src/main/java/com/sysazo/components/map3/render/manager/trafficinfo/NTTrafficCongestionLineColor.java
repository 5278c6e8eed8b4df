/*
 * Holds four line color params for congestion lines, one for each pairing of day or night mode
 * with ordinary or express road, and picks one by mode. Three constructors feed into one another:
 * a single param fills all four slots, two params fill the ordinary and express slots for both
 * modes, and the four-argument constructor stores its params directly. createDefaultLineColor
 * supplies a fixed set of four params.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.map3.common.MapScaleUtils;

public class NTTrafficCongestionLineColor {
    private NTTrafficCongestionLineColorParam mDayExpressLineColorParam;
    private NTTrafficCongestionLineColorParam mDayOrdinaryLineColorParam;
    private NTTrafficCongestionLineColorParam mNightExpressLineColorParam;
    private NTTrafficCongestionLineColorParam mNightOrdinaryLineColorParam;

    public NTTrafficCongestionLineColor(NTTrafficCongestionLineColorParam lineColorParam) {
        this(lineColorParam, lineColorParam);
    }

    /**
     * The first argument goes to both ordinary slots and the second to both express slots, so day
     * and night share colors: passing A and B gives day ordinary A, day express B, night ordinary
     * A and night express B.
     */
    public NTTrafficCongestionLineColor(NTTrafficCongestionLineColorParam dayNightLineColorParam, NTTrafficCongestionLineColorParam nightDayLineColorParam) {
        this(dayNightLineColorParam, nightDayLineColorParam, dayNightLineColorParam, nightDayLineColorParam);
    }

    public NTTrafficCongestionLineColor(NTTrafficCongestionLineColorParam dayOrdinaryLineColorParam, NTTrafficCongestionLineColorParam dayExpressLineColorParam, NTTrafficCongestionLineColorParam nightOrdinaryLineColorParam, NTTrafficCongestionLineColorParam nightExpressLineColorParam) {
        mDayOrdinaryLineColorParam = dayOrdinaryLineColorParam;
        mDayExpressLineColorParam = dayExpressLineColorParam;
        mNightOrdinaryLineColorParam = nightOrdinaryLineColorParam;
        mNightExpressLineColorParam = nightExpressLineColorParam;
    }

    public static NTTrafficCongestionLineColor createDefaultLineColor() {
        // Arguments follow the four-argument constructor's order: day ordinary, day express, night
        // ordinary, night express.
        return new NTTrafficCongestionLineColor(new NTTrafficCongestionLineColorParam(9835520, 13774125, 14122305, 4297025, 14935011), new NTTrafficCongestionLineColorParam(10822415, 14761020, 15109200, 4954955, 14935011), new NTTrafficCongestionLineColorParam(9830400, 16729670, 16422425, 2650940, 0), new NTTrafficCongestionLineColorParam(9830400, 16729670, 16751390, 3637835, 0));
    }

    public NTTrafficCongestionLineColorParam getDayExpressLineColorParam() {
        return this.mDayExpressLineColorParam;
    }

    public NTTrafficCongestionLineColorParam getDayOrdinaryLineColorParam() {
        return this.mDayOrdinaryLineColorParam;
    }

    public NTTrafficCongestionLineColorParam getExpressLineColorParam(MapScaleUtils.DayNightMode dayNightMode) {
        // Only DAY selects the day param; any other mode, null included, falls through to the
        // night param.
        if (dayNightMode == MapScaleUtils.DayNightMode.DAY) {
            return this.mDayExpressLineColorParam;
        }
        return this.mNightExpressLineColorParam;
    }

    public NTTrafficCongestionLineColorParam getNightExpressLineColorParam() {
        return this.mNightExpressLineColorParam;
    }

    public NTTrafficCongestionLineColorParam getNightOrdinaryLineColorParam() {
        return this.mNightOrdinaryLineColorParam;
    }

    public NTTrafficCongestionLineColorParam getOrdinaryLineColorParam(MapScaleUtils.DayNightMode dayNightMode) {
        // Same rule as getExpressLineColorParam: DAY picks the day param and every other value
        // picks the night one.
        if (dayNightMode == MapScaleUtils.DayNightMode.DAY) {
            return this.mDayOrdinaryLineColorParam;
        }
        return this.mNightOrdinaryLineColorParam;
    }
}

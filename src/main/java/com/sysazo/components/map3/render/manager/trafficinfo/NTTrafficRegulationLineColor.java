/*
 * Pairs a day line style and a night line style for traffic regulation lines and picks one of them
 * by day or night mode. Both styles are fixed at construction. The one-argument constructor uses
 * the same parameter object for both.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.map3.common.MapScaleUtils;

/**
 * 交通規制のライン色設定.<br>
 * <br>
 * 交通規制情報のラインのスタイル設定をまとめたクラスです。<br>
 */
public class NTTrafficRegulationLineColor {

    private NTTrafficRegulationLineColorParam mDayLineColorParam;
    private NTTrafficRegulationLineColorParam mNightLineColorParam;

    /**
     * コンストラクタ.<br>
     * <br>
     * 昼夜共通のラインスタイルを指定します。<br>
     *
     * @param colorParam ラインスタイルを設定するパラメータ
     */
    public NTTrafficRegulationLineColor(NTTrafficRegulationLineColorParam colorParam) {
        // Shares one parameter instance for day and night, so both getters return the same object.
        this(colorParam, colorParam);
    }

    /**
     * コンストラクタ.<br>
     * <br>
     * 昼間のラインスタイル・夜間のラインスタイルを別々に指定します。<br>
     *
     * @param dayColorParam 昼間のラインスタイルを設定するパラメータ
     * @param nightColorParam 夜間のラインスタイルを設定するパラメータ
     */
    public NTTrafficRegulationLineColor(NTTrafficRegulationLineColorParam dayColorParam, NTTrafficRegulationLineColorParam nightColorParam) {
        mDayLineColorParam = dayColorParam;
        mNightLineColorParam = nightColorParam;
    }

    /**
     * デフォルトの交通規制データのライン色を生成.<br>
     * <br>
     * デフォルトの交通規制ラインの色を生成します。<br>
     *
     * @return デフォルトの交通規制データのライン色
     */
    public static NTTrafficRegulationLineColor createDefaultLineColor() {
        // Day and night get separate parameter objects that hold the same two colour values.
        NTTrafficRegulationLineColorParam dayColorParam = new NTTrafficRegulationLineColorParam(0x282828, 0xffffff);
        NTTrafficRegulationLineColorParam nightColorParam = new NTTrafficRegulationLineColorParam(0x282828, 0xffffff);
        return new NTTrafficRegulationLineColor(dayColorParam, nightColorParam);
    }

    /**
     * 交通規制データのライン色を取得.<br>
     * <br>
     * 設定された交通規制データのライン色を取得します。<br>
     *
     * @param nightMode 昼夜モードの種類
     * @return 交通規制データラインの色設定
     */
    public NTTrafficRegulationLineColorParam getLineColorParam(MapScaleUtils.DayNightMode nightMode) {
        // Only DAY selects the day style; every other mode, including null, falls through to the
        // night style.
        if (nightMode == MapScaleUtils.DayNightMode.DAY) {
            return mDayLineColorParam;
        } else {
            return mNightLineColorParam;
        }
    }

    /**
     * 交通規制データのライン色の昼間設定を取得.<br>
     * <br>
     * 設定された交通規制データのライン色の昼間設定を取得します。<br>
     *
     * @return 昼間の交通規制データラインの色設定
     */
    public NTTrafficRegulationLineColorParam getDayLineColorParam() {
        return mDayLineColorParam;
    }

    /**
     * 交通規制データのライン色の夜間設定を取得.<br>
     * <br>
     * 設定された交通規制データのライン色の夜間設定を取得します。<br>
     *
     * @return 夜間の交通規制データラインの色設定
     */
    public NTTrafficRegulationLineColorParam getNightLineColorParam() {
        return mNightLineColorParam;
    }
}

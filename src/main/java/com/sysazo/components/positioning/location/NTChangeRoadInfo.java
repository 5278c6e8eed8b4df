/*
 * Holds two integer codes for road-change handling at a branch point and exposes them as enums.
 * Each getter maps its field through a switch over the NATIVE_ constants. Neither field is
 * assigned in this class, so on a plain instance both read 0 and map to NONE and GENERALROAD.
 */
package com.sysazo.components.positioning.location;

/**
 * 分岐点の変換関連情報 class.<br>
 */
public class NTChangeRoadInfo {

    /**
     * 高速道路の変換処理
     */
    public enum ChangeRoadMode {

        /**
         * 変換なし
         */
        NONE,
        PROCESS,
        CORRECTION
    }

    /**
     * 分岐する道路の種類
     */
    public enum ChangeRoadType {
        /**
         * 一般道路
         */
        GENERALROAD,
        /**
         * 高速道路本線
         */
        EXPRESSROAD,
        /**
         * 高速道路ランプ
         */
        EXPRESSRAMP
    }

    /**
     * Codes in the same order as the ChangeRoadMode constants; getChangeRoadMode translates
     * mChangeRoadMode through them.
     */
    private static final int NATIVE_MODE_NONE = 0;
    private static final int NATIVE_MODE_PROCESS = 1;
    private static final int NATIVE_MODE_CORRECTION = 2;

    /**
     * Codes for ChangeRoadType; for example, a stored 2 yields EXPRESSRAMP.
     */
    private static final int NATIVE_TYPE_GENERALROAD = 0;
    private static final int NATIVE_TYPE_EXPRESSROAD = 1;
    private static final int NATIVE_TYPE_EXPRESSRAMP = 2;

    // 高速道路の変換処理
    private int mChangeRoadMode;

    // 分岐する道路の種類
    private int mChangeRoadType;

    /**
     * 高速道路の変換処理を取得する.
     *
     * @return ChangeRoadMode 変換処理
     */
    public ChangeRoadMode getChangeRoadMode() {
        switch (mChangeRoadMode) {
            case NATIVE_MODE_NONE:
                return ChangeRoadMode.NONE;
            case NATIVE_MODE_PROCESS:
                return ChangeRoadMode.PROCESS;
            case NATIVE_MODE_CORRECTION:
                return ChangeRoadMode.CORRECTION;
        }
        // Reached for any unmatched code, such as 5 or -1, so an unknown mode reads as no
        // conversion.
        return ChangeRoadMode.NONE;
    }

    /**
     * 分岐する道路の種類を取得する.
     *
     * @return ChangeRoadType 道路の種類
     */
    public ChangeRoadType getChangeRoadType() {
        switch (mChangeRoadType) {
            case NATIVE_TYPE_GENERALROAD:
                return ChangeRoadType.GENERALROAD;
            case NATIVE_TYPE_EXPRESSROAD:
                return ChangeRoadType.EXPRESSROAD;
            case NATIVE_TYPE_EXPRESSRAMP:
                return ChangeRoadType.EXPRESSRAMP;
        }
        // Likewise, any code outside 0 to 2 is reported as a general road.
        return ChangeRoadType.GENERALROAD;
    }

}

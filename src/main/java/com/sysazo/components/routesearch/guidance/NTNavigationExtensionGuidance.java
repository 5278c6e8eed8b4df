/*
 * Defines eight turn directions, nested in an otherwise empty class, ordered clockwise from
 * straight ahead through right and U-turn round to slant left, with ordinals 0 to 7.
 */
package com.sysazo.components.routesearch.guidance;

public class NTNavigationExtensionGuidance {

    public enum NTTurnDirection {
        /** 直進 */
        NTDirStraight,
        /** 右斜め方向 */
        NTDirSlantRight,
        /** 右方向 */
        NTDirRight,
        /** 手前右方向 */
        NTDirThisSideRight,
        /** 手前方向（Uターン） */
        NTDirUTurn,
        /** 手前左方向 */
        NTDirThisSideLeft,
        /** 左方向 */
        NTDirLeft,
        /** 左斜め方向 */
        NTDirSlantLeft
    }
}

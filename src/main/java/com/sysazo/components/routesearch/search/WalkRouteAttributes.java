/*
 * Groups two walking-route attribute enums. WayFeature constants carry distinct single-bit masks
 * (1, 2, 4, 8, 16) that can be ORed together without overlapping. RoadType constants carry the
 * codes 0 to 6 and can be looked up by code.
 */
package com.sysazo.components.routesearch.search;

public class WalkRouteAttributes {

    /**
     * 構造種別
     * <p>舗装方法などから徒歩道の特徴を定義する</p>
     */
    public enum WayFeature {
        /**
         * 未舗装
         */
        TRACK(0x0001),
        /**
         * 車線
         */
        LANE(0x0002),
        /**
         * 案内標
         */
        NAVIGATION_MARK(0x0004),
        /**
         * 歩車分離
         */
        PEDESTRIAN_PATH(0x0008),
        /**
         * 歩行者専用
         */
        PEDESTRIAN_ONLY_PATH(0x0010);

        WayFeature(int bitMask) {
            this.bitMask = bitMask;
        }

        private final int bitMask;

    }

    public enum RoadType {

        /**
         * 平坦
         */
        FLAT(0),
        /**
         * 距離
         */
        DISTANCE(1),
        /**
         * 大通り
         */
        AVENUE(2),
        /**
         * 裏道
         */
        ALLEY(3),
        /**
         * 坂の多い道
         */
        SLOPE(4),
        /**
         * 自転車
         */
        CYCLING(5),
        /**
         * デフォルト
         */
        DEFAULT(6);

        private RoadType(int code) {
            this.code = code;
        }

        /**
         * Linear scan over all constants; an unknown code falls back to DEFAULT, so fromCode(9)
         * and fromCode(6) both return DEFAULT.
         */
        public static RoadType fromCode(int recode) {
            for (RoadType type : values()) {
                if (recode == type.code) {
                    return type;
                }
            }
            return DEFAULT;
        }

        public int getCode() {
            return code;
        }

        /**
         * Assigned only in the constructor, so each constant's code stays fixed.
         */
        private int code;

    }

    private static final String TAG = "a";

}

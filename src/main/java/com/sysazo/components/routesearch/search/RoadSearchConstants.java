/*
 * Defines route preference codes as an enum with integer codes 0 to 5 and a lookup from a code
 * back to its constant.
 */
package com.sysazo.components.routesearch.search;

/**
 * 経路検索に関する定数定義.
 */
public class RoadSearchConstants {

    private static final String tag = "p";

    /**
     * 経路検索優先項目コード.
     */
    public enum RoadPreference {
        /** おすすめ. */
        RECOMMEND(0),
        /** 距離. */
        DISTANCE(1),
        /** 大通り. */
        AVENUE(2),
        /** 裏通り. */
        ALLEY(3),
        /** 坂道. */
        SLOPE(4),
        /** 平坦道. */
        FLAT(5),
        ;

        private int code;

        private RoadPreference(int code) {
            this.code = code;
        }

        public static RoadPreference fromCode(int code) {
            for (RoadPreference type : values()) {
                if (code == type.getCode()) {
                    return type;
                }
            }
            // Codes outside 0 to 5, for example 9 or -1, resolve to DISTANCE rather than to
            // RECOMMEND.
            return DISTANCE;
        }

        public int getCode() {
            return code;
        }
    }
}

/*
 * Groups the integer-coded enums for route search settings: time limit, passage type, vehicle
 * size, vehicle type, direction and search condition. Only SearchCondition exposes its code and a
 * reverse lookup; the other enums keep their codes in private fields with no shown accessor.
 */
package com.sysazo.components.routesearch.search;

/**
 * 経路検索設定に関する定数定義.
 */
public class SearchConstants {

    private static final String tag = "c";

    /**
     * 時刻条件指定
     */
    public enum TimeLimit {
        /** 指定無し */
        NONE(0),
        /** 120分 */
        MINUTES_120(120);

        /**
         * Holds the limit in minutes, 0 for no limit and 120 for the one fixed limit.
         */
        private final int minutes;

        private TimeLimit(int minutes) {
            this.minutes = minutes;
        }
    }

    /**
     * 通過タイプ設定
     */
    public enum PassageType {
        /** 無指定 */
        NONE(0),
        /** 通過した道路 */
        PASSED_ROAD(1),
        /** 高速道路入口 */
        HIGHWAY_ENTRANCE(2);

        /**
         * Codes run 0 to 2 in declaration order.
         */
        private final int code;

        private PassageType(int code) {
            this.code = code;
        }
    }

    /**
     * 車両サイズ条件設定
     */
    public enum VehicleSize {
        /** 車両サイズ指定無し */
        UNDEF(0),
        /** 軽自動車 */
        LIGHT(1),
        /** 普通車 */
        STANDARD(2),
        /** 中型 */
        MIDDLE(3),
        /** 大型 */
        LARGE(4),
        /** 特大 */
        SUPER_LARGE(5),
        /** 軽車両 */
        LIGHT_VEHICLE(99);

        /**
         * Codes 0 to 5 are consecutive, while the light vehicle sits apart at 99.
         */
        private final int code;

        private VehicleSize(int code) {
            this.code = code;
        }
    }

    /**
     * クルマタイプ設定
     */
    public enum VehicleType {
        /** 未定義 */
        UNDEF(0),
        /** 標準車（普通車） */
        STANDARD(1),
        /** 中型車 */
        MIDDLE(2),
        /** 特種用途自動車 */
        SPECIAL(3),
        /** 大型車 */
        LARGE(4),
        /** 標準貨物車（普通車 貨物） */
        STANDARD_TRUCK(5),
        /** 中型貨物車 */
        MIDDLE_TRUCK(6),
        /** 特種用途貨物車 */
        SPECIAL_TRUCK(7),
        /** 大型貨物車 */
        LARGE_TRUCK(8),
        /** 大型特殊車 */
        LARGE_SPECIAL(9),
        /** 小型特殊車 */
        SMALL_SPECIAL(10),
        /** 軽自動車 */
        LIGHT(11),
        /** 準中型車 */
        SEMIMIDDLE(13),
        /** 準中型貨物車 */
        SEMIMIDDLE_TRUCK(14),
        /** 原動機付自転車 */
        MOTORIZED_BICYCLE(20),
        /** 小型自動二輪車 */
        SMALL_BIKE(21),
        /** 標準自動二輪車 */
        STANDARD_BIKE(22),
        /** 大型自動二輪車 */
        LARGE_BIKE(23);

        /**
         * Codes are not contiguous: no constant has code 12, and the two-wheeled types form a
         * separate block from 20 through 23.
         */
        private final int code;

        private VehicleType(int code) {
            this.code = code;
        }
    }

    /**
     * 経路の方向条件
     */
    public enum ReverseMode {
        /** 指定無し */
        NONE(0),
        /** 同方向 */
        SAME(1),
        /** 逆方向 */
        REVERSE(2);

        /**
         * 0 leaves the direction unspecified; 1 and 2 pick the same or the opposite direction.
         */
        private final int code;

        private ReverseMode(int code) {
            this.code = code;
        }
    }

    /**
     * 条件パターン
     */
    public enum SearchCondition {
        /** 無指定 */
        DEFAULT(0),
        /** 無料優先 */
        FREE(1),
        /** 高速優先 */
        EXPRESS(2),
        /** 高速優先(弱) */
        EXPRESS_WEAK(3),
        /** 距離優先 */
        DISTANCE(4),
        /** 距離優先(強) */
        DISTANCE_STRONG(5),
        /** 低燃費優先 */
        ECO(6),
        /** 低燃費・無料優先 */
        ECO_FREE(7),
        /** 景観優先 */
        SCENIC(8),
        /** 無料優先(強) */
        FREE_STRONG(10),
        /** 混雑回避 */
        AVOID_CONGESTION(11),
        /** 事故多発地回避 */
        AVOID_ACCIDENT_POINT(12),
        /** 無料優先(主要道路) */
        FREE_MAIN_ROAD(13),
        /** 無料優先(距離優先) */
        FREE_DISTANCE(14),
        /** 都市高速優先 */
        URBAN_EXPRESS(15),
        /** 都市高速回避 */
        AVOID_URBAN_EXPRESS(16),
        /** おすすめ */
        RECOMMEND(17),
        /** 二番目の標準条件 */
        SECOND_DEFAULT(99),
        /** 迂回経路作成 */
        VARIATION_ROUTE(100);

        /**
         * Codes skip 9, and the last two jump to 99 and 100, so a code cannot be used as the
         * ordinal.
         */
        private final int code;

        private SearchCondition(int code) {
            this.code = code;
        }

        public static SearchCondition fromCode(int code) {
            // The lookup scans all nineteen constants in order, and values() returns a fresh array
            // on each call.
            for (SearchCondition entry : values()) {
                if (code == entry.getCode()) {
                    return entry;
                }
            }
            // Any code without a constant, such as 9 or 18, resolves to DEFAULT, code 0.
            return DEFAULT;
        }

        public int getCode() {
            return code;
        }
    }

}

/*
 * Converts integer traffic regulation codes into enum constants. The base class maps a main
 * regulation code to RegulationType. Each nested subclass first passes that same main code up
 * through super, then maps a second code to its own nested enum. Every mapping is a linear scan
 * over the enum's values() in declaration order that stops at the first constant whose code equals
 * the input. An input that matches nothing leaves the field at its UNKNOWN default, so
 * construction never fails on an out-of-range or negative code.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * 交通規制情報を管理するクラスです．
 */
public class TrafficRegulation {

    /** 交通規制の種類 */
    private RegulationType regulationType = RegulationType.UNKNOWN;

    /**
     * Codes run 0 to 10 and then jump to 14 and 15, so an input of 11, 12 or 13 matches no
     * constant and leaves regulationType at UNKNOWN. UNKNOWN uses 15 here, while the nested enums,
     * except TurnType, use 255.
     */
    public static enum RegulationType {
        NONE(0), // 指定なし
        ROAD_CLOSED(1), // 通行止め
        TURN_LR(2), // 左右折禁止
        SPEED(3), // 速度規制
        LANE(4), // 車線規制
        ONE_SIDE(5), // 片側通行
        CHAIN(6), // チェーン規制
        ON_RAMP(7), // 流入規制
        ROAD_CLOSED_LARGE_CAR(8), // 大型車通行止
        MOVE(9), // 移動
        OFF_RAMP(10), // 流出規制
        OTHER(14), // その他
        UNKNOWN(15); // 不明
        /**
         * The code is private, yet the outer and nested constructors read it directly, which Java
         * allows because all these types sit inside one top-level class. It is the only link
         * between an int input and a constant, so changing a value changes which input maps to
         * that constant.
         */
        private final int code;

        private RegulationType(int code) {
            this.code = code;
        }
    }

    /**
     * 交通規制情報をセットします．
     * @param regulation 交通規制情報
     */
    public TrafficRegulation(int regulation) {
        // For example, regulation 3 matches SPEED on the fourth iteration and the loop breaks.
        // Regulation 11 runs through all constants without a match, and the field keeps UNKNOWN
        // from its initializer. Codes within this enum are distinct, so the break never hides a
        // second match.
        for (RegulationType type : RegulationType.values()) {
            // 交通規制種類判定
            if (regulation == type.code) {
                // The field initializer has already set UNKNOWN before this body runs, so this
                // assignment is the only way the field can change from that default.
                regulationType = type;
                break;
            }
        }
    }

    /**
     * 左右折禁止交通規制情報をセットします．
     */
    public static class TurnRegulation extends TrafficRegulation {
        /** 左右折禁止の種類 */
        private TurnType turnType = TurnType.UNKNOWN;

        /**
         * 左右折禁止の種類です．
         */
        public static enum TurnType {
            /**
             * UNKNOWN is 5 here rather than 255. An explicit 5 and any unmatched value such as 9
             * both end as UNKNOWN and cannot be told apart afterwards.
             */
            NONE(0), // 指定なし
            NO_RIGHT_TURN(1), // 右折禁止
            NO_LEFT_TURN(2), // 左折禁止
            NO_STRAIGHT(3), // 直進禁止
            NO_LR_TURN(4), // 左右折禁止
            UNKNOWN(5); // 不明
            private final int code;

            private TurnType(int code) {
                this.code = code;
            }
        }

        /**
         * 左右折禁止交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param turnType 左右折禁止種別
         */
        public TurnRegulation(int regulation, int turnType) {
            // Java requires super to come first. It sets regulationType from the main code, and
            // only after it returns does the turnType initializer run, followed by the loop.
            // Nothing ties the two codes together: a regulation other than 2 (TURN_LR) is accepted
            // with a turn type just the same.
            super(regulation);
            for (TurnType type : TurnType.values()) {
                // 左右折禁止種類判定
                if (turnType == type.code) {
                    this.turnType = type;
                    break;
                }
            }
        }
    }

    /**
     * 速度規制交通規制情報をセットします．
     */
    public static class SpeedRegulation extends TrafficRegulation {
        /** 速度規制の種類 */
        private SpeedType speedType = SpeedType.UNKNOWN;

        /**
         * 速度規制の種類です．
         */
        public static enum SpeedType {
            /**
             * A code is not the speed divided by ten. 14 is SPEED_SLOW_DOWN and 140 km uses 15, so
             * computing code times ten would give 140 for slow-down and 150 for SPEED_140.
             */
            NONE(0), // 指定なし
            SPEED_10(1), // 10km規制
            SPEED_20(2), // 20km規制
            SPEED_30(3), // 30km規制
            SPEED_40(4), // 40km規制
            SPEED_50(5), // 50km規制
            SPEED_60(6), // 60km規制
            SPEED_70(7), // 70km規制
            SPEED_80(8), // 80km規制
            SPEED_90(9), // 90km規制
            SPEED_100(10), // 100km規制
            SPEED_110(11), // 110km規制
            SPEED_120(12), // 120km規制
            SPEED_130(13), // 130km規制
            SPEED_SLOW_DOWN(14), // 減速
            SPEED_140(15), // 140km規制
            /**
             * 255 sits far above the real codes. An input of 16 to 254 also matches nothing and
             * ends as UNKNOWN.
             */
            UNKNOWN(255); // 不明
            private final int code;

            private SpeedType(int code) {
                this.code = code;
            }
        }

        /**
         * 速度規制交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param speedType 速度規制種別
         */
        public SpeedRegulation(int regulation, int speedType) {
            super(regulation);
            // For example, speedType 7 stops at SPEED_70, and speedType 16 falls through to the
            // UNKNOWN default.
            for (SpeedType type : SpeedType.values()) {
                // 速度規制種類判定
                if (speedType == type.code) {
                    this.speedType = type;
                    break;
                }
            }
        }
    }

    /**
     * 大型車通行止交通規制情報をセットします．
     */
    public static class LargeVehicleClosure extends TrafficRegulation {
        /** 大型車通行止の種類 */
        private ClosureType closureType = ClosureType.UNKNOWN;

        /**
         * 大型車通行止の種類です．
         */
        public static enum ClosureType {
            /**
             * Codes 1 to 3 name which vehicle class is barred, 0 means none given, and 255 or any
             * unlisted value gives UNKNOWN.
             */
            NONE(0), // 指定なし
            ROAD_CLOSED_LARGE_CAR(1), // 大型車通行止
            ROAD_CLOSED_LARGE_SPECIAL_CAR(2), // 大型特殊車通行止
            ROAD_CLOSED_LARGE_CARGO_CAR(3), // 大型貨物車通行止
            UNKNOWN(255); // 不明
            private final int code;

            private ClosureType(int code) {
                this.code = code;
            }
        }

        /**
         * 大型車通行止交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param closureType 通行止種別
         */
        public LargeVehicleClosure(int regulation, int closureType) {
            // The main code is not checked against ROAD_CLOSED_LARGE_CAR (8). Any regulation value
            // is stored as whatever RegulationType it maps to.
            super(regulation);
            for (ClosureType type : ClosureType.values()) {
                // 通行止種類判定
                if (closureType == type.code) {
                    this.closureType = type;
                    break;
                }
            }
        }
    }

    /**
     * 進入禁止交通規制情報をセットします．
     */
    public static class EntryRegulation extends TrafficRegulation {
        /** 進入禁止の種類 */
        private EntryType entryType = EntryType.UNKOWN;

        /**
         * 進入禁止の種類です．
         */
        public static enum EntryType {
            /**
             * The constant is spelled UNKOWN and the field initializer refers to it by that name,
             * so renaming it means changing both places.
             */
            NONE(0), // 指定なし
            NO_ENTRY(1), // 進入禁止
            WINTER_ROAD_CLOSED(2), // 冬季通行止め
            UNKOWN(255); // 不明
            private final int code;

            private EntryType(int code) {
                this.code = code;
            }
        }

        /**
         * 進入禁止交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param entryType 進入禁止種別
         */
        public EntryRegulation(int regulation, int entryType) {
            super(regulation);
            // For example, entryType 2 maps to WINTER_ROAD_CLOSED. A value of 3 maps to nothing
            // and keeps UNKOWN.
            for (EntryType type : EntryType.values()) {
                // 進入禁止種類判定
                if (entryType == type.code) {
                    this.entryType = type;
                    break;
                }
            }
        }
    }

    /**
     * 入口規制交通規制情報をセットします．
     */
    public static class EntranceRegulation extends TrafficRegulation {
        /** 入口規制の種類 */
        private EntranceType entranceType = EntranceType.UNKNOWN;

        /**
         * 入口規制の種類です．
         */
        public static enum EntranceType {
            /**
             * 0 means not specified, 1 and 2 distinguish a closed entrance from a restricted one,
             * and other values give UNKNOWN.
             */
            NONE(0), // 指定なし
            ENTRANCE_CLOSED(1), // 入口閉鎖
            ENTRANCE_LIMIT(2), // 入口制限
            UNKNOWN(255); // 不明
            private final int code;

            private EntranceType(int code) {
                this.code = code;
            }
        }

        /**
         * 入口規制交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param entranceType 入口種別
         */
        public EntranceRegulation(int regulation, int entranceType) {
            super(regulation);
            for (EntranceType type : EntranceType.values()) {
                // 入口種類判定
                if (entranceType == type.code) {
                    this.entranceType = type;
                    break;
                }
            }
        }
    }

    /**
     * 方向規制交通規制情報をセットします．
     */
    public static class DirectionRegulation extends TrafficRegulation {
        /** 方向規制の種類 */
        private DirectionType directionType = DirectionType.UNKNOWN;

        /**
         * 方向規制の種類です．
         */
        public static enum DirectionType {
            /**
             * ONE_SIDE here has code 2, while RegulationType.ONE_SIDE has code 5. They are
             * separate constants in separate enums, so the enum name must be given wherever both
             * are in use.
             */
            NONE(0), // 指定なし
            ONE_SIDE_ALTERNATE(1), // 片側交互通行
            ONE_SIDE(2), // 片側通行
            FACE_TO_FACE(3), // 対面通行
            UNKNOWN(255); // 不明
            private final int code;

            private DirectionType(int code) {
                this.code = code;
            }
        }

        /**
         * 方向規制交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param directionType 方向種別
         */
        public DirectionRegulation(int regulation, int directionType) {
            super(regulation);
            for (DirectionType type : DirectionType.values()) {
                // 方向種類判定
                if (directionType == type.code) {
                    this.directionType = type;
                    break;
                }
            }
        }
    }

    /**
     * 車線数規制交通規制情報をセットします．
     */
    public static class LaneCountRegulation extends TrafficRegulation {
        /** 車線数規制の種類 */
        private LaneCountType laneCountType = LaneCountType.UNKNOWN;

        /**
         * 車線数規制の種類です．
         */
        public static enum LaneCountType {
            /**
             * Codes 0 to 8 read the same as in LaneUsageType, but 9 and 10 differ: 9 is
             * SHOULDER_NEAR here and PASSING_LANE there. The same int must therefore go to the
             * right subclass.
             */
            NONE(0), // 指定なし
            ONE_LANE(1), // 1車線
            TWO_LANE(2), // 2車線
            THREE_LANE(3), // 3車線
            FOUR_LANE(4), // 4車線
            FIVE_LANE(5), // 5車線
            SIX_LANE(6), // 6車線
            SEVEN_LANE(7), // 7車線
            EIGHT_LANE(8), // 8車線
            SHOULDER_NEAR(9), // 路肩寄り
            CENTER_NEAR(10), // 中央寄り
            UNKNOWN(255); // 不明
            private final int code;

            private LaneCountType(int code) {
                this.code = code;
            }
        }

        /**
         * 車線数規制交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param laneCountType 車線数種別
         */
        public LaneCountRegulation(int regulation, int laneCountType) {
            super(regulation);
            for (LaneCountType type : LaneCountType.values()) {
                // 車線数種類判定
                if (laneCountType == type.code) {
                    this.laneCountType = type;
                    break;
                }
            }
        }
    }

    /**
     * 車線利用規制交通規制情報をセットします．
     */
    public static class LaneUsageRegulation extends TrafficRegulation {
        /** 車線利用規制の種類 */
        private LaneUsageType laneUsageType = LaneUsageType.UNKNOWN;

        /**
         * 車線利用規制の種類です．
         */
        public static enum LaneUsageType {
            /**
             * Codes 13 to 17 are fixed lane combinations, not bit flags. 15 is
             * RUNNING_ONE_AND_TWO, not 13 combined with 14, and 17 pairs climbing with running
             * lane 1.
             */
            NONE(0), // 指定なし
            ONE_LANE(1), // 1車線
            TWO_LANE(2), // 2車線
            THREE_LANE(3), // 3車線
            FOUR_LANE(4), // 4車線
            FIVE_LANE(5), // 5車線
            SIX_LANE(6), // 6車線
            SEVEN_LANE(7), // 7車線
            EIGHT_LANE(8), // 8車線
            PASSING_LANE(9), // 追い越し車線
            ALL_LANE(10), // 全車線
            CLIMBING_LANE(11), // 登坂車線
            SHOULDERS(12), // 路肩
            RUNNING_ONE(13), // 走行1
            RUNNING_TWO(14), // 走行2
            RUNNING_ONE_AND_TWO(15), // 走行1・2
            RUNNING_TWO_AND_PASSING(16), // 走行2・追越
            CLIMBING_AND_RUNNING_ONE(17), // 登坂・走行1
            UNKNOWN(255); // 不明
            private final int code;

            private LaneUsageType(int code) {
                this.code = code;
            }
        }

        /**
         * 車線利用規制情報をセットします．
         * @param regulation 交通規制情報
         * @param laneUsageType 車線利用種別
         */
        public LaneUsageRegulation(int regulation, int laneUsageType) {
            super(regulation);
            // For example, laneUsageType 12 stops at SHOULDERS. Any value from 18 to 254 keeps
            // UNKNOWN.
            for (LaneUsageType type : LaneUsageType.values()) {
                // 車線利用種類判定
                if (laneUsageType == type.code) {
                    this.laneUsageType = type;
                    break;
                }
            }
        }
    }

    /**
     * チェーン規制交通規制情報をセットします．
     */
    public static class ChainRegulation extends TrafficRegulation {
        /**
         * チェーン規制の種類です．
         */
        public static enum ChainType {
            /**
             * The codes pair up: 1 to 3 cover chains and 4 to 6 cover tire cleats, each as carry,
             * need and fit in that order.
             */
            NONE(0), // 指定なし
            CARRYING_CHAIN(1), // チェーンの携行
            NEED_CHAIN(2), // チェーン必要
            EQUIPPING_CHAIN(3), // チェーン装着
            CARRYING_CLEAT(4), // タイヤ滑り止めの携行
            NEED_CLEAT(5), // タイヤ滑り止め必要
            EQUIPPING_CLEAT(6), // タイヤ滑り止め装着
            UNKNOWN(255); // 不明
            private final int code;

            private ChainType(int code) {
                this.code = code;
            }
        }

        /** チェーン規制の種類 */
        private ChainType chainType = ChainType.UNKNOWN;

        /**
         * チェーン規制交通規制情報をセットします．
         * @param regulation 交通規制情報
         * @param chainType チェーン種別
         */
        public ChainRegulation(int regulation, int chainType) {
            // Although chainType is declared after the enum, its UNKNOWN initializer still runs
            // after super returns and before the loop below, just as in the other subclasses.
            super(regulation);
            for (ChainType type : ChainType.values()) {
                // チェーン種類判定
                if (chainType == type.code) {
                    this.chainType = type;
                    break;
                }
            }
        }
    }
}

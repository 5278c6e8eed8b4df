/*
 * Converts a real-valued map scale into coarse zoom bands and back, and gathers the enumerated
 * constants the map component shares. getZoomIndex truncates the scale and places it in one of
 * eight bands numbered -3 to 4. getZoomScaleValue gives the lowest scale of each band, and
 * getZoomRemainder subtracts that from the scale to find how far it lies past its band start;
 * getZoomOffset works on the scale alone. The nested enums turn external numbers and strings into
 * constants through small lookup methods that fall back to null, a default constant or UNKNOWN
 * when nothing matches. tileSize is public, non-final static state that every caller reads and can
 * write.
 */
package com.sysazo.components.map3.common;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

public class MapScaleUtils {

    /**
     * Not final, so an assignment from any caller changes the value every other reader sees until
     * it is assigned again.
     */
    public static float tileSize = 256f;

    /**
     * 広域～詳細まで〜最大密度のズームインデックスを取得.
     *
     * @param mapScale 実寸スケール値
     * @return 広域～詳細まで〜最大密度のズームインデックス
     */
    public static int getZoomIndex(float mapScale) {
        // The float is truncated toward zero before matching, so 13.9 becomes 13 and lands in band
        // 2, and -0.5 becomes 0 and lands in band -3. Each band starts at the scale that
        // getZoomScaleValue returns for it, which lets the two methods work as a pair.
        switch ((int) mapScale) {
            case 0: // 都道府県
            case 1:
            case 2:
                return -3;
            case 3: // 地方
                return -2;
            case 4: // 主要
            case 5:
            case 6:
            case 7:
                return -1;
            case 8: // 大域地図
            case 9:
                return 0;
            case 10: // 中域地図
            case 11:
                return 1;
            case 12: // 地域
            case 13:
            case 14:
                return 2;
            case 15: // 市区町村
            case 16:
                return 3;
            case 17: // 詳細図
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return 4;
            // Any truncated scale below 0 or above 24 is treated as band 3, the same band as 15
            // and 16, rather than being moved to the nearest end band.
            default:
                return 3;
        }
    }

    /**
     * ズームインデックスからズーム値を取得.
     *
     * @param zoomIndex ズームインデックス
     * @return ズームインデックスに対応するズーム値
     */
    public static int getZoomScaleValue(int zoomIndex) {
        // Indexes below the lowest band get the scale of band -3, so the method never returns less
        // than 0.
        if(zoomIndex < -3) {
            return 0;
        }
        switch (zoomIndex) {
            case -3:
                return 0;
            case -2:
                return 3;
            case -1:
                return 4;
            case 0:
                return 8;
            case 1:
                return 10;
            case 2:
                return 12;
            case 3:
                return 15;
            // Any index above 4 takes the same branch as 4 and yields 17, so every result lies
            // between 0 and 17.
            case 4:
            default:
                return 17;
        }
    }

    /**
     * ズームスケール値からズーム端数を求める(切り捨て).
     *
     * @param mapScale 実寸スケール値
     * @return ズーム端数('N + n'の'n'にあたる値)
     */
    public static int getZoomRemainder(float mapScale) {
        // The truncated value widens back to float for getZoomIndex, which truncates again, so the
        // band is the same as for the raw scale: 16.7 gives band 3.
        final int zoomIndex = getZoomIndex((int) mapScale);
        // ズームインデックス0の場合は端数無し
        if(zoomIndex == 0) {
            return 0;
        }

        // This is the start of the current band, not of the next one: for 16.7, band 3 starts at
        // 15.
        final int nextZoomScale = getZoomScaleValue(zoomIndex);
        // The float difference is truncated toward zero, so 16.7 - 15 gives 1. A scale outside 0
        // to 24 uses band 3's start, so 30.2 gives 15 and the result is not limited by the band's
        // width.
        return (int) (mapScale - nextZoomScale);
    }

    /**
     * マップスケールからの整数値化の時のズームのオフセット計算.
     *
     * @param mapScale 実寸スケール値
     * @return 対応するベースオフセット(19以下の場合は2)
     */
    public static int getZoomOffset(float mapScale) {
        // The test includes 19 itself and every fractional or negative value below it, all giving
        // 2.
        if (19 >= mapScale) {
            return 2;
        }
        // Only the integer part counts: 21.6 gives 21 - 19 = 2, while 19.5 gives 19 - 19 = 0 and
        // 20.3 gives 1, both below the 2 returned at 19 and under.
        return (int) mapScale - 19;
    }

    /**
     * 曜日の定数.
     */
    public static enum DayOfWeek {
        /**
         * Each constant stores the matching java.util.Calendar day number, so value runs from 1
         * for SUNDAY to 7 for SATURDAY and compares directly with Calendar.DAY_OF_WEEK.
         */
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY);

        /** 値. */
        public final int value;

        private DayOfWeek(int value) {
            this.value = value;
        }

        /** 指定した値の曜日を取得. */
        public static DayOfWeek fromValue(int value) {
            // A linear scan over the seven constants; a value outside 1 to 7 finds no match and
            // the method returns null, so callers must check the result before use.
            for (DayOfWeek dayOfWeek : values()) {
                if (value == dayOfWeek.value) {
                    return dayOfWeek;
                }
            }
            return null;
        }

        /** 指定した日付に対応する曜日を取得. */
        public static DayOfWeek fromDate(Date date) {
            // Calendar.getInstance uses the device's default time zone and locale, so the same
            // Date can map to different days on devices set to different zones near midnight.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return DayOfWeek.fromValue(calendar.get(Calendar.DAY_OF_WEEK));
        }
    }

    /**
     * 名前とバイト列の組.
     */
    public static class NamedData {
        private final String name;
        private final byte[] data;

        /**
         * Both the name and the array reference are kept as passed; the array is not copied, so
         * later changes the caller makes to it show through getData.
         */
        public NamedData(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the stored array itself, so a caller that writes into it alters what every other
         * holder of this object reads.
         */
        public byte[] getData() {
            return data;
        }
    }

    /**
     * 表示状態を表す定数.
     */
    public static enum Visibility {
        /** 表示. */
        VISIBLE,
        /** 非表示. */
        INVISIBLE,
        /** 半透明. */
        TRANCELUCENT,
    }

    /**
     * バスの種別.
     */
    public static enum BusType {
        /**
         * Each label is the lower-case form of the constant name with underscores kept, so label
         * and name() differ only in letter case.
         */
        SHUTTLE_BUS("shuttle_bus"), // シャトルバス.
        LOCAL_BUS("local_bus"), // 路線バス.
        HIGHWAY_BUS("highway_bus"), // 高速バス.
        OTHER_BUS("other_bus"), // その他のバス.
        SPECIAL_BUS("special_bus"), // 特殊バス.
        CONTACT_BUS("contact_bus"); // 連絡バス.

        /** ラベル. */
        public final String label;

        private BusType(String label) {
            this.label = label;
        }
    }

    /**
     * 重なり表示オプション.
     */
    public static enum OverlapMode {
        /** 重なり表示を無操作. */
        NONE(0),
        /** 重なり表示を従来の方式で操作. */
        OVERLAP(1),
        /** 独自の方式で操作. */
        FLEXIBLE_OVERLAP(2);

        /** 値. */
        public final int value;

        private OverlapMode(int value) {
            this.value = value;
        }
    }

    /**
     * ナビの経路のスタイル.
     */
    public static enum RouteMode {
        /** 標準. */
        DEFAULT,
        /** ルート沿い. */
        ALONG_ROUTE,
        /** 経路外. */
        OFF_ROUTE;
    }

    /**
     * 重なり表示している標識のスタイル.
     */
    public static enum OverlapStyle {
        /** 標準. */
        NONE, // 標準
        /** アイコンが重なって表示. */
        OVERLAP, // アイコンが重なって表示
        /** アイコンがリスト表示. */
        OVERLAP_WITH_ANNOTATION, // アイコンがリスト表示
    }

    /**
     * 規制種別を表す定数.
     */
    public static enum RestrictionType {

        /**
         * 閉鎖.
         */
        CLOSED(1),

        /**
         * 進入禁止.
         */
        NO_ENTRY(2),

        /**
         * 車両高制限.
         */
        HEIGHT(3),

        /**
         * 車両幅制限.
         */
        WIDTH(4),

        /**
         * 車両重量制限.
         */
        WEIGHT(5),

        /**
         * 危険物制限.
         */
        DANGEROUS_OBJECTS(6),
        ;

        /**
         * The codes run from 1 to 6 in declaration order, one above each constant's ordinal.
         */
        public final int code;

        private RestrictionType(int code) {
            this.code = code;
        }

        /**
         * 規制種別数値から規制種別を取得.
         *
         * @param code 規制種別数値
         * @return 規制種別
         */
        public static RestrictionType fromCode(int code) {
            // A linear scan over all constants; any code without a match, such as 0 or 7, returns
            // null.
            for (RestrictionType value : RestrictionType.values()) {
                if (code == value.code) {
                    return value;
                }
            }
            return null;
        }
    }

    /** タイマー更新のアクション定義を管理します。 */
    public static enum TimerIntervalAction {
        /** 1時間間隔. */
        INTERVAL_HOUR("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_HOUR");

        /** アクション名. */
        public String action;

        /**
         * The action string is kept in a public, non-final field, so any code holding the constant
         * can reassign it.
         */
        private TimerIntervalAction(String action) {
            this.action = action;
        }
    }

    /**
     * 規制種別を表す定数.
     */
    public static enum RoadClosure {

        /**
         * 閉鎖.
         */
        CLOSED(1),
        ;

        /**
         * Shares code 1 and the name CLOSED with RestrictionType, but the two enums are separate
         * types and their constants cannot be compared directly.
         */
        public final int code;

        private RoadClosure(int code) {
            this.code = code;
        }

        /**
         * 規制種別数値から規制種別を取得.
         *
         * @param code 規制種別数値
         * @return 規制種別
         */
        public static RoadClosure fromCode(int code) {
            // Only code 1 matches; every other code returns null.
            for (RoadClosure value : RoadClosure.values()) {
                if (code == value.code) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * 冬季の道路規制種別を表す定数.
     */
    public static enum WinterRestriction {

        /**
         * 閉鎖.
         */
        WINTER_CLOSED("winter"),
        ;

        /**
         * Lookups go through this label, not through the constant name WINTER_CLOSED.
         */
        public final String label;

        private WinterRestriction(String label) {
            this.label = label;
        }

        /**
         * ラベルから冬季の道路規制種別を取得.<br>
         * 一致する冬季の道路規制種別が存在しない場合はnullが返る。
         *
         * @param label 表示ラベル
         * @return 冬季の道路規制種別
         */
        public static WinterRestriction fromLabel(String label) {
            // TextUtils.isEmpty is true for both null and a zero-length string, so either returns
            // null before the scan starts.
            if (TextUtils.isEmpty(label)) {
                return null;
            }
            for (WinterRestriction value : WinterRestriction.values()) {
                // TextUtils.equals compares exactly, so matching is case-sensitive and "Winter"
                // with a capital letter returns null.
                if (TextUtils.equals(label, value.label)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * 規制種別を表す定数.
     */
    public static enum RegulationType {

        /**
         * Several codes differ from their constant names, for example ENTRY_RAMP_CLOSED uses
         * "entry_closed" and CONSTRUCTION_SITE uses "construction", so incoming strings must go
         * through fromCode rather than valueOf.
         */
        ROAD_CLOSED("closed"), // 通行止め、封鎖、閉鎖
        NO_ENTRY("no_entry"), // 進入禁止
        ENTRY_RAMP_CLOSED("entry_closed"), // 入口閉鎖
        ENTRY_RAMP_RESTRICTED("entry_restricted"), // 入口制限
        ROAD_CLOSE_LARGE_SIZE_CAR("large_car_closed"), // 大型通行止め
        CHAIN("chain"), // チェーン装着
        ONE_WAY_ALTERNATE("one_way_alternate"), // 片側交互通行
        TWO_WAY_TRAFFIC("two_way_traffic"), // 対面通行
        LANE_REGULATION("lane"), // 車線規制
        ACCIDENT("accident"), // 事故
        DISABLED_VEHICLE("disabled_vehicle"), // 故障車
        CONSTRUCTION_SITE("construction"), // 工事
        WORK_OPERATION("work"), // 作業
        ICE_ROAD("ice_road"), // 凍結
        TRAFFIC_OBSTACLE("obstacle"), // 通行障害

        ;

        public final String code;

        private RegulationType(String code) {
            this.code = code;
        }

        /**
         * 文字列から規制種別を取得.<br>
         * 一致する規制種別が存在しない場合はnullが返る。
         *
         * @param code 文字列
         * @return 規制種別
         */
        public static RegulationType fromCode(String code) {
            // Null or empty strings return null without scanning.
            if (TextUtils.isEmpty(code)) {
                return null;
            }
            // Matching is exact and case-sensitive, so "Closed" with a capital letter finds
            // nothing and returns null.
            for (RegulationType value : RegulationType.values()) {
                if (TextUtils.equals(code, value.code)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * 更新間隔を表す定数.
     */
    public static enum UpdateInterval {
        /** 1分間隔. */
        INTERVAL_1_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_1_MIN"),
        /** 3分間隔. */
        INTERVAL_3_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_3_MIN"),
        /** 5分間隔. */
        INTERVAL_5_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_5_MIN"),
        /** 10分間隔. */
        INTERVAL_10_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_10_MIN"),
        INTERVAL_DATE("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_DATE"),;

        /** アクション名. */
        public String action;

        /**
         * As in TimerIntervalAction, the action string sits in a public, non-final field that any
         * holder of the constant can reassign.
         */
        private UpdateInterval(String action) {
            this.action = action;
        }
    }

    /**
     * 混雑の状況を表す定数.
     */
    public static enum CongestionLevel {

        /**
         * 不明.
         */
        UNKNOWN,

        /**
         * 渋滞なし.
         */
        FINE,

        /**
         * 渋滞あり.
         */
        JAM,

        /**
         * 混雑あり.
         */
        CONGESTION,

        /**
         * 激しい渋滞.
         */
        SUPER_CONGESTION;

        /**
         * コードから混雑状況を取得.
         *
         * @param normalCodes 混雑状況コード
         * @param winterCodes 未使用
         * @return 混雑状況
         */
        public static CongestionLevel fromCodes(int normalCodes, int winterCodes) {
            // Only codes 1, 2 and 3 map to a level; anything else, including 0 and negatives,
            // gives UNKNOWN. SUPER_CONGESTION is never returned by this method.
            if (normalCodes == 3) {
                return CONGESTION;
            } else if (normalCodes == 2) {
                return JAM;
            } else if (normalCodes == 1) {
                return FINE;
            } else {
                return UNKNOWN;
            }
        }
    }

    /**
     * 道路種別.
     */
    public static enum RoadClass {

        /** 高速・自動車道・有料道路. */
        EXPRESS,

        /** 国道. */
        NATIONAL,

        /** 主要地方道. */
        MAJOR_LOCAL,

        /** 都道府県道. */
        PREFECTURE,

        /** その他. */
        MINOR,

        /** 不明. */
        UNKNOWN,
        ;

        /**
         * コードから道路種別を取得.
         *
         * @param severityCode 道路種別コード
         * @return 道路種別
         */
        public static RoadClass fromCode(int severityCode) {
            // The UNKNOWN test must come first, or 8 and any value of 10 or more would fall
            // through to MINOR. Traced through, 1 and 2 give EXPRESS, 3 NATIONAL, 4 and 5
            // MAJOR_LOCAL, 6 PREFECTURE, and 7 and 9 MINOR; a negative code passes the "at most 2"
            // test and gives EXPRESS.
            if ((severityCode == 0) || (severityCode == 8) || (severityCode >= 10)) {
                return UNKNOWN;
            } else if (severityCode <= 2) {
                return EXPRESS;
            } else if (severityCode <= 3) {
                return NATIONAL;
            } else if (severityCode <= 5) {
                return MAJOR_LOCAL;
            } else if (severityCode <= 6) {
                return PREFECTURE;
            } else {
                return MINOR;
            }
        }
    }

    /**
     * 道路格.
     */
    public static enum RoadGrade {
        /**
         * 一般道.
         */
        ORDINARY,

        /**
         * 高速道路.
         */
        EXPRESS;

        /**
         * 道路種別コードから道路格を取得.
         *
         * @param severityCode 道路種別コード
         * @return 道路格
         */
        public static RoadGrade fromCode(int severityCode) {
            // Codes 1 and 2 give EXPRESS, as in RoadClass; zero, negatives and everything above 2
            // give ORDINARY, whereas RoadClass sends negatives to EXPRESS.
            if ((0 < severityCode) && (severityCode <= 2)) {
                return EXPRESS;
            } else {
                return ORDINARY;
            }
        }
    }

    /**
     * 情報提供元.
     */
    public static enum InfoSource {

        /**
         * VICS.
         */
        VICS("vics"),

        /**
         * プローブ.
         */
        PROBE("probe"),
        ;

        /**
         * This public field is separate from the built-in Enum.name() method: name() returns
         * "VICS" while this field holds "vics". It is not final, so it can be reassigned.
         */
        public String name;

        private InfoSource(String name) {
            this.name = name;
        }
    }

    /**
     * 地図上に交通情報を表示する種類.
     */
    public static enum TrafficSource {
        VICS,
        PROBE,
        ALL,
        NONE;
    }

    /**
     * レイヤーの順序.
     */
    public static enum LayerOrder {
        /** 経路よりも上位に表示するレイヤ. */
        OVER_ROUTE_LAYER,
        /** 経路よりも下位に表示するレイヤ. */
        UNDER_ROUTE_LAYER,
    }

    /**
     * 交通情報の線の太さ.
     */
    public static enum FitMode {
        /** 標準の太さ. */
        DEFAULT,
        /** 道路幅に合わせた太さ. */
        FIT,
    }

    /** 地図上に交通情報を表示する種類. */
    @Deprecated
    public static enum LegacyTrafficSource {
        /**
         * Holds the same four names as TrafficSource but is a separate type, so converting between
         * the two must go by name or ordinal.
         */
        VICS,
        PROBE,
        ALL,
        NONE,
    }

    /** 交通情報の種類. */
    @Deprecated
    public static enum LegacyInfoSource {
        VICS,
        PROBE,
    }

    /** 地図上に表示する天気情報の項目. */
    public static enum WeatherItem {
        /** 天気. */
        WEATHER,
        /** 気温. */
        TEMPERATURE,
        /** 風向. */
        WIND_DIRECTION,
    }

    /** 予報期間. */
    public static enum ForecastRange {
        /** 3日. */
        THREE_DAYS,
        /** 5日. */
        FIVE_DAYS
    }

    /**
     * 台風種別の定数.
     */
    public static enum CycloneType {

        /**
         * 台風.
         */
        TYPHOON,

        /**
         * 熱帯低気圧.
         */
        TROPICAL_DEPRESSION,

        /**
         * ハリケーン.
         */
        HURRICANE,

        /**
         * 温帯低気圧.
         */
        EXTRA_TROPICAL_CYCLONE,

        /**
         * 不明.
         */
        NONE;

        /**
         * 台風種別の数値からCycloneTypeを取得.
         *
         * @param translatedScriptCode 台風種別数値.
         * @return 台風種別. 該当しない場合はNONE
         */
        public static CycloneType fromCode(int translatedScriptCode) {
            // Codes 1 and 3 both map to TROPICAL_DEPRESSION, so a constant cannot be turned back
            // into a single code.
            switch (translatedScriptCode) {
                case 0x00:
                    return CycloneType.TYPHOON;
                case 0x01:
                case 0x03:
                    return CycloneType.TROPICAL_DEPRESSION;
                case 0x02:
                    return CycloneType.HURRICANE;
                case 0x04:
                    return CycloneType.EXTRA_TROPICAL_CYCLONE;
            }
            // The switch has no default, so any code other than 0 to 4 leaves it and reaches this
            // NONE return.
            return CycloneType.NONE;
        }

    }

    /**
     * 情報取得を行う時間をオフセット分にて指定する.<br>
     * 基準時間は現在時とし、｛Offset分+現在時＝情報取得時｝となる.
     */
    public static enum TimeOffset {
        /** 現在時より前(マイナス値設定). */
        ONE_HOUR_BEFORE(-1000 * 60 * 60),
        FIFTY_MINUTES_BEFORE(-1000 * 60 * 50),
        FORTY_MINUTES_BEFORE(-1000 * 60 * 40),
        THIRTY_MINUTES_BEFORE(-1000 * 60 * 30),
        TWENTY_MINUTES_BEFORE(-1000 * 60 * 20),
        TEN_MINUTES_BEFORE(-1000 * 60 * 10),

        /** 現在時. */
        CURRENT_TIME(0),

        /** 現在時より後(プラス値設定). */
        TEN_MINUTES_AFTER(1000 * 60 * 10),
        TWENTY_MINUTES_AFTER(1000 * 60 * 20),
        THIRTY_MINUTES_AFTER(1000 * 60 * 30),
        FORTY_MINUTES_AFTER(1000 * 60 * 40),
        FIFTY_MINUTES_AFTER(1000 * 60 * 50),
        ONE_HOUR_AFTER(1000 * 60 * 60),
        TWO_HOUR_AFTER(1000 * 60 * (60 * 2)),
        THREE_HOUR_AFTER(1000 * 60 * (60 * 3)),
        FOUR_HOUR_AFTER(1000 * 60 * (60 * 4)),
        FIVE_HOUR_AFTER(1000 * 60 * (60 * 5)),
        /**
         * Offsets are computed in int milliseconds; the largest magnitude, six hours, is 1000 * 60
         * * 360 = 21,600,000, well inside the int range.
         */
        SIX_HOUR_AFTER(1000 * 60 * (60 * 6)),;

        private int millis;

        private TimeOffset(int offsetMillis) {
            this.millis = offsetMillis;
        }
    }

    /**
     * 燃料種別.
     */
    @Deprecated
    public static enum FuelType {
        /** なし. */
        NONE,
        /** ガソリン(レギュラー). */
        REGULAR,
        /** ガソリン(プレミアム). */
        PREMIUM,
        /** 軽油. */
        DIESEL,
    }

    /**
     * ExtendedFocusPoint repeats these two names and adds a third, yet the enums are distinct
     * types, so a value of one cannot be passed where the other is expected.
     */
    public static enum FocusPoint {
        /** 地図表示範囲の中心. */
        MAP_CENTER,

        /** タッチのフォーカスポイント. */
        TOUCH_FOCUS,
    }

    /**
     * 追従モード.
     */
    public static enum FollowMode {
        /** 追従無し. */
        NONE,
        /** 追従. */
        FOLLOW,
        /** ヘッドイング追従. */
        FOLLOW_HEADINGUP,
        /** ノースイング追従. */
        FOLLOW_NORTHING;
    }

    /**
     * 地図上の拡大・回転・傾き操作に中心とするポイント拡張.
     */
    public static enum ExtendedFocusPoint {
        /** 地図中心. */
        MAP_CENTER,
        /** タッチ中心. */
        TOUCH_FOCUS,
        /** 二本指の中心. */
        TOUCH_FOCUS_CENTERFING,
    }

    /**
     * アライメント。
     */
    public static enum Alignment {
        /** 左上. */
        TOP_LEFT(1),
        /** 上. */
        TOP(2),
        /** 右上. */
        TOP_RIGHT(3),
        /** 左. */
        LEFT(4),
        /** 中央. */
        CENTER(5),
        /** 右. */
        RIGHT(6),
        /** 左下. */
        BOTTOM_LEFT(7),
        /** 下. */
        BOTTOM(8),
        /** 右下. */
        BOTTOM_RIGHT(9),;

        /**
         * The codes number a 3x3 grid row by row from 1 to 9: the row is (code - 1) / 3 and the
         * column is (code - 1) % 3, so 6 gives row 1, column 2, which is RIGHT.
         */
        int code;

        private Alignment(int code) {
            this.code = code;
        }

        public static Alignment fromCode(int code) {
            switch (code) {
                case 1:
                    return TOP_LEFT;
                case 2:
                    return TOP;
                case 3:
                    return TOP_RIGHT;
                case 4:
                    return LEFT;
                case 5:
                    return CENTER;
                case 6:
                    return RIGHT;
                case 7:
                    return BOTTOM_LEFT;
                case 8:
                    return BOTTOM;
                case 9:
                    return BOTTOM_RIGHT;
                // Any code outside 1 to 9, such as 0 or 10, returns TOP_LEFT, so from the result
                // alone an unknown code cannot be told apart from 1.
                default:
                    return TOP_LEFT;
            }
        }
    }

    /**
     * マーカーの相対位置.
     */
    public static enum RelativePosition {
        /** 左側. */
        LEFT_OF,
        /** 右側. */
        RIGHT_OF,
        /** 上側. */
        ABOVE,
        /** 下側. */
        BELOW,
        /** 覆う. */
        OVER,
    }

    /**
     * マップレイヤの種類.
     */
    public static enum MapLayerType {
        /** 初期値. */
        NORMAL(0),
        /** インターチェンジ。一般道ベース. */
        INTERSECTION_ORDINARY(1),
        /** インターチェンジ。高速道路ベース. */
        INTERSECTION_EXPRESS(2),
        /** 施設内図. */
        INDOOR_MAP(3),
        /** 交通情報レイヤー. */
        TRAFFIC_INFO(4),
        /** 経路描画カスタマイズ用. */
        ROUTE_CUSTOMIZE(5),;

        /**
         * The field initializer runs before the constructor body, so this 0 is always replaced by
         * the constructor's argument.
         */
        int code = 0;

        private MapLayerType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static enum DayNightMode {
        /** Day mode. */
        DAY(0),
        /** Night mode. */
        NIGHT(0x10),
        /** Daytime from current position. */
        AUTOMATIC(0x20);

        /**
         * As in MapLayerType, the constructor's argument overwrites this 0 initializer; only DAY
         * ends up with 0.
         */
        int value = 0;

        private DayNightMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

    }

    public static enum MapTheme {
        /** 標準テーマ. */
        DEFAULT,
        /** 3D. */
        TOWN,
    }

    public static enum MapType {
        /** 通常マップ(2D). */
        NORMAL,
        /** 航空写真. */
        SATELLITE,
    }

    public static enum UnitType {
        DEGREE("degree"),
        MILLI_SEC("millisec"),;

        /**
         * Package-private and not final, so code in this package can reassign it, and getLabel
         * returns whatever it holds at the time.
         */
        String label;

        private UnitType(String str) {
            label = str;
        }

        public String getLabel() {
            return label;
        }
    }

    public static enum GeodeticDatum {
        WGS84,
        TOKYO,
    }

    /**
     * 地図表示のレンダリング方式.
     */
    public static enum RenderMode {
        SURFACE,
        TEXTURE,;
    }

    /**
     * 地図上に表示時の厚みを示す列挙定義.<br>
     * 値はcm規模で定義する.
     */
    public static enum CoverThickness {
        /**
         * Declared from thickest to thinnest: fromDepth relies on this order to return the
         * thickest value that fits, and reversedValues relies on it to build the thinnest-first
         * order.
         */
        COVER_200CM(200),
        COVER_100CM(100),
        COVER_50CM(50),
        COVER_20CM(20),
        COVER_5CM(5),
        COVER_3CM(3),
        COVER_1CM(1),
        COVER_NONE(0);

        /** 薄い順に並べた列挙. */
        public static final Collection<CoverThickness> reversedValues = new LinkedList<CoverThickness>() {{
            // Runs in the instance initializer of an anonymous LinkedList subclass. Enum constants
            // are created before other static fields, so values() is already filled here, and
            // adding each one to the front yields COVER_NONE, 1, 3, 5, 20, 50, 100, 200 cm. The
            // result is an ordinary modifiable list shared by every reader.
            for (CoverThickness coverThickness : CoverThickness.values()) {
                super.addFirst(coverThickness);
            }
        }};

        /** 厚さ(cmスケール). */
        private int centimeters;

        private CoverThickness(int centimeters) {
            this.centimeters = centimeters;
        }

        /**
         * 深さから厚さ列挙を取得.<br>
         * 指定した深さ以下で最も厚い列挙を返す.
         *
         * @param depth 深さ(cmスケールの値で)
         * @return {@link CoverThickness} 該当する列挙. 該当しない場合はCOVER_NONE
         */
        public static CoverThickness fromDepth(int depth) {
            // Returns the first constant, in the declared thickest-first order, whose thickness
            // does not exceed depth: for 75, 200 and 100 are too thick and COVER_50CM is returned,
            // and any depth of 200 or more gives COVER_200CM.
            for (CoverThickness coverThickness : CoverThickness.values()) {
                if (coverThickness.getCentimeters() <= depth) {
                    return coverThickness;
                }
            }
            // Reached only for a negative depth, since COVER_NONE's 0 passes the test for any
            // depth of 0 or more.
            return COVER_NONE;
        }

        /**
         * 列挙の厚さを示すcm値を取得.
         *
         * @return 厚さ
         */
        public int getCentimeters() {
            return centimeters;
        }
    }
}

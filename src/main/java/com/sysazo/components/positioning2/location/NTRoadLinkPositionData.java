/*
 * Holds one map-matching result: the matched position, direction and altitude, the matched mesh,
 * link and pair-link IDs, coded road attributes, the shape segment the position lies on, and
 * distances to the link and lane-link nodes. Each field starts at a sentinel, and no method here
 * assigns any field after its initializer, so a new instance reports only sentinels and defaults.
 * The coded attributes are stored as ints and turned into nested enum constants on every getter
 * call. Each conversion uses a private lookup that scans the enum and returns a fallback constant
 * for codes it does not know.
 */
package com.sysazo.components.positioning2.location;

/**
 * マップマッチ結果取得クラス
 */
public class NTRoadLinkPositionData {

    /**
     * Equals Integer.MAX_VALUE (2147483647) and marks an unset int or long field. In the long
     * fields it widens to 2147483647L, so an unset long ID compares equal to this constant and not
     * to Long.MAX_VALUE.
     */
    public static final int INVAlID_DATA = 0x7fffffff;
    /**
     * Sentinel for the coded road attributes. No enum constant carries -1, so the enum getters
     * never return it: an unset road type or link type maps to UNUSE1 and an unset raw road type
     * maps to RAW_UNUSE1, with no separate invalid constant.
     */
    public static final int INVAlID_ROADLINK_DATA = -1;
    /** 緯度 INVAlID_DATA:無効値 */
    private int mLatitude = INVAlID_DATA;
    /** 経度 INVAlID_DATA:無効値 */
    private int mLongitude = INVAlID_DATA;
    /** 方向 INVAlID_DATA:無効値 */
    private int mDirection = INVAlID_DATA;
    /** 高度 INVAlID_DATA:無効値 */
    private int mAltitude = INVAlID_DATA;
    /** マッチング結果のメッシュID INVAlID_DATA:無効値 */
    private long mMatchingMeshId = INVAlID_DATA;
    /** マッチング結果のリンクID INVAlID_DATA:無効値 */
    private long mMatchingLinkId = INVAlID_DATA;
    /** マッチング結果のペアリンクID INVAlID_DATA:無効値 */
    private long mMatchingPairLinkId = INVAlID_DATA;
    /** 道路種別 INVAlID_ROADLINK_DATA:無効値 */
    private int mRoadType = INVAlID_ROADLINK_DATA;
    /** m_format道路種別 */
    private int mRawRoadType = INVAlID_ROADLINK_DATA;
    /** 道路付帯情報1 INVAlID_ROADLINK_DATA:無効値 */
    private int mLinkType = INVAlID_ROADLINK_DATA;
    /** 道路付帯情報2 INVAlID_ROADLINK_DATA:無効値 */
    private int mLinkType2 = INVAlID_ROADLINK_DATA;
    /** リンク収録料金区分 */
    private int mLinkTollType = 0;
    /** 車専用道フラグ false:無効値の場合も含有 */
    private boolean mLinkCarOnly = false;
    /** リンク内において測位結果の位置するshp位置 INVAlID_DATA:無効値 */
    private long mShapeIndex = INVAlID_DATA;
    /** リンク内シェイプポイントの始点緯度 INVAlID_DATA:無効値 */
    private int mShapeStartLatitude = INVAlID_DATA;
    /** リンク内シェイプポイントの始点経度 INVAlID_DATA:無効値 */
    private int mShapeStartLongitude = INVAlID_DATA;
    /** リンク内シェイプポイントの終点緯度 INVAlID_DATA:無効値 */
    private int mShapeEndLatitude = INVAlID_DATA;
    /** リンク内シェイプポイントの終点経度 INVAlID_DATA:無効値 */
    private int mShapeEndLongitude = INVAlID_DATA;
    /** リンク発ノードより測位結果までの距離 INVAlID_DATA:無効値 */
    private int mDistFromStartNode = INVAlID_DATA;
    /** リンク着ノードより測位結果までの距離 INVAlID_DATA:無効値 */
    private int mDistToEndNode = INVAlID_DATA;
    /** レーンリンク発ノードより測位結果までの距離 INVAlID_DATA:無効値 */
    private int mDistFromRoadLinkStartNode = INVAlID_DATA;
    /** レーンリンク着ノードより測位結果までの距離 INVAlID_DATA:無効値 */
    private int mDistToRoadLinkEndNode = INVAlID_DATA;

    /**
     * コンストラクタ
     */
    public NTRoadLinkPositionData() {
    }

    /**
     * 高度情報を取得する
     *
     * @return 高度情報
     */
    public int getAltitude() {
        // Returns the raw stored value with no check, so callers must test for INVAlID_DATA
        // themselves; the same holds for every int and long getter in this class.
        return mAltitude;
    }

    /**
     * 地理位置の方向情報を取得する
     *
     * @return 方向情報
     */
    public int getDirection() {
        return mDirection;
    }

    /**
     * レーンリンク発ノードより測位結果までの距離を取得する
     *
     * @return 発ノードより測位結果距離
     */
    public int getDistFromRoadLinkStartNode() {
        // Distances measured along the lane link are stored apart from those measured along the
        // road link, and the two pairs can hold different values or sentinels.
        return mDistFromRoadLinkStartNode;
    }

    /**
     * リンク発ノードより測位までの距離を取得する
     *
     * @return 発ノードよりの測位距離
     */
    public int getDistFromStartNode() {
        return mDistFromStartNode;
    }

    /**
     * リンク着ノードより測位結果までの距離を取得する
     *
     * @return 着ノードより測位距離
     */
    public int getDistToEndNode() {
        return mDistToEndNode;
    }

    /**
     * レーンリンク着ノードより測位結果までの距離を取得する
     *
     * @return 着ノードより測位結果距離
     */
    public int getDistToRoadLinkEndNode() {
        return mDistToRoadLinkEndNode;
    }

    /**
     * 緯度情報を(ミリ秒単位)取得する。
     *
     * @return 緯度情報
     */
    public int getLatitudeMs() {
        // Per the method comment the unit is milliseconds, and the value is passed through
        // unscaled; an unset latitude comes back as 2147483647.
        return mLatitude;
    }

    /**
     * マッチング結果のリンクIDを取得する
     *
     * @return リンクID
     */
    public long getLinkId() {
        // The ID is a long, but its sentinel is the int INVAlID_DATA widened, so an unset link
        // reads as 2147483647L.
        return mMatchingLinkId;
    }

    /**
     * リンク収録料金区分を取得する
     *
     * @return 料金区分
     */
    public LinkTollType getLinkTollType() {
        // mLinkTollType starts at 0 and not at INVAlID_ROADLINK_DATA, so an untouched instance
        // reports ORDINARY. Any unknown code also falls back to ORDINARY, so ORDINARY alone does
        // not show that real data was present.
        return LinkTollType.fromValue(mLinkTollType);
    }

    /**
     * リンク種別を取得する
     *
     * @return LinkType
     */
    public LinkType getLinkType() {
        // The nested enum's lookup is private, which Java still allows this outer class to call.
        // For example, a stored 5 gives CONNECT_RAMP, and the initial -1 gives UNUSE1.
        return LinkType.fromValue(mLinkType);
    }

    /**
     * リンク種別(構造)を取得する
     *
     * @return LinkStructure
     */
    public LinkStructure getLinkType2() {
        // Worked cases: 4 gives TUNNEL, 3 gives UNUSE2, and the initial -1 or any code above 7
        // falls back to UNUSE1.
        return LinkStructure.fromValue(mLinkType2);
    }

    /**
     * 経度情報(ミリ秒単位)を取得する。
     *
     * @return 経度情報
     */
    public int getLongitudeMs() {
        return mLongitude;
    }

    /**
     * メッシュIDを取得する
     *
     * @return マッチング結果のメッシュID
     */
    public long getMeshId() {
        return mMatchingMeshId;
    }

    /**
     * ペアリンクIDを取得する
     *
     * @return ペアリンクID
     */
    public long getPairLinkId() {
        return mMatchingPairLinkId;
    }

    /**
     * m_format道路種別を取得する
     *
     * @return RawRoadType
     */
    public RawRoadType getRawRoadType() {
        // Raw codes 0 to 9 map directly, and everything else, including the initial -1, gives
        // RAW_UNUSE1.
        return RawRoadType.fromValue(mRawRoadType);
    }

    /**
     * 道路種別を取得する
     *
     * @return ROAD_TYPE
     */
    public ROAD_TYPE getRoadType() {
        // For example, 8 gives FERRY, while the initial -1 or an out-of-range 16 gives UNUSE1. A
        // result of UNUSE1 is therefore ambiguous between a stored 0, unset data and an unknown
        // code.
        return ROAD_TYPE.from(mRoadType);
    }

    /**
     * マッチング結果のshp位置を取得する
     *
     * @return shp位置
     */
    public long getShapeIndex() {
        // Index of the shape point within the matched link. Together with the start and end
        // coordinates below, it names the segment that holds the matched position.
        return mShapeIndex;
    }

    /**
     * shp始点緯度を取得する
     *
     * @return shp始点緯度
     */
    public int getShapeStartLatitude() {
        // The start and end coordinates bound the single shape segment identified by
        // getShapeIndex, not the whole link.
        return mShapeStartLatitude;
    }

    /**
     * shp始点経度を取得する
     *
     * @return shp始点経度
     */
    public int getShapeStartLongitude() {
        return mShapeStartLongitude;
    }

    /**
     * shp終点緯度を取得する
     *
     * @return shp終点緯度
     */
    public int getShapeEndLatitude() {
        return mShapeEndLatitude;
    }

    /**
     * shp終点経度を取得する
     *
     * @return shp終点経度
     */
    public int getShapeEndLongitude() {
        return mShapeEndLongitude;
    }

    /**
     * 車専用道フラグを取得する TRUE:車専用道である FLASE:車専用道では無い
     *
     * @return 車専用道フラグ
     */
    public boolean isLinkCarOnly() {
        // The flag starts false and has no sentinel, so false covers both a link that is not
        // car-only and missing data.
        return mLinkCarOnly;
    }

    /**
     * 道路種別定義
     */
    public enum ROAD_TYPE {
        /**
         * 未使用
         */
        UNUSE1(0),

        /**
         * 国土交通大臣許可の一般自動車道(民間会社が有料で管理しているものを含む)
         */
        NATIONAL_EXPRESSWAY(1),

        /**
         * 国土交通大臣が指定した区間内にある高速自動車国道に並行する道路等で、自動車esの一般自動車道であるもの
         */
        URBAN_EXPRESSWAY(2),

        /**
         * 一般国道(高速自動車国道・権限代行に該当しない地点がある道路はその部分を除く)
         */
        NATIONAL(3),

        /**
         * 一般ナビゲーションLVMのリンクの一部(国道以下の主要なリンク)
         */
        LOCAL_MAIN(4),

        /**
         * 一般ナビLV4以上が表現されている(県道・市町村道の主要道路以上のリンク)
         */
        UPGRADE_OVER_NWLV3(5),

        /**
         * 都道府県道(権限代行・自動車専用道路に該当する箇所を除く)
         */
        PREFECTURE(6),

        /**
         * 一般ナビLV4以上のリンク(県道・市町村道の主要道路以上のリンク)
         */
        UPGRADE(7),

        /**
         * 連絡船・免許の一般自動車道以外など
         */
        FERRY(8),

        /**
         * リンク種別3の交差点が含まれているリンク(収録リンクは広域と同様)
         */
        UPGRADE_VICS(9),

        /**
         * 広域ナビゲーション収録レベルが表現されている(主要道路レベル以上)
         */
        GENERAL_MAIN(10),

        /**
         * 広域ナビLV4以上距離ツリー1以上が表現されている(主要道路以上レベル)
         */
        GENERAL(11),

        /**
         * 詳細(一般動画詳細・割込み詳細動画)
         */
        DETAIL(12),

        /**
         * 未使用
         */
        UNUSE2(13),

        /**
         * 未サポート道路種別
         */
        UNSUPPORT(14),

        /**
         * 未使用
         */
        UNUSE3(15);

        /** 値の格納 */
        public final int VALUE;

        /**
         * コンストラクタ
         *
         * @param value 値
         */
        private ROAD_TYPE(final int value) {
            // This enum names its code field VALUE, while the other nested enums use value, so
            // code that reads the raw number must use the matching name.
            VALUE = value;
        }

        /**
         * 値からEnumの取得
         *
         * @param value int値
         * @return 適したEnum値
         */
        private static ROAD_TYPE from(final int value) {
            // Linear search over values(), which returns a fresh array on each call. The lookup
            // does not depend on ordinal order and only compares each constant's stored code.
            for (ROAD_TYPE type : ROAD_TYPE.values()) {
                if (value == type.VALUE) {
                    return type;
                }
            }
            // Fallback for any code not among 0 to 15; a stored 0 also yields this same constant.
            return UNUSE1;
        }

    }

    /**
     * リンク種別定義
     */
    public enum LinkType {
        /** 未使用 */
        UNUSE1(0),

        /** 高速のインター距離(1対多的な立体では高速本線)及び、一般の収録リンク */
        MAIN_ROAD_UNDIVIDED(1),

        /** 高速の本線同士が立体交差しているIC以外の箇所の収録リンク */
        MAIN_ROAD_DIVIDED(2),

        /** 高速の本線同士が立体交差しているIC箇所の収録リンク */
        CONNECT_MAIN_TO_MAIN(3),

        /** 一般の交差点、行き止まり・略図用収録リンク */
        INTERSECTION(4),

        /** 高速・都市高速のインター収録リンク */
        CONNECT_RAMP(5),

        /** 高速のSAPAアクセス道収録リンク */
        SIDE_ROAD_MAIN(6),

        /** 高速のサービスエリア・パーキングエリア及び都市高速の駐車場収録リンク */
        SIDE_ROAD_SAPA(7),

        /** 一般のロータリー収録リンク */
        ROTARY(8),

        /** 未使用1 */
        UNUSE2(9),

        /** その他収録リンク */
        OTHER(10),

        /** SmartICの収録リンク */
        SMART_IC(11),

        /** 未使用4 */
        UNUSE3(12),

        /** 未使用3 */
        UNUSE4(13),

        /** 未使用2 */
        UNUSE5(14),

        /** 未使用 */
        UNUSE6(15);

        /** 値の格納 */
        public final int value;

        /**
         * コンストラクタ
         *
         * @param value
         */
        private LinkType(final int value) {
            this.value = value;
        }

        /**
         * 値からEnumの取得
         *
         * @param value int値
         * @return 適したEnum値
         */
        private static LinkType fromValue(final int value) {
            // Same scan pattern as ROAD_TYPE.from, comparing the stored code with each constant's
            // value field.
            for (LinkType type : LinkType.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            // Codes outside 0 to 15 end here, including the -1 sentinel.
            return UNUSE1;
        }

    }

    /**
     * リンク種別(構造)定義
     */
    public enum LinkStructure {
        /** 未使用 */
        UNUSE1(0),

        /** 対象の道路が地上を走っている地点を表現しているリンク */
        MAIN(1),

        /** 対象の道路が高架の上や、別の道路をオーバーパスしている地点を表現しているリンク */
        OVERPASS(2),

        /** 未使用 */
        UNUSE2(3),

        /** 対象の道路がトンネルになっている地点を表現しているリンク */
        TUNNEL(4),

        /** 未使用1 */
        UNUSE3(5),

        /** 未使用2 */
        UNUSE4(6),

        /** 未使用3 */
        UNUSE5(7);


        /** 値の格納                 */
        public final int value;

        /**
         * コンストラクタ
         *
         * @param value int値
         */
        private LinkStructure(final int value) {
            this.value = value;
        }

        /**
         * 値からEnumの取得
         *
         * @param value int値
         * @return 適したEnum値
         */
        private static LinkStructure fromValue(final int value) {
            // Codes run 0 to 7 without gaps, so the scan finds a constant for every code in that
            // range.
            for (LinkStructure type : LinkStructure.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            // Reached for -1 and for any code above 7.
            return UNUSE1;
        }

    }

    /**
     * リンク料金区分定義
     */
    public enum LinkTollType {
        /** 一般リンク・及び1対多的な立体を回避している高速本線とリンク */
        ORDINARY(0),

        /** 高速及び都市高速リンク */
        EXPRESSWAY(1),

        /** 料金のある一般有料リンク(広域地図Lv4以上では収録されていない) */
        ORDINARY_TOLL(2),

        /** 未使用 */
        UNUSE(3);

        /** 値の格納 */
        public final int value;

        /**
         * コンストラクタ
         *
         * @param value int値
         */
        private LinkTollType(final int value) {
            this.value = value;
        }

        /**
         * 値からEnumの取得
         *
         * @param value int値
         * @return 適したEnum値
         */
        private static LinkTollType fromValue(final int value) {
            // Only codes 0 to 3 have constants, and 3 maps to UNUSE.
            for (LinkTollType type : LinkTollType.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            // Unlike the other lookups, the fallback here is a meaningful category (ORDINARY), so
            // a bad toll code reads as an ordinary road.
            return ORDINARY;
        }

    }

    /**
     * m_format道路種別定義
     */
    public enum RawRoadType {
        /**
         * 未使用
         */
        RAW_UNUSE1(0),

        /**
         * 高速自動車国道(隧道・橋等を含む)
         */
        RAW_NATIONAL_EXPRESSWAY(1),

        /** 一般自動車国道・都市高速 */
        RAW_URBAN_EXPRESSWAY(2),

        /** 一般国道 */
        RAW_NATIONAL(3),

        /** 国道以下の主要なリンク */
        RAW_LOCAL_MAIN(4),

        /** 県道・市町村道の主要道路以上のリンク */
        RAW_UPGRADE_OVER_NWLV3(5),

        /** 広域ナビLV4以上距離ツリー1以上が表現されている(主要道路以上) */
        RAW_PREFECTURE(6),

        /** 一般ナビLV4以上が表現されている(主要道路以上) */
        RAW_GENERAL_MAIN(7),

        /** 未使用 */
        RAW_UNUSE2(8),

        /** 未サポート道路種別 */
        RAW_UNSUPPORT(9);


        /** 値の格納 */
        public final int value;

        /**
         * コンストラクタ
         *
         * @param value
         *            値
         */
        private RawRoadType(final int value) {
            this.value = value;
        }

        /**
         * 値からEnumの取得
         *
         * @param value int値
         * @return 適したEnum値
         */
        private static RawRoadType fromValue(final int value) {
            // Codes 0 to 9 each map to the constant with the same value.
            for (RawRoadType type : RawRoadType.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            // Codes outside 0 to 9 end here, including the initial -1 from mRawRoadType.
            return RAW_UNUSE1;
        }

    }

}

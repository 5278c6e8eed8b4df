package com.sysazo.components.routesearch.guidance;

/**
 * 交通イベント情報を管理するクラスです．
 */
public class TrafficEvent {

    /** イベントの種類 */
    private TrafficEventType eventType = TrafficEventType.UNKNOWN;

    public static enum TrafficEventType {
        NONE(0),// 指定なし
        ACCIDENT(1),// 事故
        FIRE(2),// 火災
        DISABLED_CAR(3),// 故障車
        OBSTACLE(4),// 路上障害物
        CONSTRUCTION(5),// 工事
        WORK(6),// 作業
        EVENT(7),// イベント
        WEATHER(8),// 気象
        DISASTER(9),// 災害
        EARTHQUAKE(10),	// 地震
        OTHER(14), // その他
        UNKNOWN(15);// 不明
        private int code = 0;

        private TrafficEventType(int code) {
            this.code = code;
        }
    };

    /**
     * 交通イベント情報をセットします．
     * @param event イベント
     */
    public TrafficEvent(int event) {
        for (TrafficEventType type : TrafficEventType.values()) {
            // イベント種別判定
            if (event == type.code) {
                eventType = type;
                break;
            }
        }
    }

    /**
     * 気象交通イベント情報をセットします．
     */
    public static class Weather extends TrafficEvent {
        /** 気象種別 */
        private WeatherType weatherType = WeatherType.UNKNOWN;

        public static enum WeatherType {
            NONE(0), // 指定なし
            SNOW(1), // 降雪
            WIND_AND_SNOW(2), // 風雪
            HEAVY_SNOW(3), // 大雪
            SNOWSTORM(4), // 吹雪
            AVALANCHE(5), // なだれ
            FALLEN_SNOW(6), // 積雪
            FROZEN(7), // 凍結
            STRONG_WIND(8), // 強風
            CROSSWIND(9), // 横風
            FOG(10), // 霧
            THUNDER(11), // 雷
            SHERBET(12), // シャーベット
            COMPACTED_SNOW(13), // 圧雪
            THUNDERSTORM(14), // 雷雨
            RAIN(15), // 降雨
            WIND_AND_RAIN(16), // 風雨
            HEAVY_RAIN(17), // 大雨
            TYPHOON(18), // 台風
            FLOOD(19), // 洪水
            RIVER_FLOODING(20), // 河川氾濫
            SURGE(21), // 高潮
            FLOOD_TIDE(22), // 満潮
            HIGH_WAVE(23), // 高波
            OVERTOPPING_WAVE(24), // 越波
            TSUNAMI(25), // 津波
            ERUPTION(26), // 噴火
            DEBRIS_FLOW(27), // 土石流
            COLLAPSE(28), // 崩落
            EARTHQUAKE(29), // 地震
            DRIFTING_SNOW(30), // 地吹雪
            UNKNOWN(255); // 不明
            private int code = 0;

            private WeatherType(int code) {
                this.code = code;
            }
        }

        /**
         * 気象交通イベント情報をセットします．
         * @param event イベント
         * @param weatherType　気象種別
         */
        public Weather(int event, int weatherType) {
            super(event);
            for (WeatherType data : WeatherType.values()) {
                // 気象種別判定
                if (weatherType == data.code) {
                    this.weatherType = data;
                    break;
                }
            }
        }
    }

    /**
     * 障害物交通イベント情報をセットします．
     */
    public static class Obstacle extends TrafficEvent {
        /** 障害物種別 */
        private ObstacleType obstacleType = ObstacleType.UNKNOWN;

        public static enum ObstacleType {
            NONE(0), // 指定なし
            FALLING_OBJECTS(1), // 落下物
            LOAD_SHIFTING(2), // 荷崩れ
            SCATTERING_OBJECTS(3), // 散乱物
            EFFLUENT(4), // 流出物
            OIL_LEAK(5), // オイル漏れ
            ROAD_OBSTACLE(6), // 路上障害物
            HUMAN(7), // 人
            ANIMAL(8), // 動物
            UNKNOWN(255); // 不明
            private int code = 0;

            private ObstacleType(int code) {
                this.code = code;
            }
        }

        /**
         * 障害物交通イベント情報をセットします．
         * @param event イベント
         * @param obstacleType　障害物種別
         */
        public Obstacle(int event, int obstacleType) {
            super(event);
            for (ObstacleType data : ObstacleType.values()) {
                // 障害物種別判定
                if (obstacleType == data.code) {
                    this.obstacleType = data;
                    break;
                }
            }
        }
    }

    /**
     * 事故交通イベント情報をセットします．
     */
    public static class Accident extends TrafficEvent {
        /** 事故種別 */
        private AccidentType accidentType = AccidentType.UNKNOWN;

        public static enum AccidentType {
            NONE(0), // 指定なし
            CAR(1), // 車両
            INJURY(2), // 人身
            PROPERTY_DAMAGE(3), // 物損
            OVERTURN(4), // 横転
            CLASH(5), // 衝突
            REAR_END_COLLISION(6), // 追突
            CONTACT(7), // 接触
            DRIVE_OVER(8), // 乗り上げ
            BREAKTHROUGH(9), // 突き抜け
            OVERTURN_DOWNFALL(10), // 横転転落
            FALL(11), // 転落
            FACILITY_CONTACT_AND_CLASH(12), // 施設接触・衝突
            UNKNOWN(255); // 不明
            private int code = 0;

            private AccidentType(int code) {
                this.code = code;
            }
        }

        /**
         * 事故交通イベント情報をセットします．
         * @param event イベント
         * @param accidentType　事故種別
         */
        public Accident(int event, int accidentType) {
            super(event);
            for (AccidentType data : AccidentType.values()) {
                // 事故種別判定
                if (accidentType == data.code) {
                    this.accidentType = data;
                    break;
                }
            }
        }
    }

    /**
     * パンク交通イベント情報をセットします．
     */
    public static class Puncture extends TrafficEvent {
        /** パンク種別 */
        private PunctureType punctureType = PunctureType.UNKNOWN;

        public static enum PunctureType {
            NONE(0), // 指定なし
            PUNCTURED_CAR(1), // パンク車
            UNKNOWN(255); // 不明
            private int code = 0;

            private PunctureType(int code) {
                this.code = code;
            }
        }

        /**
         * パンク交通イベント情報をセットします．
         * @param event イベント
         * @param punctureType　パンク種別
         */
        public Puncture(int event, int punctureType) {
            super(event);
            for (PunctureType data : PunctureType.values()) {
                // パンク種別判定
                if (punctureType == data.code) {
                    this.punctureType = data;
                    break;
                }
            }
        }
    }

    /**
     * 施設交通イベント情報をセットします．
     */
    public static class Facility extends TrafficEvent {
        /** 施設種別 */
        private FacilityType facilityType = FacilityType.UNKNOWN;

        public static enum FacilityType {
            NONE(0), // 指定なし
            ELECTRICITY(1), // 電気
            GAS(2), // ガス
            WATER(3), // 水道
            PAVEMENT(4), // 舗装
            SIDEWALK(5), // 歩道
            PHONE(6), // 電話
            SUBWAY(7), // 地下鉄
            SEWER(8), // 下水道
            SLOPE(9), // 法面
            BRIDGE_BUILDING(10), // 橋梁
            ROAD(11), // 道路
            LANDSCAPING(14), // 植栽
            SIGN(15), // 標識
            GUARDRAIL(16), // ガードレール
            TRAFFIC_SAFETY_FACILITY(17), // 交通安全施設
            TRAFFIC_MANAGEMENT_FACILITY(18), // 交通管理施設
            SOUND_PROOF_WALL(19), // 防音壁
            ACCIDENT_RESTORATION(20), // 事故復旧
            DISASTER(21), // 災害
            TUNNEL_EQUIPMENT(22), // トンネル設備
            CAVE_ENTRANCE(23), // 洞門
            LIGHTING_EQUEPMENT(24), // 照明設備
            MARK_LANE(25), // 区画線
            ROAD_FACILITIES(26), // 道路施設
            CONCENTRATION(27), // 集中工事
            UNKNOWN(255); // 不明
            private int code = 0;

            private FacilityType(int code) {
                this.code = code;
            }
        }

        /**
         * 施設交通イベント情報をセットします．
         * @param event イベント
         * @param facilityType　施設種別
         */
        public Facility(int event, int facilityType) {
            super(event);
            for (FacilityType data : FacilityType.values()) {
                // 施設種別判定
                if (facilityType == data.code) {
                    this.facilityType = data;
                    break;
                }
            }
        }
    }

    /**
     * 道路区間交通イベント情報をセットします．
     */
    public static class RoadSection extends TrafficEvent {
        /** 道路区間種別 */
        private RoadSectionType roadSectionType = RoadSectionType.UNKNOWN;

        public static enum RoadSectionType {
            NONE(0), // 指定なし
            CAR(1), // 車両
            ROAD(2), // 道路
            MEDIAN_STRIP(3), // 中央分離帯
            TUNNEL(4), // トンネル
            SHOULDER(5), // 路肩
            ROADSIDE(6), // 路側
            BEVEL(7), // 斜面
            SLOPE(8), // 法面
            ROADSIDE_FACILITIES(9), // 沿道施設
            UNKNOWN(255); // 不明
            private int code = 0;

            private RoadSectionType(int code) {
                this.code = code;
            }
        }

        /**
         * 道路区間交通イベント情報をセットします．
         * @param event イベント
         * @param roadSectionType　道路区間種別
         */
        public RoadSection(int event, int roadSectionType) {
            super(event);
            for (RoadSectionType data : RoadSectionType.values()) {
                // 道路区間種別判定
                if (roadSectionType == data.code) {
                    this.roadSectionType = data;
                    break;
                }
            }
        }
    }

    /**
     * 渋滞交通イベント情報をセットします．
     */
    public static class Congestion extends TrafficEvent {
        /** 渋滞種別 */
        private CongestionType congestionType = CongestionType.UNKNOWN;

        public static enum CongestionType {
            NONE(0), // 指定なし
            NATURAL_CONGESTION(1), // 自然渋滞
            CONCENTRATION_CONGESTION(2), // 集中渋滞
            LOOK_OFF_CONGESTION(3), // わき見渋滞
            OTHER(4), // その他
            UNKNOWN(255); // 不明
            private int code = 0;

            private CongestionType(int code) {
                this.code = code;
            }
        }

        /**
         * 渋滞交通イベント情報をセットします．
         * @param event イベント
         * @param congestionType　渋滞種別
         */
        public Congestion(int event, int congestionType) {
            super(event);
            for (CongestionType data : CongestionType.values()) {
                // 渋滞種別判定
                if (congestionType == data.code) {
                    this.congestionType = data;
                    break;
                }
            }
        }
    }

    /**
     * 群集交通イベント情報をセットします．
     */
    public static class Crowd extends TrafficEvent {
        /** 群集種別 */
        private CrowdType crowdType = CrowdType.UNKNOWN;

        public static enum CrowdType {
            NONE(0), // 指定なし
            GUARD(1), // 警護
            ENTERTAINMENTS(2), // 興行
            PARADE(3), // パレード
            FESTIVAL(4), // 祭り
            DEMONSTRATE(5), // デモ
            PEDESTRIAN_PARADISE(6), // 歩行者天国
            MARATHON(7), // マラソン
            EXHIBITION(8), // 展示会
            PATROL(9), // 巡回
            GUARD_STATE_GUEST(10), // 国賓警護
            UNKNOWN(255); // 不明
            private int code = 0;

            private CrowdType(int code) {
                this.code = code;
            }
        }

        /**
         * 群集交通イベント情報をセットします．
         * @param event イベント
         * @param crowdType　群集種別
         */
        public Crowd(int event, int crowdType) {
            super(event);
            for (CrowdType data : CrowdType.values()) {
                // 群集種別判定
                if (crowdType == data.code) {
                    this.crowdType = data;
                    break;
                }
            }
        }
    }

    /**
     * ハザード交通イベント情報をセットします．
     */
    public static class Hazard extends TrafficEvent {
        /** ハザード種別 */
        private HazardType hazardType = HazardType.UNKNOWN;

        public static enum HazardType {
            NONE(0), // 指定なし
            LANDSLIDE(1), // がけ崩れ
            FALLING_ROCK(2), // 落石
            FLOODED_ROAD(3), // 冠水
            FLOOD(4), // 洪水
            DEPRESSED_ROAD(5), // 陥没
            DAMAGED_ROAD(6), // 路面損傷
            FALLEN_TREE(7), // 倒木
            GAS_EXPLOSION(8), // ガス爆発
            GAS_LEAK(9), // ガス漏れ
            POWER_FAILURE(10), // 停電
            LIGHTNING_STRIKE(11), // 落雷
            UNKNOWN(255); // 不明
            private int code = 0;

            private HazardType(int code) {
                this.code = code;
            }
        }

        /**
         * ハザード交通イベント情報をセットします．
         * @param event イベント
         * @param hazardType　ハザード種別
         */
        public Hazard(int event, int hazardType) {
            super(event);
            for (HazardType data : HazardType.values()) {
                // ハザード種別判定
                if (hazardType == data.code) {
                    this.hazardType = data;
                    break;
                }
            }
        }
    }

    /**
     * 保守交通イベント情報をセットします．
     */
    public static class Maintenance extends TrafficEvent {
        /** 保守種別 */
        private MaintenanceType maintenanceType = MaintenanceType.UNKNOWN;

        public static enum MaintenanceType {
            NONE(0), // 指定なし
            ROAD_FACILITY_CLEANING(1), // 道路施設清掃
            TREE_FELLING(2), // 伐採
            PLANTING(3), // 植栽
            WEEDING(4), // 除草
            CLEAR_SNOW(5), // 除雪
            DISPERSAL_ANTIFREEZE(6), // 凍結防止剤散布
            SLOPE(7), // 法面
            DRAINAGE(8), // 排水
            BRIDGE_REPAIR(9), // 橋梁補修
            TUNNEL_CLEANING_INSPECTION(10), // トンネル清掃・点検
            LIGHTING_CLEANING_INSPECTION(11), // 照明清掃・点検
            MARK_LANE(12), // 区画線
            LOW_SPEED_CAR(13), // 低速作業車
            INSPECTION(14), // 点検
            UNKNOWN(255); // 不明
            private int code = 0;

            private MaintenanceType(int code) {
                this.code = code;
            }
        }

        /**
         * 保守交通イベント情報をセットします．
         * @param event イベント
         * @param maintenanceType　保守種別
         */
        public Maintenance(int event, int maintenanceType) {
            super(event);
            for (MaintenanceType data : MaintenanceType.values()) {
                // 保守種別判定
                if (maintenanceType == data.code) {
                    this.maintenanceType = data;
                    break;
                }
            }
        }
    }
}

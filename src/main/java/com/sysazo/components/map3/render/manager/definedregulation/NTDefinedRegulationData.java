/*
 * Carries the details of one defined road regulation: a date span, a category name and type, a
 * regulation type name and ID, and a road type. Instances can only be made through the nested
 * Builder, since the constructor is private. build copies the builder's six fields into a new
 * object, so one builder can make several objects, and later setter calls do not change objects
 * already built. The class has getters but no setters, so an object's values stay as they were at
 * build time.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.TimePeriodFilter;

public class NTDefinedRegulationData {

    /**
     * ビルダー
     */
    public static final class Builder {

        /**
         * 設定日付
         */
        private TimePeriodFilter mDateSpan = null;

        /**
         * 規制カテゴリー名
         */
        private String mRegulationCategoryName = null;

        /**
         * 規制カテゴリータイプ
         */
        private MapScaleUtils.WinterRestriction mRegulationCategoryType = null;

        /**
         * 規制種別名
         */
        private String mRegulationTypeName = null;

        /**
         * 規制種別ID
         */
        private MapScaleUtils.RoadClosure mRegulationTypeId = MapScaleUtils.RoadClosure.CLOSED;

        /**
         * 道路種別
         */
        private MapScaleUtils.RoadGrade mRoadType = MapScaleUtils.RoadGrade.ORDINARY;

        /**
         * コンストラクタ
         */
        public Builder() {
            // Do nothing.
        }

        /**
         * インスタンスを生成する。
         *
         * @return インスタンス
         */
        public NTDefinedRegulationData build() {
            // Each call makes a new object. For example, after builder().roadType(r).build(),
            // calling regulationTypeName("a").build() on the same builder gives a second object
            // named "a", while the first keeps a null name.
            return new NTDefinedRegulationData(this);
        }

        /**
         * 設定日付を設定する。
         *
         * @param dateSpan 設定日付
         * @return ビルダー
         */
        public Builder dateSpan(TimePeriodFilter dateSpan) {
            mDateSpan = dateSpan;
            // Returns the same builder so calls can be chained, as every setter here does.
            return this;
        }

        /**
         * 規制カテゴリー名設定する。
         *
         * @param name 規制カテゴリー名
         * @return ビルダー
         */
        public Builder regulationCategoryName(String name) {
            mRegulationCategoryName = name;
            return this;
        }

        /**
         * 規制カテゴリータイプを設定する。
         *
         * @param type 規制カテゴリータイプ
         * @return ビルダー
         */
        public Builder regulationCategoryType(MapScaleUtils.WinterRestriction type) {
            mRegulationCategoryType = type;
            return this;
        }

        /**
         * 規制種別IDを設定する。
         *
         * @param regulationTypeId 規制種別ID
         * @return ビルダー
         */
        public Builder regulationTypeId(MapScaleUtils.RoadClosure regulationTypeId) {
            // Null is accepted and replaces the CLOSED default, so getRegulationTypeId then
            // returns null.
            mRegulationTypeId = regulationTypeId;
            return this;
        }

        /**
         * 規制種別名を設定する。
         *
         * @param name 規制種別名
         * @return ビルダー
         */
        public Builder regulationTypeName(String name) {
            mRegulationTypeName = name;
            return this;
        }

        /**
         * 道路種別を設定する。
         *
         * @param roadType 道路種別
         * @return ビルダー
         */
        public Builder roadType(MapScaleUtils.RoadGrade roadType) {
            // Null is accepted and replaces the ORDINARY default.
            mRoadType = roadType;
            return this;
        }
    }

    /**
     * ビルダーを生成する。
     *
     * @return ビルダー
     */
    public static Builder builder() {
        // Each call gives a fresh builder with the default values.
        return new Builder();
    }

    /**
     * 設定日付
     */
    private TimePeriodFilter mDateSpan;

    /**
     * 規制カテゴリー名
     */
    private String mRegulationCategoryName;

    /**
     * 規制カテゴリータイプ
     */
    private MapScaleUtils.WinterRestriction mRegulationCategoryType;

    /**
     * 規制種別名
     */
    private String mRegulationTypeName;

    /**
     * 規制種別ID
     */
    private MapScaleUtils.RoadClosure mRegulationTypeId;

    /**
     * 道路種別
     */
    private MapScaleUtils.RoadGrade mRoadType;

    /**
     * コンストラクタ
     */
    private NTDefinedRegulationData(Builder builder) {
        mRegulationCategoryType = builder.mRegulationCategoryType;
        mRegulationCategoryName = builder.mRegulationCategoryName;
        mRegulationTypeId = builder.mRegulationTypeId;
        mRegulationTypeName = builder.mRegulationTypeName;
        mRoadType = builder.mRoadType;
        // Only the reference is copied, so the built object and the builder share one
        // TimePeriodFilter instance.
        mDateSpan = builder.mDateSpan;
    }

    /**
     * 設定日付を取得する。
     *
     * @return 設定日付
     */
    public TimePeriodFilter getDateSpan() {
        return mDateSpan;
    }

    /**
     * 規制カテゴリー名を取得する。
     *
     * @return カテゴリー名
     */
    public String getRegulationCategoryName() {
        return mRegulationCategoryName;
    }

    /**
     * 規制カテゴリータイプを取得する。
     *
     * @return 規制カテゴリータイプ
     */
    public MapScaleUtils.WinterRestriction getRegulationCategoryType() {
        // Null unless regulationCategoryType was set, because the builder has no default for it.
        return mRegulationCategoryType;
    }

    /**
     * 規制種別IDを取得する。
     *
     * @return 規制種別ID
     */
    public MapScaleUtils.RoadClosure getRegulationTypeId() {
        return mRegulationTypeId;
    }

    /**
     * 規制種別名を取得する。
     *
     * @return 規制種別名
     */
    public String getRegulationTypeName() {
        return mRegulationTypeName;
    }

    /**
     * 道路種別を取得する。
     *
     * @return 道路種別
     */
    public MapScaleUtils.RoadGrade getRoadType() {
        return mRoadType;
    }
}

/*
 * Holds the label style settings for map spots, built through Builder, where each field left unset
 * stays null and means "not specified". Getters turn unset priority and margin into 0. overwrite
 * merges a second info into a copy of this one: fields set in the new info replace the old ones,
 * and label styles are merged per route mode. NTMapSpotLetteringSimpleStyleMapper uses this to
 * layer a tag style over a default style.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * マップスポットレタリングのスタイル情報の集合クラス。
 */
public class NTMapSpotLetteringStyleInfo {

    private static final int DEFAULT_PRIORITY = 0;
    private static final float DEFAULT_BBOX_MARGIN = 0;

    /**
     * Label style per route mode; a mode with no entry has no style of its own.
     */
    private Map<MapScaleUtils.RouteMode, NTMapSpotLetteringLabelStyle> mLabelStyleMap;
    /**
     * Boxed so that an explicit 0 can be told apart from "not set" when merging.
     */
    private Float mBoundingBoxMargin;
    private FloatRange mZoomRange;
    private Integer mPriority;
    private NTMapSpotLetteringGroupingOption mGroupingOption;

    /**
     * The builder's map is taken as it is, not copied, so further labelStyle calls on the same
     * builder also change the built info.
     */
    private NTMapSpotLetteringStyleInfo(Builder builder) {
        mLabelStyleMap = builder.mLabelStyleMap;
        mBoundingBoxMargin = builder.mBoundingBoxMargin;
        mZoomRange = builder.mZoomRange;
        mPriority = builder.mPriority;
        mGroupingOption = builder.mGroupingOption;
    }

    /**
     * Copies the map so that overwrite can change the result's entries without touching the
     * source; the other fields are shared as references.
     */
    private NTMapSpotLetteringStyleInfo(NTMapSpotLetteringStyleInfo source) {
        mLabelStyleMap = new HashMap<>(source.mLabelStyleMap);
        mBoundingBoxMargin = source.mBoundingBoxMargin;
        mZoomRange = source.mZoomRange;
        mPriority = source.mPriority;
        mGroupingOption = source.mGroupingOption;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Merges two label styles, keeping whichever one is present when the other is null, and
     * returns null only when both are.
     */
    private NTMapSpotLetteringLabelStyle overwriteLabelStyle(NTMapSpotLetteringLabelStyle labelStyle, NTMapSpotLetteringLabelStyle newLabelStyle) {
        if (newLabelStyle == null) {
            return labelStyle;
        }

        if (labelStyle == null) {
            return newLabelStyle;
        }

        return labelStyle.overwrite(newLabelStyle);
    }

    /**
     * マップスポットのバウンディングボックスのマージンを取得する。
     *
     * @return マージン。設定が未定の場合は {@code 0}。
     */
    public float getBoundingBoxMargin() {
        if (mBoundingBoxMargin == null) {
            return DEFAULT_BBOX_MARGIN;
        }
        return mBoundingBoxMargin;
    }

    /**
     * マップスポットのグルーピング設定を取得する。
     *
     * @return マップスポットのグルーピング設定。未定の場合は {@code null}。
     */
    public NTMapSpotLetteringGroupingOption getGroupingOption() {
        return mGroupingOption;
    }

    /**
     * ルートモードに基づいたラベルスタイルを取得する。
     *
     * @return ラベルスタイル。ルートモードに対応するスタイルが設定されていない、または未定の場合は{@code null}。
     */
    public NTMapSpotLetteringLabelStyle getLabelStyle(final MapScaleUtils.RouteMode routeMode) {
        // No fallback to the DEFAULT mode: a mode without an entry returns null.
        return mLabelStyleMap.get(routeMode);
    }

    /**
     * マップスポットの表示優先順位を取得する。
     *
     * @return マップスポットの表示優先順位。未定の場合は0。
     */
    public int getPriority() {
        if (mPriority == null) {
            return DEFAULT_PRIORITY;
        }
        return mPriority;
    }

    public FloatRange getZoomRange() {
        return mZoomRange;
    }

    /**
     * Returns a new info and leaves both inputs unchanged. For example, this with priority 2 and
     * margin 4, merged with new info having priority 5 and no margin, yields priority 5 and margin
     * 4. A null newInfo yields a plain copy.
     */
    NTMapSpotLetteringStyleInfo overwrite(NTMapSpotLetteringStyleInfo newInfo) {
        NTMapSpotLetteringStyleInfo result = new NTMapSpotLetteringStyleInfo(this);
        if (newInfo == null) {
            return result;
        }

        for (MapScaleUtils.RouteMode routeMode : MapScaleUtils.RouteMode.values()) {
            // Modes missing from both maps are skipped so that no null entry is added to the
            // result.
            if (!result.mLabelStyleMap.containsKey(routeMode) && !newInfo.mLabelStyleMap.containsKey(routeMode)) {
                continue;
            }
            NTMapSpotLetteringLabelStyle dup = newInfo.mLabelStyleMap.get(routeMode);
            NTMapSpotLetteringLabelStyle labelStyle = overwriteLabelStyle(result.mLabelStyleMap.get(routeMode), dup);
            result.mLabelStyleMap.put(routeMode, labelStyle);
        }

        if (newInfo.mBoundingBoxMargin != null) {
            result.mBoundingBoxMargin = newInfo.mBoundingBoxMargin;
        }

        if (newInfo.mZoomRange != null) {
            result.mZoomRange = newInfo.mZoomRange;
        }

        if (newInfo.mPriority != null) {
            result.mPriority = newInfo.mPriority;
        }

        if (newInfo.mGroupingOption != null) {
            result.mGroupingOption = newInfo.mGroupingOption;
        }

        return result;
    }

    /**
     * {@link NTMapSpotLetteringStyleInfo}のビルダークラス。
     */
    public static class Builder {

        private Map<MapScaleUtils.RouteMode, NTMapSpotLetteringLabelStyle> mLabelStyleMap;
        private Float mBoundingBoxMargin;
        private FloatRange mZoomRange;
        private Integer mPriority;
        private NTMapSpotLetteringGroupingOption mGroupingOption;

        /**
         * Every scalar field starts unset, and the map starts empty so labelStyle can put into it
         * at once.
         */
        private Builder() {
            mBoundingBoxMargin = null;
            mZoomRange = null;
            mPriority = null;
            mGroupingOption = null;
            mLabelStyleMap = new HashMap<>();
        }

        /**
         * マップスポットのバウンディングボックスのマージンを設定する。
         *
         * @param boundingBoxMargin マップスポットのバウンディングボックスのマージン。
         * @return マップスポットレタリングスタイルインフォメーション。
         */
        public Builder bboxMargin(final float boundingBoxMargin) {
            mBoundingBoxMargin = boundingBoxMargin;
            return this;
        }

        /**
         * {@link NTMapSpotLetteringStyleInfo}を構築する。
         *
         * @return {@link NTMapSpotLetteringStyleInfo} 。
         */
        public NTMapSpotLetteringStyleInfo build() {
            return new NTMapSpotLetteringStyleInfo(this);
        }

        /**
         * マップスポットのグルーピング設定を行う。
         *
         * @param groupingOption マップスポットのグルーピング設定。
         * @return マップスポットのグルーピング設定を持ったマップスポットレタリングインフォメーション。
         */
        public Builder groupingOption(final NTMapSpotLetteringGroupingOption groupingOption) {
            mGroupingOption = groupingOption;
            return this;
        }

        /**
         * マップスポットのラベルのスタイルを設定する。
         *
         * @param routeMode  ルートモード。
         * @param labelStyle マップスポットのラベルのスタイル。
         * @return マップスポットのラベルのスタイルを設定したマップスポットレタリングインフォメーション。
         */
        public Builder labelStyle(final MapScaleUtils.RouteMode routeMode, NTMapSpotLetteringLabelStyle labelStyle) {
            mLabelStyleMap.put(routeMode, labelStyle);
            return this;
        }

        /**
         * マップスポットのラベルのスタイルを設定する。
         *
         * @param labelStyle マップスポットのラベルのスタイル。
         * @return マップスポットのラベルのスタイルを設定したマップスポットレタリングインフォメーション。
         */
        public Builder labelStyle(final NTMapSpotLetteringLabelStyle labelStyle) {
            // A style given without a route mode is stored under DEFAULT.
            labelStyle(MapScaleUtils.RouteMode.DEFAULT, labelStyle);
            return this;
        }

        /**
         * マップスポットの表示順位を設定する。
         *
         * @param priority マップスポットの表示順位。
         * @return マップスポットの表示順位を設定したマップスポットレタリングインフォメーション。
         */
        public Builder priority(final int priority) {
            mPriority = priority;
            return this;
        }

        /**
         * ズームレベルの範囲を設定する。
         *
         * @param range {@link FloatRange}
         * @return ズームレベルの範囲を設定したマップスポットレタリングインフォメーション。
         */
        public Builder zoomRange(FloatRange range) {
            mZoomRange = range;
            return this;
        }
    }
}

/*
 * Holds the display settings for one set of MapSpot categories (visibility, zoom range, animation,
 * grouping, culling, route emphasis and per-spot style modifiers) and tells a single registered
 * listener when they change. The key is built from the sorted category IDs, the language code and
 * the zoom unit type. Most setters return early when the new value equals the stored one.
 * Animation and grouping changes notify with forceUpdate true; the other changes pass false. The
 * shared NULL_OBJECT_CONDITION ignores every mutator, and each method that touches the modifier
 * map checks for it first.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MapSpotレタリング管理情報。
 * <p>
 * MapSpotの状態(表示/非表示や表示ズームレベル等)を管理する。
 * </p>
 */
public class NTMapSpotLetteringCondition {

    /** MapSpotキー。 */
    private NTMapSpotKey mMapSpotKey;
    /** MapSpotレタリングステータス変更リスナー。 */
    private NTOnMapSpotLetteringStatusChangeListener mStatusChangeListener;
    /** MapSpotスタイルマッパー。 */
    private INTMapSpotLetteringStyleMapper mStyleMapper;
    /** MapSpot個別スタイル変更マップ。 */
    private Map<NTMapSpotData, NTMapSpotLetteringStyleInfoModifier> mStyleInfoModifierMap;

    /** MapSpot表示ステータス。 */
    private boolean mIsVisible;
    /** MapSpot表示ズームレベル範囲。 */
    private FloatRange mZoomRange;
    /** MapSpotアニメーション有効状態。 */
    private boolean mIsAnimationEnable;
    /** MapSpotグルーピング有効状態。 */
    private boolean mIsGroupingEnable;
    /** MapSpot間引き種別。 */
    private MapScaleUtils.OverlapStyle mCullingType;
    /** MapSpot経路強調表示有効状態。 */
    private boolean mIsAlongRouteEmphasisEnable;
    /** MapSpotグルーピング最小距離。 */
    private int mGroupingDistanceDp;
    /** MapSpotグルーピング制限件数。 */
    private int mGroupingBorderCount;

    /** MapSpotグルーピング最小距離のデフォルト値。 */
    private static final int DEFAULT_GROUPING_DISTANCE = 200;
    /** MapSpotグルーピング制限件数のデフォルト値。 */
    private static final int DEFAULT_GROUPING_BORDER_COUNT = 5;

    /**
     * NullObjectパターン用コンストラクタ。
     */
    private NTMapSpotLetteringCondition() {
        // The null object has no key and no zoom range, so isValidZoom accepts every zoom. The
        // grouping distance and count are left at 0 because this constructor never sets them.
        mMapSpotKey = null;
        mIsVisible = false;
        mZoomRange = null;
        mIsAnimationEnable = false;
        mIsGroupingEnable = false;
        mCullingType = MapScaleUtils.OverlapStyle.NONE;
        mIsAlongRouteEmphasisEnable = false;
        // A mapper that returns null for any spot, so getStyleMapper never hands back a null
        // mapper.
        mStyleMapper = new INTMapSpotLetteringStyleMapper() {
            @Override
            public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData) {
                return null;
            }
        };
        // The map stays null here, which is why every modifier method tests for
        // NULL_OBJECT_CONDITION before using it.
        mStyleInfoModifierMap = null;
    }

    /**
     * コンストラクタ。
     *
     * @param categoryIdSet MapSpotカテゴリID
     * @param langCode      言語コード
     * @param styleMapper   MapSpotスタイルマッパー
     */
    public NTMapSpotLetteringCondition(Set<String> categoryIdSet, String langCode, INTMapSpotLetteringStyleMapper styleMapper) {
        // Same as the four-argument constructor, using DEGREE as the zoom scale unit.
        this(categoryIdSet, langCode, styleMapper, MapScaleUtils.UnitType.DEGREE);
    }

    /**
     * コンストラクタ。
     *
     * @param categoryIdSet MapSpotカテゴリID
     * @param langCode      言語コード
     * @param styleMapper   MapSpotスタイルマッパー
     * @param unitType      ズームスケール単位
     */
    public NTMapSpotLetteringCondition(Set<String> categoryIdSet, String langCode, INTMapSpotLetteringStyleMapper styleMapper, MapScaleUtils.UnitType unitType) {
        super();
        // The set is copied into a list and sorted, so the same IDs always give the same ordered
        // list for the key, whatever the set's iteration order. A null set throws from the
        // ArrayList constructor.
        List<String> catId = new ArrayList<>(categoryIdSet);
        Collections.sort(catId);
        mMapSpotKey = new NTMapSpotKey(catId, langCode, unitType);
        mIsVisible = true;
        mZoomRange = null;
        mIsAnimationEnable = false;
        // New conditions start visible with grouping on, a 200 dp grouping distance and a border
        // count of 5.
        mIsGroupingEnable = true;
        mCullingType = MapScaleUtils.OverlapStyle.NONE;
        mIsAlongRouteEmphasisEnable = false;
        mGroupingDistanceDp = DEFAULT_GROUPING_DISTANCE;
        mGroupingBorderCount = DEFAULT_GROUPING_BORDER_COUNT;
        mStyleMapper = styleMapper;
        mStyleInfoModifierMap = new HashMap<>();
    }

    /**
     * ステータス変更イベントを通知する。
     *
     * @param forceUpdate 強制更新状態
     */
    private void update(boolean forceUpdate) {
        // Until setMapSpotLetteringStatusChangeListener is called, changes are stored but nobody
        // is told.
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(this, forceUpdate);
        }
    }

    /**
     * MapSpotの間引き種別を取得する。
     *
     * @return MapSpotの間引き種別
     */
    public MapScaleUtils.OverlapStyle getCullingType() {
        return mCullingType;
    }

    /**
     * MapSpotグルーピング制限件数を取得する。
     *
     * @return MapSpotグルーピング制限件数
     */
    public int getGroupingBorderCount() {
        return mGroupingBorderCount;
    }

    /**
     * MapSpotグルーピング最小距離を取得する。
     *
     * @return MapSpotグルーピング最小距離
     */
    public int getGroupingDistanceDp() {
        return mGroupingDistanceDp;
    }

    /**
     * MapSpotKeyを取得する。
     *
     * @return MapSpotKey
     */
    final NTMapSpotKey getMapSpotKey() {
        return mMapSpotKey;
    }

    /**
     * MapSpotの個別レタリング更新情報を取得する。
     *
     * @param mapSpotData MapSpot情報
     * @return MapSpot個別修飾情報
     */
    public NTMapSpotLetteringStyleInfoModifier getStyleInfoModifier(NTMapSpotData mapSpotData) {
        // The null object has no map, so it reports no modifier for any spot.
        if (this == NULL_OBJECT_CONDITION) {
            return null;
        }
        return mStyleInfoModifierMap.get(mapSpotData);
    }

    /**
     * MapSpotの個別レタリング更新情報マップを取得する。
     *
     * @return MapSpot個別修飾情報マップ
     */
    public Map<NTMapSpotData, NTMapSpotLetteringStyleInfoModifier> getStyleInfoModifier() {
        if (this == NULL_OBJECT_CONDITION) {
            return new HashMap<>();
        }
        // Returns a copy. Edits to it do not reach the stored map and do not notify the listener.
        return new HashMap<>(mStyleInfoModifierMap);
    }

    /**
     * MapSpotスタイルマッパーを取得する。
     *
     * @return MapSpotスタイルマッパー
     */
    final INTMapSpotLetteringStyleMapper getStyleMapper() {
        return mStyleMapper;
    }

    /**
     * MapSpotの経路強調表示有効状態を取得する。
     *
     * @return MapSpotの経路強調表示有効状態
     */
    public boolean isAlongRouteEmphasisEnable() {
        return mIsAlongRouteEmphasisEnable;
    }

    /**
     * MapSpotのアニメーション有効状態を取得する。
     *
     * @return MapSpotのアニメーション有効状態
     */
    public final boolean isAnimationEnable() {
        return mIsAnimationEnable;
    }

    /**
     * MapSpotのグルーピング有効状態を取得する。
     *
     * @return MapSpotのグルーピング有効状態
     */
    public boolean isGroupingEnable() {
        return mIsGroupingEnable;
    }

    /**
     * MapSpotの表示ズームレベル範囲内かどうかを取得する。
     *
     * @param zoom Mapズームレベル
     */
    public final boolean isValidZoom(float zoom) {
        // A null range means no zoom limit, so every zoom level counts as valid.
        if (mZoomRange == null) {
            return true;
        }
        if (mZoomRange.contains(zoom)) {
            return true;
        }
        return false;
    }

    /**
     * MapSpotの表示状態を取得する。
     *
     * @return MapSpotの表示状態
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * MapSpotの表示対象に個別更新情報を追加する。
     *
     * @param mapSpotData MapSpot情報
     * @param modifier    MapSpot個別修飾情報
     */
    public void putStyleInfoModifier(NTMapSpotData mapSpotData, NTMapSpotLetteringStyleInfoModifier modifier) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // A second put for the same spot replaces the earlier modifier. The listener is notified
        // even if the same modifier is stored again.
        mStyleInfoModifierMap.put(mapSpotData, modifier);
        update(false);
    }

    /**
     * MapSpotの表示対象から全ての個別レタリング更新情報を削除する。
     */
    public void removeAllStyleInfoModifier() {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // The listener is notified even when the map was already empty.
        mStyleInfoModifierMap.clear();
        update(false);
    }

    /**
     * MapSpotの表示対象から個別レタリング更新情報を削除する。
     *
     * @param mapSpotData MapSpot情報
     */
    public void removeStyleInfoModifier(NTMapSpotData mapSpotData) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // A spot that is absent, or mapped to null, returns without notifying.
        if (mStyleInfoModifierMap.get(mapSpotData) == null) {
            return;
        }
        mStyleInfoModifierMap.remove(mapSpotData);
        update(false);
    }

    /**
     * MapSpotの間引き種別を設定する。
     *
     * @param cullingType MapSpotの間引き種別
     */
    public void setCullingType(MapScaleUtils.OverlapStyle cullingType) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // Enum values are compared by reference, so setting the current style again causes no
        // notification.
        if (mCullingType == cullingType) {
            return;
        }
        mCullingType = cullingType;
        update(false);
    }

    /**
     * MapSpotのアニメーション有効状態を設定する。
     *
     * @param enable MapSpotのアニメーション有効状態
     */
    public final void setAnimationEnable(boolean enable) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsAnimationEnable == enable) {
            return;
        }
        mIsAnimationEnable = enable;
        // The flag is passed to the listener as the display-model rebuild flag, as is done for the
        // grouping setters. Visibility, culling, route emphasis, zoom and modifier changes pass
        // false.
        update(true);
    }

    /**
     * MapSpotの経路強調表示有効状態を設定する。
     *
     * @param enabled MapSpotの経路強調表示有効状態
     */
    public final void setAlongRouteEmphasisEnable(boolean enabled) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsAlongRouteEmphasisEnable == enabled) {
            return;
        }
        mIsAlongRouteEmphasisEnable = enabled;
        update(false);
    }

    /**
     * MapSpotグルーピング制限件数を設定する。
     *
     * @param value MapSpotグルーピング制限件数
     */
    public void setGroupingBorderCount(int value) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // The raw argument is compared before any substitution. For example, with the stored count
        // at 5, a call with 1 passes this check, stores the default 5 again, and still notifies.
        if (mGroupingBorderCount == value) {
            return;
        }
        // Values of 1 or less fall back to the default. For example, 0 or 1 becomes 5, while 2 is
        // kept.
        mGroupingBorderCount = value <= 1 ? DEFAULT_GROUPING_BORDER_COUNT : value;
        update(true);
    }

    /**
     * MapSpotグルーピング最小距離を設定する。
     *
     * @param value MapSpotグルーピング最小距離
     */
    public void setGroupingDistanceDp(int value) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // As with the border count, the comparison uses the argument before substitution, so a
        // call with 0 while 200 is stored still notifies.
        if (mGroupingDistanceDp == value) {
            return;
        }
        // Values of 0 or less fall back to the default. For example, -10 becomes 200, while 1 is
        // kept.
        mGroupingDistanceDp = value <= 0 ? DEFAULT_GROUPING_DISTANCE : value;
        update(true);
    }

    /**
     * MapSpotのグルーピング有効状態を設定する。
     *
     * @param groupingEnable MapSpotのグルーピング有効状態
     */
    public final void setGroupingEnable(boolean groupingEnable) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsGroupingEnable == groupingEnable) {
            return;
        }
        mIsGroupingEnable = groupingEnable;
        update(true);
    }

    /**
     * ステータス変更リスナーを登録する。
     *
     * @param listener ステータス変更リスナー
     */
    final void setMapSpotLetteringStatusChangeListener(NTOnMapSpotLetteringStatusChangeListener listener) {
        // The null object never keeps a listener, so its update calls never notify anyone.
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // Only one listener is held; registering another replaces the previous one.
        mStatusChangeListener = listener;
    }

    /**
     * MapSpotの表示状態を設定する。
     *
     * @param enabled MapSpotの表示状態
     */
    public void setVisible(boolean enabled) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        if (mIsVisible == enabled) {
            return;
        }
        mIsVisible = enabled;
        update(false);
    }

    /**
     * MapSpotの表示ズームレベル範囲を設定する。
     *
     * @param zoomRange MapSpotの表示ズームレベル範囲
     */
    public void setZoomRange(FloatRange zoomRange) {
        if (this == NULL_OBJECT_CONDITION) {
            return;
        }
        // While no range has been stored, any call stores a range and notifies. After that, a
        // range with the same min and max, compared with ==, is ignored.
        if (mZoomRange != null) {
            if (mZoomRange.getMin() == zoomRange.getMin()
                    && mZoomRange.getMax() == zoomRange.getMax()) {
                return;
            }
        }
        // Stores a new FloatRange built from the argument, not the argument itself.
        mZoomRange = new FloatRange(zoomRange);
        update(false);
    }

    /** MapSpotの状態管理クラスへの通知リスナー。 */
    interface NTOnMapSpotLetteringStatusChangeListener {
        /**
         * 状態の変化を通知する。
         *
         * @param condition 変化した{@link NTMapSpotLetteringCondition}
         * @param forceUpdate 表示モデル再構築フラグ
         */
        void onChangeStatus(NTMapSpotLetteringCondition condition, boolean forceUpdate);

    }

    /**
     * 空オブジェクト。
     */
    public static final NTMapSpotLetteringCondition NULL_OBJECT_CONDITION = new NTMapSpotLetteringCondition();
}

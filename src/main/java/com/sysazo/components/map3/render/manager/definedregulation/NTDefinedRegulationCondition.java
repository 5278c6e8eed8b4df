/*
 * Holds the display settings for defined regulations: visibility, a zoom range, an icon map keyed
 * by closure type, a set of requested restriction categories and an optional request date. Each
 * setter that changes state reports through a single status listener with a flag. The flag is true
 * for date and category changes, which need fresh data, and false for visibility and zoom changes,
 * which only affect display. The nested null condition reports itself invalid, hidden and empty,
 * and ignores listeners. A manager can therefore hold it in place of a real condition without null
 * checks.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NTDefinedRegulationCondition {

    /**
     * 初期設定される最小ズームレベル
     */
    private static final long DEFAULT_CONGESTION_MIN_ZOOM = 8;
    /**
     * 初期設定される最大ズームレベル
     */
    private static final long DEFAULT_CONGESTION_MAX_ZOOM = 24;

    /**
     * 状態の変更に対するリスナー。
     */
    interface NTOnDefinedRegulationStatusChangeListener {

        /**
         * 状態変更を通知する。
         *
         * @param isUpdateMeta　メタデータを更新するかどうか
         */
        void onChangeStatus(boolean isUpdateMeta);
    }

    private boolean mIsVisible;
    private FloatRange mZoomRange;

    private Context mContext;

    /**
     * Final and filled once in the constructor. The getter returns this live map rather than a
     * snapshot.
     */
    private final Map<MapScaleUtils.RoadClosure, Integer> mDefinedRegulationIconMap = new HashMap<>();

    /**
     * Replaced as a whole by setRequestRegulationCategoryList. Because it is a set, duplicate
     * categories in the input collapse to one.
     */
    private Set<MapScaleUtils.WinterRestriction> mRequestCategoryList = new HashSet<>();

    /**
     * Null means no fixed date is requested. The manager reads this as real-time mode.
     */
    private Date mRequestDate;

    private NTOnDefinedRegulationStatusChangeListener mStatusChangeListener;

    /**
     * コンストラクタ
     */
    public NTDefinedRegulationCondition(Context context) {
        this(context, null);
    }

    /**
     * コンストラクタ
     */
    public NTDefinedRegulationCondition(Context context, Map<MapScaleUtils.RoadClosure, Integer> definedRegulationIconMap) {
        mContext = context;
        if (definedRegulationIconMap != null) {
            mDefinedRegulationIconMap.putAll(definedRegulationIconMap);
        }
        init();
    }

    static NTDefinedRegulationCondition createNullCondition(Context context) {
        return new NTDefinedRegulationNullCondition(context);
    }

    private void init() {
        // mIsVisible starts false, so this call really changes it and calls update. No listener
        // exists yet during construction, so nothing is notified.
        setVisible(true);
        setZoomRange(new FloatRange(DEFAULT_CONGESTION_MIN_ZOOM, DEFAULT_CONGESTION_MAX_ZOOM));
    }

    /**
     * Nothing is notified until setOnStatusChangeListener has been called with a non-null
     * listener.
     */
    private void update(boolean isUpdateMeta) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(isUpdateMeta);
        }
    }

    public void clearRequestDate() {
        setRequestDate(null);
    }

    /**
     * @return 定制規制アイコンを表示する規制種別のIDを取得する。
     */
    Map<MapScaleUtils.RoadClosure, Integer> getDefinedRegulationIconMap() {
        return mDefinedRegulationIconMap;
    }

    /**
     * @return 定制規制のパラメータとして利用する設定日付を取得する。
     */
    public Date getRequestDate() {
        return mRequestDate;
    }

    /**
     * @return 定制規制のパラメータとして利用する規制カテゴリのリストを取得する。
     */
    Set<MapScaleUtils.WinterRestriction> getRequestRegulationCategoryList() {
        return mRequestCategoryList;
    }

    /**
     * @return この条件が有効であるかを取得する。
     */
    public boolean isValid() {
        return true;
    }

    /**
     * 指定されたズームレベルが定制規制の表示条件範囲内かを判定する。
     *
     * @return true ズームレベルが定制規制の表示条件範囲内である場合。
     */
    boolean isValidZoom(float zoomLevel) {
        // A null range accepts every zoom level.
        if (mZoomRange == null) {
            return true;
        }
        // 定制規制の表示範囲内
        if (mZoomRange.contains(zoomLevel)) {
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    void setOnStatusChangeListener(NTOnDefinedRegulationStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * 定制規制のパラメータとして利用する設定時間を設定する。
     *
     * @param date 設定日付
     */
    public void setRequestDate(Date date) {
        // Compares references only. Setting the same Date instance again is ignored, but an equal,
        // distinct Date instance still notifies with true.
        if (mRequestDate == date) {
            return;
        }
        mRequestDate = date;
        update(true);
    }

    /**
     * 定制規制のパラメータとして利用する規制カテゴリを設定する。
     *
     * @param requestCategoryList 設定する規制カテゴリのリスト
     */
    public void setRequestRegulationCategoryList(List<MapScaleUtils.WinterRestriction> requestCategoryList) {
        // The set is cleared before the check, so null or an empty list leaves no categories.
        // Every call notifies, even if the contents are unchanged.
        mRequestCategoryList.clear();
        if (requestCategoryList == null || requestCategoryList.isEmpty()) {
            update(true);
            return;
        }
        mRequestCategoryList.addAll(requestCategoryList);
        update(true);
    }

    /**
     * 定制規制の表示・非表示を設定する。
     *
     * @param visible 表示する場合true。非表示の場合はfalse
     */
    public void setVisible(boolean visible) {
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;
        update(false);
    }

    /**
     * 定制規制を表示するズームレベルの範囲を設定する。
     *
     * @param zoomRange 定制規制のズーム範囲。
     */
    public void setZoomRange(FloatRange zoomRange) {
        // Notifies on every call, even when the range is equal to the current one.
        mZoomRange = new FloatRange(zoomRange);
        update(false);
    }

    /**
     * 無効な定制規制条件クラス。
     */
    public static class NTDefinedRegulationNullCondition extends NTDefinedRegulationCondition {

        /**
         * Runs the base constructor and init, but its overrides return fresh empty collections,
         * false validity and false visibility. Because it ignores listeners, it never reports a
         * change.
         */
        public NTDefinedRegulationNullCondition(Context context) {
            super(context);
        }

        @Override
        Map<MapScaleUtils.RoadClosure, Integer> getDefinedRegulationIconMap() {
            return new HashMap<>();
        }

        @Override
        public Date getRequestDate() {
            return null;
        }

        @Override
        Set<MapScaleUtils.WinterRestriction> getRequestRegulationCategoryList() {
            return new HashSet<>();
        }

        @Override
        public boolean isValid() {
            return false;
        }

        @Override
        final boolean isValidZoom(float zoomLevel) {
            return false;
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        void setOnStatusChangeListener(NTOnDefinedRegulationStatusChangeListener listener) {
            return;
        }
    }
}

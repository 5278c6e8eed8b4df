/*
 * Holds the display settings for bus routes: visibility, a zoom range, and two sets of route
 * types, one requested and one shown. Setters store the new value and call update, which passes
 * this object to one registered listener with the null flag false. A shared singleton subclass
 * acts as a null object: its getters return null or false, and its listener and show-type setters
 * do nothing, so callers must check isValid before using returned sets.
 */
package com.sysazo.components.map3.render.manager.busroute;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 路線の表示条件を管理するクラス
 */
public class NTBusRouteCondition {

    /**
     * Default range that init applies to each condition built from a type set, from zoom 12 to 21.
     */
    private static final long DEFAULT_BUSROUTE_MIN_ZOOM = 12;
    private static final long DEFAULT_BUSROUTE_MAX_ZOOM = 21;

    private boolean mIsVisible;
    private FloatRange mZoomRange;

    /**
     * Both sets start as separate copies of the constructor argument, so later changes to the
     * shown set leave the requested set untouched.
     */
    private Set<MapScaleUtils.BusType> mShowCourseTypeSet;
    private Set<MapScaleUtils.BusType> mRequestCourseTypeSet;

    /**
     * Only one listener is kept; while it is null, changes are not reported.
     */
    private NTOnBusRouteStatusChangeListener mStatusChangeListener;

    /**
     * ヌルクラス用のコンストラクタ
     */
    private NTBusRouteCondition() {

    }

    public NTBusRouteCondition(Set<MapScaleUtils.BusType> typeSet) {
        mRequestCourseTypeSet = new HashSet<MapScaleUtils.BusType>(typeSet);
        mShowCourseTypeSet = new HashSet<MapScaleUtils.BusType>(typeSet);
        // init runs before any listener can be set, so its changes notify no one.
        init();
    }

    /**
     * Returns the same shared instance on every call.
     */
    static NTBusRouteCondition createNullCondition() {
        return NTBusRouteNullCondition.NULL_CONDITION;
    }

    private void init() {
        // mIsVisible starts false, so this call flips it to true rather than hitting the no-change
        // guard.
        setVisible(true);
        setZoomRange(new FloatRange(DEFAULT_BUSROUTE_MIN_ZOOM, DEFAULT_BUSROUTE_MAX_ZOOM));
    }

    /**
     * 状態の更新処理
     */
    private void update(boolean isNullCondition) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(this, isNullCondition);
        }
    }

    /**
     * リクエストする路線種別のセットを取得する
     *
     * @return リクエストする路線種別のセット
     */
    public Set<MapScaleUtils.BusType> getRequestCourseTypeSet() {
        // A copy is returned so callers cannot change the stored set.
        return new HashSet<MapScaleUtils.BusType>(mRequestCourseTypeSet);
    }

    /**
     * 表示する路線種別のセットを取得する
     *
     * @return 表示する路線種別のセット
     */
    public Set<MapScaleUtils.BusType> getShowCourseTypeSet() {
        return new HashSet<MapScaleUtils.BusType>(mShowCourseTypeSet);
    }

    /**
     * 設定が有効か調べる
     * <p>
     * false の場合は内部データは null で返却されるので、返却値を使用する場合は使用前に必ずチェック処理を行う必要がある。
     * </p>
     */
    public boolean isValid() {
        return true;
    }

    /**
     * 指定ズームが現在の表示ズーム範囲に含まれているかどうか
     *
     * @param zoom 指定ズーム
     * @return 含まれている場合はtrue
     */
    public boolean isValidZoom(float zoom) {
        // With no range stored, any zoom is accepted.
        if (mZoomRange == null) {
            return true;
        }
        if (mZoomRange.contains(zoom)) {
            return true;
        }
        return false;
    }

    /**
     * 路線を表示させるかどうかを取得する
     *
     * @return 表示する場合はtrue
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    void setOnBusRouteChangeListener(NTOnBusRouteStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * 表示対象となる路線種別のセットを登録する
     *
     * @param typeSet 路線種別のセット
     */
    public void setShowTypeSet(Set<MapScaleUtils.BusType> typeSet) {
        // The set is cleared even for a null argument, which leaves no type shown and returns
        // before update.
        mShowCourseTypeSet.clear();
        if (typeSet == null) {
            return;
        }
        mShowCourseTypeSet.addAll(typeSet);
        // Notifies on every non-null call, even when the contents are unchanged.
        update(false);
    }

    /**
     * 表示対象となる路線種別を登録する
     *
     * @param types 路線種別の可変長引数
     */
    public void setShowTypes(MapScaleUtils.BusType... types) {
        setShowTypeSet(new HashSet<MapScaleUtils.BusType>(Arrays.asList(types)));
    }

    /**
     * 表示するように設定する
     *
     * @param visible 表示フラグ
     */
    public void setVisible(boolean visible) {
        // Setting the current value again sends no notification.
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;
        update(false);
    }

    /**
     * 表示ズーム範囲を設定する
     *
     * @param range 表示ズーム範囲
     */
    public void setZoomRange(FloatRange range) {
        if (mZoomRange != null && mZoomRange.equals(range)) {
            return;
        }
        // Storing a copy keeps later changes to the argument from reaching this condition.
        mZoomRange = new FloatRange(range);
        update(false);
    }

    /**
     * 路線表示状態の変更受け取りインターフェース
     */
    interface NTOnBusRouteStatusChangeListener {

        public void onChangeStatus(NTBusRouteCondition condition, boolean isNullCondition);

    }

    /**
     * NullClass用のクラス
     */
    private static class NTBusRouteNullCondition extends NTBusRouteCondition {

        /**
         * Built through the private no-argument constructor, so init never runs and its sets and
         * range stay null.
         */
        static final NTBusRouteCondition NULL_CONDITION = new NTBusRouteNullCondition();

        private NTBusRouteNullCondition() {

        }

        /**
         * Dropping the listener means changes made on the null condition are never reported.
         */
        @Override
        void setOnBusRouteChangeListener(NTOnBusRouteStatusChangeListener listener) {

        }

        @Override
        public void setShowTypeSet(Set<MapScaleUtils.BusType> typeSet) {

        }

        /**
         * Null return here is the case the isValid comment warns about.
         */
        @Override
        public Set<MapScaleUtils.BusType> getRequestCourseTypeSet() {
            return null;
        }

        @Override
        public Set<MapScaleUtils.BusType> getShowCourseTypeSet() {
            return null;
        }

        @Override
        public boolean isValid() {
            return false;
        }

        /**
         * Final, so the null condition can never report a valid zoom or be visible.
         */
        @Override
        public final boolean isValidZoom(float zoom) {
            return false;
        }

        @Override
        public final boolean isVisible() {
            return false;
        }

    }

}

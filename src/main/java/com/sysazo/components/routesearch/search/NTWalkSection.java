/*
 * Extends the route section with walking options: escalator, elevator, stairs and rain
 * preferences, pedestrian type, walking speed with its unit, indoor use and a list of road
 * preferences. The constructor sets the preferences to STANDARD, the pedestrian type to NORMAL and
 * the speed to 5 in KILOMETER units; indoor use starts false and the preference list starts empty.
 * setSectionInfo and setSectionInfoForResult each run the base copy first and then copy every walk
 * option through setWalkInfo. Both cast their argument to NTWalkSection, so passing another
 * section type throws ClassCastException. The deprecated int priority is mapped onto the
 * preference list in both directions.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.routesearch.search.RoadSearchConstants.RoadPreference;

import java.util.LinkedList;
import java.util.List;

/**
 * 徒歩ルートの探索条件を定義するクラス.
 * <p>
 * 経由地、出発時刻、到着時刻、経路誘導の有無を指定できる。
 * </p>
 */
public class NTWalkSection extends NTRouteSection {

    /**
     * エスカレータ.
     */
    public static enum Escalator {
        /**
         * 強い優先.
         */
        MUCH(0),
        /**
         * 普通.
         */
        STANDARD(1),
        /**
         * 優先.
         */
        PRIORITY(2),
        /**
         * 避ける.
         */
        PROHIBITION(3);

        private final int code;

        private Escalator(int code) {
            this.code = code;
        }

    }

    /**
     * エレベータ.
     */
    public static enum Elevator {
        /**
         * 強い優先.
         */
        MUCH(0),
        /**
         * 普通.
         */
        STANDARD(1),
        /**
         * 優先.
         */
        PRIORITY(2),
        /**
         * 避ける.
         */
        PROHIBITION(3);

        private final int code;

        private Elevator(int code) {
            this.code = code;
        }

    }

    public enum PedestrianType {
        /** 徒歩 */
        NORMAL(0),
        /** 手動車いす */
        MANUAL_WHEELCHAIR(1),
        /** 電動車いす */
        ELECTRIC_WHEELCHAIR(2),
        /** 弱視 */
        WEAK_SIGHT(3),
        /** 全盲 */
        BLIND(4),
        /** ベビーカー */
        STROLLER(5),
        /** 老人 */
        ELDERLY(6);

        private final int code;

        private PedestrianType(int code) {
            this.code = code;
        }
    }

    /**
     * 雨を避ける.
     */
    public static enum RainAvoidance {
        /**
         * 強く避ける.
         */
        MUCH(0),
        /**
         * 普通.
         */
        STANDARD(1);

        private final int code;

        private RainAvoidance(int code) {
            this.code = code;
        }
    }

    public static enum SpeedUnit {
        /** キロメートル */
        KILOMETER(0),
        /** メートル */
        METER(1);

        private final int code;

        private SpeedUnit(int code) {
            this.code = code;
        }
    }

    /**
     * 階段
     */
    public static enum StairsAvoidance {
        /** 避ける */
        PROHIBITION(0),
        /** 強い優先 */
        MUCH(1),
        /** 普通 */
        STANDARD(2),
        /** 優先 */
        PRIORITY(3);

        /**
         * In this enum PROHIBITION has code 0, unlike Escalator and Elevator, where PROHIBITION is
         * 3.
         */
        private final int code;

        private StairsAvoidance(int code) {
            this.code = code;
        }
    }

    private static final String TAG = "NTWalkSection";

    private Escalator mEscalator;
    private Elevator mElevator;
    private PedestrianType mPedestrianType;
    private StairsAvoidance mStairsAvoidance;
    private RainAvoidance mRainAvoidance;
    private int mSpeed;
    private SpeedUnit mSpeedUnit;
    /**
     * Final and changed only in place; getPriorityList returns this same list, so edits made by
     * callers change this section directly.
     */
    private final List<RoadSearchConstants.RoadPreference> mPriorityList;
    private boolean mIndoorEnable;

    public NTWalkSection() {
        mRainAvoidance = RainAvoidance.STANDARD;
        mStairsAvoidance = StairsAvoidance.STANDARD;
        mElevator = Elevator.STANDARD;
        mEscalator = Escalator.STANDARD;
        mSpeed = 5;
        mSpeedUnit = SpeedUnit.KILOMETER;
        mPriorityList = new LinkedList<RoadPreference>();
        mPedestrianType = PedestrianType.NORMAL;
    }

    /**
     * this() sets the walk defaults first; the overridden setSectionInfo then copies both the base
     * fields and the walk fields from the source.
     */
    public NTWalkSection(NTWalkSection copy) {
        this();
        setSectionInfo(copy);
    }

    private void setWalkInfo(NTWalkSection copy) {
        mRainAvoidance = copy.mRainAvoidance;
        mStairsAvoidance = copy.mStairsAvoidance;
        mElevator = copy.mElevator;
        mEscalator = copy.mEscalator;
        mSpeed = copy.mSpeed;
        mSpeedUnit = copy.mSpeedUnit;
        // The copy is skipped when both sections hold the same list object, because clearing first
        // would also empty the source.
        if (mPriorityList != null && mPriorityList != copy.mPriorityList) {
            mPriorityList.clear();
            mPriorityList.addAll(copy.mPriorityList);
        }
        mIndoorEnable = copy.mIndoorEnable;
        mPedestrianType = copy.mPedestrianType;
    }

    /**
     * エレベータへの設定を取得する.
     *
     * @return エレベータへの設定
     */
    public Elevator getElevator() {
        return mElevator;
    }

    /**
     * エスカレータへの設定を取得する.
     *
     * @return エスカレータへの設定
     */
    public Escalator getEscalator() {
        return mEscalator;
    }

    /**
     * 歩行者種別を取得する.
     *
     * @return 歩行者種別
     */
    public PedestrianType getPedestrianType() {
        return mPedestrianType;
    }

    /**
     * 優先度を取得する.
     *
     * @return 優先度.
     * @deprecated
     */
    @Override
    @Deprecated
    public int getPriority() {
        // An empty list reports the DISTANCE code, a single entry reports its own code, and two or
        // more entries report -1; for example, after setPriority(-1) the list holds 2 entries, so
        // this returns -1 again.
        RoadPreference preference;
        final int priorities = mPriorityList.size();
        if (priorities == 1) {
            preference = mPriorityList.get(0);
        } else if (priorities > 1) {
            return -1;
        } else {
            preference = RoadPreference.DISTANCE;
        }
        return preference.getCode();
    }

    /**
     * 指定された優先条件リストを返す.
     *
     * @return 優先条件
     */
    public List<RoadPreference> getPriorityList() {
        // Returns the live list rather than a copy, unlike getViaSpotList in the base class.
        return mPriorityList;
    }

    /**
     * 雨の避け方を取得する.
     *
     * @return 雨の避け方
     */
    public RainAvoidance getRainAvoidance() {
        return mRainAvoidance;
    }

    /**
     * 設定された歩行速度を取得する.
     *
     * @return 歩行速度
     * @see #setSpeed(int)
     */
    public int getSpeed() {
        return mSpeed;
    }

    /**
     * 歩行速度の単位を取得する.
     *
     * @return 歩行速度の単位
     * @see #setSpeed(int, SpeedUnit)
     */
    public SpeedUnit getSpeedUnit() {
        return mSpeedUnit;
    }

    /**
     * 階段利用時の設定を取得する.
     *
     * @return 階段利用時の設定
     */
    public StairsAvoidance getStairsAvoidance() {
        return mStairsAvoidance;
    }

    @Override
    public TransportType getTransportType() {
        return TransportType.WALK;
    }

    /**
     * 指定した優先度が有効かどうかを判定する.
     *
     * @param preference 指定するかどうか調べたい優先条件コード
     * @return 指定されている場合はtrue
     * @see #setEnabledPriority(RoadPreference, boolean)
     */
    public boolean isEnabledPriority(RoadPreference preference) {
        return mPriorityList.contains(preference);
    }

    /**
     * 指定した優先度が有効かどうかを判定する.
     *
     * @param preference 指定するかどうか調べたい優先条件コード
     * @return 指定されている場合はtrue
     */
    public boolean isEnabledPriority(Enum preference) {
        // The argument is cast to RoadPreference, so an Enum of any other type throws
        // ClassCastException.
        return isEnabledPriority((RoadPreference) preference);
    }

    /**
     * 屋内の利用可否の設定を取得する.
     *
     * @return booleanの設定
     */
    public boolean isIndoorEnable() {
        return mIndoorEnable;
    }

    /**
     * エレベータへの設定を行う.
     *
     * @param elevator エレベータへの設定
     */
    public void setElevator(Elevator elevator) {
        mElevator = elevator;
    }

    /**
     * 優先条件を設定するかどうかを設定する.
     *
     * @param preference 設定する条件コード
     * @param enabled    trueの場合利用するルートに指定する。
     */
    public void setEnabledPriority(RoadPreference preference, boolean enabled) {
        if (enabled) {
            // The contains check keeps each preference at most once, in the order in which they
            // were first enabled.
            if (!mPriorityList.contains(preference)) {
                mPriorityList.add(preference);
            }
        } else {
            // remove(Object) removes the first matching entry; if the preference is absent, the
            // list is left unchanged.
            mPriorityList.remove(preference);
        }
    }

    /**
     * 優先条件を設定するかどうかを設定する.
     *
     * @param preference 設定する条件コード
     * @param enabled    trueの場合利用するルートに指定する。
     */
    public void setEnabledPriority(Enum preference, boolean enabled) {
        setEnabledPriority((RoadPreference) preference, enabled);
    }

    /**
     * エスカレータへの設定を行う.
     *
     * @param escalator エスカレータへの設定
     */
    public void setEscalator(Escalator escalator) {
        mEscalator = escalator;
    }

    /**
     * 屋内の利用可否を設定する.
     *
     * @param isIndoorEnable booleanの設定
     */
    public void setIndoorEnable(boolean isIndoorEnable) {
        mIndoorEnable = isIndoorEnable;
    }

    /**
     * 歩行者種別を設定する.
     *
     * @param pedestrianType 歩行者種別
     */
    public void setPedestrianType(PedestrianType pedestrianType) {
        mPedestrianType = pedestrianType;
    }

    /**
     * 優先度を設定する.
     *
     * @param priority 優先度
     * @see RoadPreference
     * @deprecated
     */
    @Override
    @Deprecated
    public void setPriority(int priority) {
        mPriorityList.clear();
        // -1 expands to two entries, RECOMMEND then DISTANCE, which getPriority maps back to -1.
        if (priority == -1) {
            mPriorityList.add(RoadPreference.RECOMMEND);
            mPriorityList.add(RoadPreference.DISTANCE);
        } else {
            mPriorityList.add(RoadPreference.fromCode(priority));
        }
    }

    /**
     * 優先条件リストを設定する.
     *
     * @param priorityList 優先度リスト
     * @see RoadPreference
     */
    public void setPriorityList(List<RoadPreference> priorityList) {
        // Replaces the whole list, keeping the caller's order and any duplicates it contains.
        mPriorityList.clear();
        mPriorityList.addAll(priorityList);
    }

    /**
     * 雨の避け方を設定する.
     *
     * @param rainAvoidance 雨の避け方
     */
    public void setRainAvoidance(RainAvoidance rainAvoidance) {
        mRainAvoidance = rainAvoidance;
    }

    /**
     * 他のNTRouteSectionの内容で上書きする.
     *
     * @param section 上書きするデータ
     * @see #setSectionInfoForResult(NTRouteSection)
     */
    @Override
    public void setSectionInfo(NTRouteSection section) {
        super.setSectionInfo(section);
        // The base spots and options are copied first, and then every walk option is copied.
        setWalkInfo((NTWalkSection) section);
    }

    /**
     * 結果クラスの内容でセットされた結果専用の情報を上書きする
     */
    @Override
    void setSectionInfoForResult(NTRouteSection section) {
        super.setSectionInfoForResult(section);
        // After the base copy of result names and flags, every walk option, including speed and
        // the preference list, is overwritten from the result.
        setWalkInfo((NTWalkSection) section);
    }

    /**
     * 歩行速度を設定する.
     * <p>
     * 単位は{@link SpeedUnit#KILOMETER}が指定される。
     * </p>
     * <p>
     * デフォルトは毎時5km
     * </p>
     *
     * @param speed 歩行速度
     * @see #setSpeed(int, SpeedUnit)
     */
    public void setSpeed(int speed) {
        // Always stores KILOMETER as the unit, replacing any unit set earlier.
        setSpeed(speed, SpeedUnit.KILOMETER);
    }

    /**
     * 歩行速度と単位を設定する.
     * <p>
     * デフォルトは毎時5km
     * </p>
     *
     * @param speed 歩行速度
     * @param unit  歩行速度の単位
     */
    public void setSpeed(int speed, SpeedUnit unit) {
        mSpeed = speed;
        mSpeedUnit = unit;
    }

    /**
     * 階段利用時の設定を行う.<br />
     *
     * @param avoidance 階段利用時の設定
     */
    public void setStairsAvoidance(StairsAvoidance avoidance) {
        mStairsAvoidance = avoidance;
    }

}

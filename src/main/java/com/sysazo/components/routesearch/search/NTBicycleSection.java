/*
 * Holds the bicycle-specific parts of a route section: a speed, an ordered list of preferred road
 * types and a set of way features. The road-type list is created once and then refilled in place
 * by its setters. The way-feature set is copied both when it is set and when it is read. Both copy
 * paths run the parent's copy first and then setBicycleInfo. The deprecated integer priority
 * methods convert between a single type code and the list, with -1 standing for several types.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.routesearch.search.WalkRouteAttributes.RoadType;
import com.sysazo.components.routesearch.search.WalkRouteAttributes.WayFeature;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 自転車経路セクションクラス.<br>
 * ルート情報の断片である経路セクションのうち,<br>
 * 自転車経路固有のパラメータ等を補完したクラス.<br>
 */
public class NTBicycleSection extends NTRouteSection {
    private static final String TAG = NTBicycleSection.class.getSimpleName();

    private int mSpeed;
    private List<RoadType> mPriorityList;
    private EnumSet<WayFeature> mUnrecognizedCyclingSpaces;

    /**
     * コンストラクタ.<br>
     */
    public NTBicycleSection() {
        super();
        // Default speed for a new section, kept until setSpeed or a copy overwrites it.
        mSpeed = 13;
        mPriorityList = new LinkedList<RoadType>();
        mUnrecognizedCyclingSpaces = EnumSet.noneOf(WayFeature.class);
    }

    /**
     * コンストラクタ.<br>
     * 
     * @param section コピー元セクション
     */
    public NTBicycleSection(NTBicycleSection section) {
        // this() runs first so that the list and set exist before setBicycleInfo refills the list
        // in place.
        this();
        setSectionInfo(section);
    }

    /**
     * Replaces the contents of this section's list rather than sharing the source list, so later
     * edits to one section do not change the other.
     */
    private void setBicycleInfo(NTBicycleSection section) {
        mSpeed = section.mSpeed;
        if (mPriorityList != null) {
            mPriorityList.clear();
            mPriorityList.addAll(section.mPriorityList);
        }
        mUnrecognizedCyclingSpaces = EnumSet.copyOf(section.mUnrecognizedCyclingSpaces);
    }

    /**
     * (廃止)経路の優先タイプの取得.<br>
     * - 優先タイプを取得する.<br>
     * - 複数のタイプが有効な場合は -1 を返す.<br>
     *
     * @return 優先タイプ
     */
    @Override
    @Deprecated
    public int getPriority() {
        // For example, [FLAT] gives FLAT's code, [FLAT, SLOPE] gives -1, and an empty list gives
        // DEFAULT's code.
        int size = mPriorityList.size();
        RoadType roadType;
        if (size == 1) {
            roadType = mPriorityList.get(0);
        } else if (size > 1) {
            return -1;
        } else {
            roadType = RoadType.DEFAULT;
        }
        return roadType.getCode();
    }

    /**
     * 経路の優先タイプリストの取得.
     * 
     * @return 優先タイプリスト
     */
    public List<RoadType> getPriorityList() {
        // Returns the live list, so a caller's changes alter this section's priorities directly.
        return mPriorityList;
    }

    /**
     * 指定のタイプを有効にしているか返す.
     * 
     * @param roadType 優先タイプ
     * @return 有効か
     */
    public boolean isEnabledPriority(RoadType roadType) {
        return mPriorityList.contains(roadType);
    }

    /**
     * 指定のタイプを有効にしているか返す.
     * 
     * @param roadType 優先タイプ
     * @return 有効か
     */
    public boolean isEnabledPriority(Enum roadType) {
        // A constant from any other enum fails the cast with ClassCastException.
        return isEnabledPriority((RoadType) roadType);
    }

    public int getSpeed() {
        return mSpeed;
    }

    @Override
    public TransportType getTransportType() {
        return TransportType.BICYCLE;
    }

    public EnumSet<WayFeature> getUnrecognizedCyclingSpaceTypes() {
        // Returns a copy, so changes made by the caller never reach this section.
        return EnumSet.copyOf(mUnrecognizedCyclingSpaces);
    }

    public void setEnabledPriority(RoadType roadType, boolean enabled) {
        if (enabled) {
            // Enabling a type appends it only if it is absent, so the list has no duplicates and
            // keeps the order in which types were enabled.
            if (!mPriorityList.contains(roadType)) {
                mPriorityList.add(roadType);
            }
        } else {
            mPriorityList.remove(roadType);
        }
    }

    public void setEnabledPriority(Enum roadType, boolean enabled) {
        setEnabledPriority((RoadType) roadType, enabled);
    }

    /**
     * (廃止)経路の優先タイプの設定.<br>
     * - 優先タイプを設定する.<br>
     * - -1 : 全て<br>
     *
     * @param priority 優先タイプ
     */
    @Override
    @Deprecated
    public void setPriority(int priority) {
        mPriorityList.clear();
        // -1 fills in all seven types, so a later getPriority returns -1 again.
        if (priority == -1) {
            mPriorityList.add(RoadType.FLAT);
            mPriorityList.add(RoadType.DISTANCE);
            mPriorityList.add(RoadType.AVENUE);
            mPriorityList.add(RoadType.ALLEY);
            mPriorityList.add(RoadType.SLOPE);
            mPriorityList.add(RoadType.CYCLING);
            mPriorityList.add(RoadType.DEFAULT);
        } else {
            // Any other code becomes a single-element list.
            RoadType roadType = RoadType.fromCode(priority);
            mPriorityList.add(roadType);
        }
    }

    /**
     * 経路の優先タイプリストの設定.
     * 
     * @param priorityList 優先タイプリスト
     */
    public void setPriorityList(List<RoadType> priorityList) {
        mPriorityList.clear();
        mPriorityList.addAll(priorityList);
    }

    @Override
    public void setSectionInfo(NTRouteSection section) {
        super.setSectionInfo(section);
        // The cast throws ClassCastException when the source is not a bicycle section.
        setBicycleInfo((NTBicycleSection) section);
    }

    @Override
    void setSectionInfoForResult(NTRouteSection section) {
        super.setSectionInfoForResult(section);
        setBicycleInfo((NTBicycleSection) section);
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setUnrecognizedCyclingSpaceTypes(EnumSet<WayFeature> unrecognizedTypes) {
        // Stores a copy, so the caller can keep modifying its own set without effect here.
        mUnrecognizedCyclingSpaces = EnumSet.copyOf(unrecognizedTypes);
    }
}

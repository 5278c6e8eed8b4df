/*
 * Ordered collection of road-link positions from map matching, together with an int situation code
 * that is turned into a RoadSectionType when read. The default constructor starts with an empty
 * list and a situation of -1. The second constructor takes the caller's list and code as given.
 */
package com.sysazo.components.positioning2.location;

import java.util.LinkedList;

/**
 * マップマッチ結果データを保持するコレクションクラス
 */
public class NTRoadLinkPositionResultSet {

    /**
     * Stands for "no situation" and is passed to RoadSectionType.fromValue unchanged.
     */
    private static final int INVAlID_SITUATION = -1;

    private LinkedList<NTRoadLinkPositionData> mLinkPosList;

    /** リンク関連情報 RoadSectionType */
    private int mSituation;

    /**
     * コンストラクタ
     */
    public NTRoadLinkPositionResultSet() {
        mLinkPosList = new LinkedList<NTRoadLinkPositionData>();
        mSituation = INVAlID_SITUATION;
    }

    public NTRoadLinkPositionResultSet(LinkedList<NTRoadLinkPositionData> positionList, int situation) {
        // The list is stored by reference, so later changes made through the caller's list show up
        // here. A null list makes the other methods throw NullPointerException.
        mLinkPosList = positionList;
        mSituation = situation;
    }

    /**
     * マップマッチ結果のデータを追加する。
     *
     * @param position 追加するデータ
     */
    void addRoadLinkPositionData(NTRoadLinkPositionData position) {
        // Null positions are ignored, so this method never adds null to the list.
        if (position == null) {
            return;
        }
        mLinkPosList.add(position);
    }

    /**
     * 保持しているマップマッチ結果数を取得する
     *
     * @return 保持しているマップマッチ結果数
     */
    int getRoadLinkCount() {
        return mLinkPosList.size();
    }

    /**
     * マップマッチ結果を取得する
     *
     * @param index 取得する位置
     * @return 指定した位置のマップマッチ結果
     */
    NTRoadLinkPositionData getRoadLinkPositionData(int index) {
        // LinkedList.get walks the nodes to reach the index. An index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return mLinkPosList.get(index);
    }

    /**
     * マップマッチ結果リスト取得
     *
     * @return マップマッチ結果リスト
     */
    LinkedList<NTRoadLinkPositionData> getRoadLinkPositionList() {
        // Returns the internal list itself, so any change a caller makes through it changes this
        // set.
        return mLinkPosList;
    }

    /**
     * 道路状況を取得する
     *
     * @return 道路状況
     */
    public RoadSectionType getSituation() {
        // The stored int is converted on every call. For the default -1, the result is whatever
        // fromValue returns for -1.
        return RoadSectionType.fromValue(mSituation);
    }

}

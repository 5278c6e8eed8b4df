/*
 * Result of one map-matching step. It holds position, direction, an on-link state code, a
 * road-change code, a feedback code and an ordered list of NTRoadLinkPositionResultSet. Each
 * current-link getter reads the first NTRoadLinkPositionData of the first result set. If the list
 * is empty, or that set's position list is null or empty, the getter returns a fixed fallback
 * instead. Int codes are decoded into enums on each read, and unmatched codes map to a default
 * constant.
 */
package com.sysazo.components.positioning2.location;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.LinkedList;

// マップマッチングの結果
public class NTMapMatchResult {

    /**
     * Values are distinct bits. fromValue returns UNKNOWN for anything unmatched, so a result
     * whose mOnLinkState still holds INVAlID_DATA reports UNKNOWN.
     */
    public enum OnLinkState {
        UNKNOWN(0x01),
        ON_LINK(0x02),
        OFF_LINK(0x04),
        LOST_LINK(0x08);

        public final int value;

        private OnLinkState(int value) {
            this.value = value;
        }

        private static OnLinkState fromValue(int value) {
            for (OnLinkState type : OnLinkState.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * mChangeRoadResult starts at 0, which matches SUCCESS. A result whose code was never set
     * therefore reports SUCCESS, not NONE. Only -1 gives NONE, and so does any code outside -1 to
     * 1.
     */
    public enum RoadChangeResult {
        NONE(-1),
        /** 取得成功 */
        SUCCESS(0),
        /** 取得失敗 */
        FAILURE(1);

        public final int value;

        RoadChangeResult(int value) {
            this.value = value;
        }

        static private RoadChangeResult fromValue(int value) {
            for (RoadChangeResult type : RoadChangeResult.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public static final int INVAlID_DATA = Integer.MAX_VALUE;

    // マップマッチングのオプション
    private NTMapMatchCondition mCondition;

    private int mOnLinkState = INVAlID_DATA;
    private int mLatitude = INVAlID_DATA;
    private int mLongitude = INVAlID_DATA;
    private int mDirection = INVAlID_DATA;
    /**
     * マップマッチング結果のセット
     */
    private LinkedList<NTRoadLinkPositionResultSet> mLinkPositionSetList = new LinkedList<NTRoadLinkPositionResultSet>();
    private int mChangeRoadResult = 0;
    /**
     * Starts at 0 and is decoded through RoadSectionType.fromValue on each read.
     */
    private int mDRFeedbackType = 0;

    NTMapMatchResult() {
    }

    void addRoadLinkPositionResultSet(NTRoadLinkPositionResultSet resultSet) {
        // Null sets are dropped, so this method never adds an entry that would break
        // getFirst().getRoadLinkPositionList() in the getters.
        if (resultSet == null) {
            return;
        }
        mLinkPositionSetList.add(resultSet);
    }

    public RoadChangeResult getChangeRoadResult() {
        return RoadChangeResult.fromValue(mChangeRoadResult);
    }

    public NTMapMatchCondition getCondition() {
        return mCondition;
    }

    RoadSectionType getDRFeedbackType() {
        return RoadSectionType.fromValue(mDRFeedbackType);
    }

    /**
     * 進行方向を取得します。
     *
     * @return 進行方向
     */
    public int getDirection() {
        if (mDirection != INVAlID_DATA) {
            // The stored direction is in tenths and is truncated to whole units. For example, 2705
            // gives 270.
            return mDirection / 10;
        } else {
            return INVAlID_DATA;
        }
    }

    /**
     * 緯度を取得します。
     *
     * @return 緯度
     */
    public int getLatitude() {
        return mLatitude;
    }

    /**
     * 現在位置のリンクIDを取得します。
     * 
     * @return リンクID
     */
    public long getLinkId() {
        // The checks run in this order because LinkedList.getFirst throws NoSuchElementException
        // on an empty list, and size() would throw on a null list. When no link exists,
        // INVAlID_DATA is returned widened to long, 2147483647.
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            return INVAlID_DATA;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst().getLinkId();
    }

    /**
     * Returns the live list rather than a copy. Callers that add or remove entries change what
     * every current-link getter returns.
     */
    public LinkedList<NTRoadLinkPositionResultSet> getLinkPositionSetList() {
        return mLinkPositionSetList;
    }

    /**
     * 現在位置の通行料区分を取得します。
     * 
     * @return 通行料区分
     */
    public NTRoadLinkPositionData.LinkTollType getLinkTollType() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // With no matched link, the toll type falls back to ORDINARY.
            return NTRoadLinkPositionData.LinkTollType.ORDINARY;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst()
                .getLinkTollType();
    }

    /**
     * 現在位置の車線区分種別を取得します。
     * 
     * @return 車線区分種別
     */
    public NTRoadLinkPositionData.LinkType getLinkType() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // With no matched link, the fallback is UNUSE1.
            return NTRoadLinkPositionData.LinkType.UNUSE1;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst()
                .getLinkType();
    }

    /**
     * 現在位置の車線区分詳細種別を取得します。
     * 
     * @return 車線区分詳細種別
     */
    public NTRoadLinkPositionData.LinkStructure getLinkType2() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // Same guard as getLinkType, with LinkStructure.UNUSE1 as the fallback.
            return NTRoadLinkPositionData.LinkStructure.UNUSE1;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst()
                .getLinkType2();
    }

    /**
     * 位置座標を取得します。
     *
     * @return 位置座標
     */
    public NTGeoLocation getLocation() {
        if (mLatitude != INVAlID_DATA && mLongitude != INVAlID_DATA) {
            return new NTGeoLocation(mLatitude, mLongitude);
        } else {
            return null;
        }
    }

    /**
     * 経度を取得します。
     *
     * @return 経度
     */
    public int getLongitude() {
        return mLongitude;
    }

    /**
     * 現在位置のメッシュIDを取得します。
     *
     * @return メッシュID
     */
    public long getMeshId() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // Same fallback as getLinkId, so an unknown mesh and an unknown link both read
            // 2147483647.
            return INVAlID_DATA;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst().getMeshId();
    }

    public OnLinkState getOnLinkState() {
        return OnLinkState.fromValue(mOnLinkState);
    }

    /**
     * 現在位置の反リンクIDを取得します。
     * 
     * @return リンクID
     */
    public long getPairLinkId() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // Uses the same guard and sentinel as getLinkId.
            return INVAlID_DATA;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst()
                .getPairLinkId();
    }

    /**
     * 現在位置の指定リンク生ルートタイプを取得します。
     * 
     * @return 生ルートタイプ
     */
    public NTRoadLinkPositionData.RawRoadType getRawRoadType() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // With no matched link, the fallback is RAW_UNUSE1.
            return NTRoadLinkPositionData.RawRoadType.RAW_UNUSE1;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst()
                .getRawRoadType();
    }
    
    NTRoadLinkPositionResultSet getRoadLinkPositionResultSet(int index) {
        // Throws IndexOutOfBoundsException unless index is between 0 and
        // getRoadLinkPositionSetCount() minus 1. LinkedList.get walks the nodes, so lookups far
        // from either end take longer.
        return mLinkPositionSetList.get(index);
    }

    int getRoadLinkPositionSetCount() {
        return mLinkPositionSetList.size();
    }
    /**
     * 現在位置の道路区分を取得します。
     * 
     * @return 道路区分
     */
    public NTRoadLinkPositionData.ROAD_TYPE getRoadType() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // With no matched link, the fallback is ROAD_TYPE.UNUSE1.
            return NTRoadLinkPositionData.ROAD_TYPE.UNUSE1;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst()
                .getRoadType();
    }
    
    /**
     * 現在位置の自動車専用フラグを取得します。
     * 
     * @return true:自動車専用
     */
    public boolean isLinkCarOnly() {
        if (mLinkPositionSetList.size() == 0
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList() == null
                || mLinkPositionSetList.getFirst().getRoadLinkPositionList().size() == 0) {
            // With no matched link, the result is false, the same as a link that is not car-only.
            return false;
        }

        return mLinkPositionSetList.getFirst().getRoadLinkPositionList().getFirst()
                .isLinkCarOnly();
    }
}

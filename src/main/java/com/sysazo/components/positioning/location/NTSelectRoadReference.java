/*
 * Exposes the reference data of a road-selection step: turn and straight motion values, turn
 * direction, move angle, counts for escape links, roads, on-road and off-road checks and road
 * changes, the selected road index, a slow-down value, and arrays of update counts, parallel-road
 * flags, escape links, intersection modes and matched links. The class defines getters only, so
 * its scalars start at 0 and its arrays at null. InterSectionMode converts int ids to constants
 * with NON as the fallback, and NTEscapeLink pairs a mesh id with a link id fixed at construction.
 */
package com.sysazo.components.positioning.location;

/**
 * 道路選択の参照情報クラスです。
 */
public class NTSelectRoadReference {

    private int mTurnMotion;
    private int mStraightMotion;
    private int mTurnDirection;
    private int mMoveAngle;
    /**
     * The escape-link count is held separately from mEscapeLinks, so nothing in this class makes
     * it equal to that array's length.
     */
    private int mEscapeLinkCount;
    private int mRoadCount;
    private int mInOnRoadCount;
    private int mOutOffRoadCount;
    private int mSelectRoadIndex;
    private int mChangeRoad;
    private int mChangeRoadCount;
    private int mSlowDown;
    /**
     * The arrays are returned by reference from their getters, so a caller changing an element
     * changes the contents held here.
     */
    private int[] mUpdateCounts = null;

    private boolean[] mIsParallels = null;

    private NTEscapeLink[] mEscapeLinks = null;

    private InterSectionMode[] mInterSectionModes = null;

    private NTMapMatchLink[] mMatchLinks = null;

    /**
     * 道路変化を取得します。
     * @return 道路変化(既定値：0)
     */
    public int getChangeRoad() {
        return mChangeRoad;
    }

    /**
     * 道路変化のカウントを取得します。
     * @return 道路変化のカウント(既定値：0)
     */
    public int getChangeRoadCount() {
        return mChangeRoadCount;
    }

    /**
     * 離脱リンクの個数を取得します。
     * @return 離脱リンクの個数(既定値：0)
     */
    public int getEscapeLinkCount() {
        return mEscapeLinkCount;
    }

    /**
     * 離脱リンク配列を取得します。
     * @return 離脱リンク配列
     */
    public NTEscapeLink[] getEscapeLinks() {
        return mEscapeLinks;
    }

    /**
     * オンロードのカウントを取得します。
     * @return オンロードのカウント(既定値：0)
     */
    public int getInOnRoadCount() {
        return mInOnRoadCount;
    }

    /**
     * インターセクションモードを取得します。
     * @return インターセクションモード配列
     */
    public InterSectionMode[] getInterSectionModes() {
        return mInterSectionModes;
    }

    /**
     * 平行な道路の有無を取得します。
     * @return フラグ配列
     */
    public boolean[] getIsParallels() {
        return mIsParallels;
    }

    /**
     * マッチングを行ったリンクを取得します。
     * @return マッチングを行ったリンク配列
     */
    public NTMapMatchLink[] getMatchLinks() {
        return mMatchLinks;
    }

    /**
     * 移動方位角を取得します。
     * @return 移動方位(既定値：0)
     */
    public int getMoveAngle() {
        return mMoveAngle;
    }

    /**
     * オフロードのカウントを取得します。
     * @return オフロードのカウント(既定値：0)
     */
    public int getOutOffRoadCount() {
        return mOutOffRoadCount;
    }

    /**
     * 道路の個数を取得します。
     * @return 道路の個数(既定値：0)
     */
    public int getRoadCount() {
        return mRoadCount;
    }

    /**
     * 選択道路の添字を取得します。
     * @return 選択道路の添字(既定値：0)
     */
    public int getSelectRoadIndex() {
        return mSelectRoadIndex;
    }

    /**
     * 減速情報を取得します。
     * @return 減速情報(既定値：0)
     */
    public int getSlowDown() {
        return mSlowDown;
    }

    /**
     * 直進モーション情報を取得します。
     * @return 直進モーション情報(既定値：0)
     */
    public int getStraightMotion() {
        return mStraightMotion;
    }

    /**
     * 旋回方向を取得します。
     * @return 旋回方向(既定値：0)
     */
    public int getTurnDirection() {
        return mTurnDirection;
    }

    /**
     * 旋回モーション情報を取得します。
     * @return 旋回モーション情報(既定値：0)
     */
    public int getTurnMotion() {
        return mTurnMotion;
    }

    /**
     * 更新カウント配列を取得します。
     * @return 更新カウント配列(既定値：null)
     */
    public int[] getUpdateCounts() {
        return mUpdateCounts;
    }

    /**
     * インターセクションのマッチングモード種別です。
     */
    public enum InterSectionMode {
        NON(0),
        WATCH(1),
        WAIT(2),
        FINISH(3);

        private final int mValue;

        private InterSectionMode(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Scans the four modes in order; an unmatched id, such as 4 or -1, falls back to NON.
         */
        public static InterSectionMode valueOf(int id) {
            for (InterSectionMode mode : InterSectionMode.values()) {
                if (mode.getValue() == id) {
                    return mode;
                }
            }
            return NON;
        }
    }

    /**
     * 離脱リンクの情報
     */
    public static class NTEscapeLink {
        /**
         * Both ids are set only by the constructor and have no setters, so a link keeps its pair
         * for its whole life.
         */
        private long mMesh;
        private long mLink;

        /**
         * mesh、linkを受け取りセットします。
         * @param mesh メッシュ
         * @param link リンク
         */
        public NTEscapeLink(long mesh, long link) {
            mMesh = mesh;
            mLink = link;
        }

        /**
         * リンクを取得します。
         * @return リンク情報
         */
        public long getLink() {
            return mLink;
        }

        /**
         * メッシュを取得します。
         * @return メッシュ情報
         */
        public long getMesh() {
            return mMesh;
        }
    }
}

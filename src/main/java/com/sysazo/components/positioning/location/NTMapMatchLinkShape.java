package com.sysazo.components.positioning.location;

/**
 * マップマッチ用リンク形状 class.<br>
 */
public class NTMapMatchLinkShape {

    private long mMesh;
    private long mLink;
    private long mPairLink;
    private long mStartNode;
    private long mEndNode;
    private int mLinkType;
    private int mLinkType2;
    private int mTollType;
    private int mRoadWidth;
    private int mRoadType;
    private long mLength;

    /**
     * 終端ノードIDを取得する.
     *
     * @return long 終端ノードID
     */
    public long getEndNode() {
        return mEndNode;
    }

    /**
     * 道路延長を取得する.
     *
     * @return long 道路延長
     */
    public long getLength() {
        return mLength;
    }

    /**
     * リンクIDを取得する.
     *
     * @return long リンクID
     */
    public long getLink() {
        return mLink;
    }

    /**
     * リンクタイプ1を取得する.
     *
     * @return int リンクタイプ1
     */
    public int getLinkType() {
        return mLinkType;
    }

    /**
     * リンクタイプ2を取得する.
     *
     * @return int リンクタイプ2
     */
    public int getLinkType2() {
        return mLinkType2;
    }

    /**
     * メッシュIDを取得する.
     *
     * @return long メッシュID
     */
    public long getMesh() {
        return mMesh;
    }

    /**
     * ペアリンクIDを取得する.
     *
     * @return long ペアリンクID
     */
    public long getPairLink() {
        return mPairLink;
    }

    /**
     * 道路種別を取得する.
     *
     * @return int 道路種別
     */
    public int getRoadType() {
        return mRoadType;
    }

    /**
     * 道路幅員を取得する.
     *
     * @return int 道路幅員
     */
    public int getRoadWidth() {
        return mRoadWidth;
    }

    /**
     * 始点ノードIDを取得する.
     *
     * @return long 始点ノードID
     */
    public long getStartNode() {
        return mStartNode;
    }

    /**
     * 料金種別を取得する.
     *
     * @return int 料金種別
     */
    public int getTollType() {
        return mTollType;
    }

}

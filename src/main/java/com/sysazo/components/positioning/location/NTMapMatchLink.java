package com.sysazo.components.positioning.location;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * マップマッチ用リンク情報 class.<br>
 */
public class NTMapMatchLink {

    private long mX;
    private long mY;
    private long mMesh;
    private int mLatitude;
    private int mLongitude;
    private int mRoadDir;
    private int mRoadAltitude;
    private long mPosBend;
    private int mDistToStartNode;
    private int mDistToEndNode;
    private NTMapMatchLinkShape mLinkShape;

    /**
     * X座標を取得する.
     *
     * @return long X座標
     */
    public long getCoordinateX() {
        return mX;
    }

    /**
     * Y座標を取得する.
     *
     * @return long Y座標
     */
    public long getCoordinateY() {
        return mY;
    }

    /**
     * 終端ノードまでの距離を取得する.
     *
     * @return int 終端ノードまでの距離
     */
    public int getDistToEndNode() {
        return mDistToEndNode;
    }

    /**
     * 始点ノードまでの距離を取得する.
     *
     * @return int 始点ノードまでの距離
     */
    public int getDistToStartNode() {
        return mDistToStartNode;
    }

    /**
     * マップマッチ用リンク形状を取得する.
     *
     * @return マップマッチ用リンク形状
     */
    public NTMapMatchLinkShape getLinkShape() {
        return mLinkShape;
    }

    /**
     * 位置を取得する.
     *
     * @return NTGeoLocation 座標
     */
    public NTGeoLocation getLocation() {
        return new NTGeoLocation(mLatitude, mLongitude);
    }

    /**
     * メッシュ番号を取得する.<br>
     *
     * @return long メッシュ番号
     */
    public long getMesh() {
        return mMesh;
    }

    /**
     * 曲率を取得する.
     *
     * @return 曲率
     */
    public long getPosBend() {
        return mPosBend;
    }

    /**
     * 道路高度を取得する.
     *
     * @return 道路高度
     */
    public int getRoadAltitude() {
        return mRoadAltitude;
    }

    /**
     * 道路方向を取得する.
     *
     * @return 道路方向
     */
    public int getRoadDir() {
        return mRoadDir;
    }
}

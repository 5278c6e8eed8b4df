/*
 * Holds three route indices (sub-route, link and coordinate), where -1 marks a value as unset;
 * implementing Serializable lets a position be stored or passed whole.
 */
package com.sysazo.components.routesearch.route;

import java.io.Serializable;

/**
 * ルート上の位置を表すクラス.
 */
public class NTRoutePosition implements Serializable {

    /**
     * サブルートインデックス
     */
    private long mSubRouteIndex = -1;

    /**
     * リンクインデックス
     */
    private long mLinkIndex = -1;

    /**
     * 座標インデックス
     */
    private long mCoordIndex = -1;

    public long getCoordIndex() {
        return mCoordIndex;
    }

    public long getLinkIndex() {
        return mLinkIndex;
    }

    public long getSubRouteIndex() {
        return mSubRouteIndex;
    }

    /**
     * 位置が設定されていないかを確認する
     *
     * @return 設定されていなければtrue
     */
    public boolean isEmpty() {
        // A position counts as empty as soon as any one index is -1, e.g. after set(0, 3, -1);
        // other negative values such as -2 count as set.
        if (-1 == mSubRouteIndex || -1 == mLinkIndex || -1 == mCoordIndex) {
            return true;
        }
        return false;
    }

    /**
     * 各種インデックスを設定する.
     * -1を設定するとisEmpty()でtrueとなる.
     *
     * @param subRouteIndex サブルートインデックス
     * @param linkIndex     リンクインデックス
     * @param coordIndex    座標インデックス
     */
    public void set(long subRouteIndex, long linkIndex, long coordIndex) {
        // Stores all three values as given, with no range check.
        mSubRouteIndex = subRouteIndex;
        mLinkIndex = linkIndex;
        mCoordIndex = coordIndex;
    }

    /**
     * 各種インデックスを設定する.
     * -1を設定するとisEmpty()でtrueとなる.
     *
     * @param source コピー元
     */
    public void set(NTRoutePosition source) {
        // Copies the three fields from source, which must not be null.
        mSubRouteIndex = source.mSubRouteIndex;
        mLinkIndex = source.mLinkIndex;
        mCoordIndex = source.mCoordIndex;
    }

}

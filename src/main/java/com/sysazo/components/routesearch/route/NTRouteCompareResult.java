/*
 * Holds the outcome of comparing an original route with a re-searched route: a validity state,
 * three integer differences and a pair of branch indices. Each difference starts at INVALID_VALUE,
 * and the branch indices start at INVALID_VALUE unless set, so a caller can tell "not set" apart
 * from a real difference of zero. Values are filled either all at once through the full
 * constructor or one at a time through the setters, and nothing is checked against the others.
 */
package com.sysazo.components.routesearch.route;

/**
 * ルート比較の結果を保持するクラス.
 */
public class NTRouteCompareResult {

    /**
     * 経路変更の有効性を表す.
     */
    public static enum RouteValidity {

        /**
         * 無し.
         */
        UNCHANGED(0),

        /**
         * あり.
         */
        CHANGED(1),

        /**
         * 比較が無効な状態.
         */
        INVALID(2);

        /**
         * 有効性コード
         */
        private int code;

        RouteValidity(int value) {
            code = value;
        }

        /**
         * Maps 0, 1 and 2 to their constants; any other code, such as -1 or 7, falls to INVALID
         * instead of throwing.
         */
        public static RouteValidity fromCode(int code) {
            switch (code) {
                case 0:
                    return UNCHANGED;
                case 1:
                    return CHANGED;
                case 2:
                    return INVALID;
                default:
                    return INVALID;
            }
        }
    }

    /**
     * Immutable pair of indices, one into the original route and one into the re-searched route; a
     * new branch is recorded by replacing the whole object.
     */
    public static class BranchInfo {

        /**
         * 元ルートの分岐インデックス.
         */
        private final int sourceIndex;

        /**
         * 再探索結果ルートの分岐インデックス.
         */
        private final int targetIndex;

        /**
         * コンストラクタ.
         *
         * @param sourceIndex 元ルートリンクのインデックス
         * @param targetIndex 再探索結果ルートリンクのインデックス
         */
        public BranchInfo(int sourceIndex, int targetIndex) {
            this.sourceIndex = sourceIndex;
            this.targetIndex = targetIndex;
        }
    }

    /**
     * データが存在しない場合に設定される値
     */
    public final static int INVALID_VALUE = Integer.MIN_VALUE;

    /**
     * 有効無効フラグ.
     */
    private RouteValidity mValid = RouteValidity.UNCHANGED;

    /**
     * 距離の差.
     */
    private int mDiffDistance = INVALID_VALUE;

    /**
     * 時間の差.
     */
    private int mDiffTime = INVALID_VALUE;

    /**
     * 料金の差.
     */
    private int mDiffCharge = INVALID_VALUE;

    /**
     * 分岐情報.
     */
    private BranchInfo mBranchInfo = new BranchInfo(INVALID_VALUE, INVALID_VALUE);


    /**
     * コンストラクタ.
     *
     * @param valid        0:無し、1:あり、2:比較無効
     * @param diffDistance 距離の差
     * @param diffTime     時間の差
     * @param diffCharge   料金の差
     * @param branchInfo   分岐情報
     */
    public NTRouteCompareResult(RouteValidity valid, int diffDistance, int diffTime, int diffCharge, BranchInfo branchInfo) {
        // The given BranchInfo reference is stored as is, so a null here is returned unchanged by
        // getRouteChangeBranch.
        mValid = valid;
        mDiffDistance = diffDistance;
        mDiffTime = diffTime;
        mDiffCharge = diffCharge;
        mBranchInfo = branchInfo;
    }

    /**
     * mBranchInfo keeps its field initializer here, a BranchInfo with both indices INVALID_VALUE,
     * so this constructor never leaves it null.
     */
    public NTRouteCompareResult() {
        mValid = RouteValidity.UNCHANGED;  // UNCHANGED
        mDiffDistance = INVALID_VALUE;
        mDiffTime = INVALID_VALUE;
        mDiffCharge = INVALID_VALUE;
    }

    /**
     * 料金の差を取得する.
     *
     * @return 料金の差
     */
    public int getDiffCharge() {
        // Returns INVALID_VALUE (Integer.MIN_VALUE) if nothing was set; check for that sentinel
        // rather than zero, since 0 means the charges are equal.
        return mDiffCharge;
    }

    /**
     * 距離の差を取得する.
     *
     * @return 距離の差
     */
    public int getDiffDistance() {
        return mDiffDistance;
    }

    /**
     * 時間の差を取得する.
     *
     * @return 時間の差
     */
    public int getDiffTime() {
        return mDiffTime;
    }

    /**
     * 分岐情報を取得する.
     *
     * @return 分岐情報
     */
    public BranchInfo getRouteChangeBranch() {
        return mBranchInfo;
    }

    /**
     * 経路変更の有効性を取得する.
     *
     * @return 経路変更の有効性
     */
    public RouteValidity getRouteValidity() {
        return mValid;
    }

    /**
     * 料金の差を設定する.
     *
     * @param mDiffCharge 料金の差
     */
    public void setDiffCharge(int mDiffCharge) {
        this.mDiffCharge = mDiffCharge;
    }

    /**
     * 距離の差を設定する.
     *
     * @param mDiffDistance 距離の差
     */
    public void setDiffDistance(int mDiffDistance) {
        this.mDiffDistance = mDiffDistance;
    }

    /**
     * 時間の差を設定する.
     *
     * @param mDiffTime 時間の差
     */
    public void setDiffTime(int mDiffTime) {
        this.mDiffTime = mDiffTime;
    }

    /**
     * 分岐点アドレスを設定する.
     *
     * @param sourceIndex 元ルート分岐インデックス
     * @param targetIndex 再探索結果ルートリンク分岐インデックス
     */
    public void setRouteChangeBranch(int sourceIndex, int targetIndex) {
        // A fresh BranchInfo is built on each call, so an instance obtained earlier from
        // getRouteChangeBranch keeps its old indices.
        mBranchInfo = new BranchInfo(sourceIndex, targetIndex);
    }

    /**
     * 経路変更の有効性を設定する.
     *
     * @param valid 経路変更の有効性
     */
    public void setRouteValidity(int valid) {
        // Goes through fromCode, so for example setRouteValidity(5) stores INVALID.
        mValid = RouteValidity.fromCode(valid);
    }

    /**
     * 経路変更の有効性を設定する.
     *
     * @param valid 経路変更の有効性
     */
    public void setRouteValidity(RouteValidity valid) {
        // Stored without a check, so a null argument makes getRouteValidity return null.
        mValid = valid;
    }
}

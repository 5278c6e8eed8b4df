/*
 * Carries one map-matching result: the matched point, branch conversion info, selected-road
 * reference, external link extension and a fork-road state code. The object getters return the
 * stored references unchanged, so each is null when its field was never assigned. getForkRoadState
 * is the only getter that translates, mapping the integer code to ForkRoadState. No field is
 * assigned in this class.
 */
package com.sysazo.components.positioning.location;

/**
 * マップマッチ結果クラス.<br>
 */
public class NTMapMatchResult {

    /**
     * Codes 0 through 4, in the same order as the ForkRoadState constants.
     */
    private static final int NATIVE_FORK_ROAD_STATE_NON = 0;
    private static final int NATIVE_FORK_ROAD_STATE_INITIAL = 1;
    private static final int NATIVE_FORK_ROAD_STATE_RUNNING = 2;
    private static final int NATIVE_FORK_ROAD_STATE_REFRESH = 3;
    private static final int NATIVE_FORK_ROAD_STATE_END = 4;

    /**
     * 分岐線の状態
     */
    public enum ForkRoadState {
        NON,
        INITIAL,
        RUNNING,
        REFRESH,
        END
    }

    private NTChangeRoadInfo mChangeRoadInfo;
    private NTMapMatchPoint mMatchingPoint;
    private NTSelectRoadReference mSelectRoadReference;
    private NTExternalExtendLink mExternalExtendLink;
    private int mForkRoadState;

    /**
     * 分岐点の変換関連情報を取得する.
     *
     * @return 分岐点の変換関連情報
     */
    public NTChangeRoadInfo getChangeRoadInfo() {
        return mChangeRoadInfo;
    }

    /**
     * 外部リンク延長情報を取得する.
     *
     * @return 外部リンク延長情報
     */
    public NTExternalExtendLink getExternalExtendLink() {
        return mExternalExtendLink;
    }

    /**
     * 分岐線の状態を取得する.
     *
     * @return 分岐線の状態
     */
    public ForkRoadState getForkRoadState() {
        switch (mForkRoadState) {
            case NATIVE_FORK_ROAD_STATE_NON:
                return ForkRoadState.NON;
            case NATIVE_FORK_ROAD_STATE_INITIAL:
                return ForkRoadState.INITIAL;
            case NATIVE_FORK_ROAD_STATE_RUNNING:
                return ForkRoadState.RUNNING;
            case NATIVE_FORK_ROAD_STATE_REFRESH:
                return ForkRoadState.REFRESH;
            case NATIVE_FORK_ROAD_STATE_END:
                return ForkRoadState.END;
        }
        // Any code outside 0 to 4 is reported as NON, the same as an explicit 0, so a caller
        // cannot tell an unknown state from no fork.
        return ForkRoadState.NON;
    }

    /**
     * マップマッチ結果情報を取得する.
     *
     * @return マップマッチ結果情報
     */
    public NTMapMatchPoint getMatchingPoint() {
        return mMatchingPoint;
    }

    /**
     * 選択道路の参考情報を取得する.
     *
     * @return 選択道路
     */
    public NTSelectRoadReference getSelectRoadReference() {
        return mSelectRoadReference;
    }
}

/*
 * Takes a snapshot of one passed road of a sub-route. The constructor reads the road id and its
 * start and end link indices once, from the native context at the given index. The getters then
 * return those stored values with no further native calls.
 */
package com.sysazo.components.routesearch.route;

/**
 * ルートの経由道路情報を保持するクラス.
 */
public class NTNvRoutePassedRoad {
    private final int roadId;
    private final int startLinkIndex;
    private final int endLinkIndex;

    NTNvRoutePassedRoad(long context, int index) {
        roadId = ndkNvPassingRoadGetRoadId(context, index);
        startLinkIndex = ndkNvPassingRoadGetStartLinkIndex(context, index);
        endLinkIndex = ndkNvPassingRoadGetEndLinkIndex(context, index);
    }

    private native int ndkNvPassingRoadGetRoadId(long context, int index);

    private native int ndkNvPassingRoadGetStartLinkIndex(long context, int index);

    private native int ndkNvPassingRoadGetEndLinkIndex(long context, int index);

    public int getRoadId() {
        return roadId;
    }

    public int getStartLinkIndex() {
        return startLinkIndex;
    }

    public int getEndLinkIndex() {
        return endLinkIndex;
    }
}

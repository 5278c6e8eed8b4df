/*
 * Wraps a native route-search result handle and exposes it as Java route data. The constructor
 * fetches the route pointer, wraps it in NTNvRoute, and precomputes the indoor floor sections and
 * passed-road entries from it. Most queries address the route by a (sub-route index, link index)
 * pair, checked by the isValidRouteIndex overloads, and walk links and their coordinates to get
 * distances, nearest nodes or a point a given distance ahead. The search section and summary are
 * attached later through setters and feed the builders for reroute, byway and route-check
 * requests, which each build a new section from the stored one. The instance owns the native
 * handle until destroy, which finalize also calls.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.guidance.NTGuidanceRouteMatchResult;
import com.sysazo.components.routesearch.route.NTCarRouteSummary.CarSearchIdentifier;
import com.sysazo.components.routesearch.route.NTNvRouteLink.IndoorExitType;
import com.sysazo.components.routesearch.route.NTRouteSummary.CreateFrom;
import com.sysazo.components.routesearch.route.RoutePositionState.LevelChange;
import com.sysazo.components.routesearch.route.RoutePositionState.PassageType;
import com.sysazo.components.routesearch.search.NTBicycleSection;
import com.sysazo.components.routesearch.search.NTCarSection;
import com.sysazo.components.routesearch.search.NTRouteSection;
import com.sysazo.components.routesearch.search.NTWalkSection;
import com.sysazo.components.routesearch.search.RouteParams;
import com.sysazo.components.routesearch.search.TransportType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 経路結果クラスです。<br>
 */
public class NTNvRouteResult {

    private static final String TAG = NTNvRouteResult.class.getSimpleName();

    /**
     * Positions of the sub-route entry and the link entry in the two-element arrays returned by
     * getMatchingRouteIndex and getNextRouteIndex.
     */
    public static final int SUB_ROUTE_INDEX = 0;
    public static final int LINK_INDEX = 1;

    /**
     * Java view of the native route, built once in the constructor; every index-based query and
     * both precomputed lists read links and coordinates through it.
     */
    private NTNvRoute mRoute;

    /* ルート情報 (フロア移動を含む)*/
    private final List<RoutePositionState> mRouteFloorInfo = new ArrayList<RoutePositionState>();

    /**
     * Stays null until setSummary is called; every summary-based getter falls back to a default
     * (-1, UNKNOWN, null, 0.0) while it is null.
     */
    private NTRouteSummary mSummary;
    /**
     * Lazily filled by getRegion on its first successful call and reused afterwards, so a section
     * set later through setRouteSection does not change a region already computed.
     */
    protected CenterSizeRect mRegion;
    /**
     * Search conditions for this result, null until setRouteSection; the via-point, departure,
     * destination and transport getters and all the section builders return null or -1 without it.
     */
    private NTRouteSection mRouteSection;
    /**
     * Native result handle passed to every ndk call; destroy resets it to 0, and
     * initRouteFloorInfoList skips its native calls when it is 0.
     */
    private long mSearchRecordPointer;
    /**
     * Filled once by initRouteRoadInfoList in the constructor and exposed only as a read-only view
     * by getRoutePassedRoads.
     */
    private final List<PassedRoadInfo> mRouteRoadInfo = new ArrayList<PassedRoadInfo>();

    /**
     * Plain flag kept for callers; no method of this class reads it.
     */
    private boolean mIsFollowRoad;

    static {
        // Loads the native libraries when the class is initialised, before any of the native
        // methods declared below can be called.
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvSearcher");
    }

    /**
     * インスタンスを構築します。
     *
     * @param handler ネイティブ経路結果のポインタ
     */
    protected NTNvRouteResult(long handler) {
        // The handle must be stored before the route pointer is fetched, and mRoute must exist
        // before both init methods run, because they read links through it.
        mSearchRecordPointer = handler;
        mRoute = new NTNvRoute(ndkNvRouteResultGetRoutePointer(mSearchRecordPointer));
        initRouteFloorInfoList();
        initRouteRoadInfoList();
    }

    /**
     * データの中身をバイナリ形式に変換します。
     *
     * @return 経路結果のバイナリデータのbyte配列
     */
    public byte[] serialize() {
        // Produces the bytes that deserialize and parseRouteData turn back into a result through
        // native code.
        return ndkNvRouteResultSerialize(mSearchRecordPointer);
    }

    /**
     * バイナリ形式を元データに変換します。
     *
     * @param rawData バイナリ形式のbyte配列
     * @return 復元した経路結果
     */
    static NTNvRouteResult deserialize(byte[] rawData) {
        return ndkNvRouteResultDeserialize(rawData);
    }

    public static NTNvRouteResult parseRouteData(byte[] rawData, Class<? extends NTRouteSection> type) {
        // Converts the section class name from dotted form to slash-separated form, the form JNI
        // class lookups use; for example a.b.C becomes a/b/C.
        return ndkCreateNvRouteResultFromBinary(rawData, type.getName().replace(".", "/"));
    }

    public static NTNvRouteResult createRouteResult(long handler, Class<? extends NTRouteSection> type) {
        // Passes the class name in slash-separated form, the same way parseRouteData does, with an
        // existing native result pointer instead of bytes.
        return ndkCreateNvRouteResultFromPointer(handler, type.getName().replace(".", "/"));
    }

    /**
     * Builds one floor section spanning from the start link to the goal link; the caller has
     * already decided the passage type and the level change toward the next link.
     */
    private RoutePositionState createRouteFloorInfo(
            int startSubRouteIndex,
            int startLinkIndex,
            int goalSubRouteIndex,
            int goalLinkIndex,
            PassageType passageType,
            LevelChange nextFloorDir) {
        NTNvRouteLink startLink = mRoute.getSubRoute(startSubRouteIndex).getLink(startLinkIndex);
        NTNvRouteLink goalLink = mRoute.getSubRoute(goalSubRouteIndex).getLink(goalLinkIndex);
        NTRoutePosition startPosition = new NTRoutePosition();
        // Both positions point at a link itself, with the third value fixed at 0, not at a
        // coordinate inside it.
        startPosition.set(startSubRouteIndex, startLinkIndex, 0);
        NTRoutePosition goalPosition = new NTRoutePosition();
        goalPosition.set(goalSubRouteIndex, goalLinkIndex, 0);
        NTFloorData floorData;
        // Only indoor start links carry floor data; any other start link gets a default floor
        // object whose last value, 2047, is the value getIndoorNextFloorDir treats as unknown.
        if (startLink.isIndoor()) {
            floorData = startLink.getFloorData();
        } else {
            // デフォルトの構内データを作る
            floorData = new NTFloorData(0, 0, 2047);
        }
        RoutePositionState routeFloorInfo = new RoutePositionState();
        // The section runs from the first coordinate of the start link to the last coordinate of
        // the goal link, so both end links are covered in full.
        routeFloorInfo.setStartLocation(startLink.getCoordinate(0));
        routeFloorInfo.setGoalLocation(goalLink.getCoordinate(goalLink.getCoordinateCount() - 1));
        routeFloorInfo.setStartPosition(startPosition);
        routeFloorInfo.setGoalPosition(goalPosition);
        routeFloorInfo.setFloorData(floorData);
        // The start and goal passed flags are set from whether each end link is a platform.
        routeFloorInfo.setStartPassed(startLink.isPlatform());
        routeFloorInfo.setGoalPassed(goalLink.isPlatform());
        routeFloorInfo.setPassageType(passageType);
        routeFloorInfo.setLevelChange(nextFloorDir);
        return routeFloorInfo;
    }

    /**
     * Returns null for a null sub-route, otherwise the coordinates of every link in link order;
     * any point shared by consecutive links is kept, not merged.
     */
    private List<NTGeoLocation> getSubRouteLocationList(NTNvSubRoute subRoute) {
        if (subRoute == null) {
            return null;
        }
        List<NTGeoLocation> routeLocation = new ArrayList<NTGeoLocation>();
        int linkCount = subRoute.getLinkCount();
        for (int j = 0; j < linkCount; j++) {
            NTNvRouteLink route = subRoute.getLink(j);
            for (int k = 0, max = route.getCoordinateCount(); k < max; k++) {
                // 各リンクの座標を追加する
                routeLocation.add(route.getCoordinate(k));
            }
        }
        return routeLocation;
    }

    /**
     * Same walk as getSubRouteLocationList, but pairs each coordinate with the altitude at the
     * same index of its link.
     */
    private List<LocatedIndex> getSubRouteCoordList(NTNvSubRoute subRoute) {
        if (subRoute == null) {
            return null;
        }
        List<LocatedIndex> routeLocation = new ArrayList<LocatedIndex>();
        int linkCount = subRoute.getLinkCount();
        for (int j = 0; j < linkCount; j++) {
            NTNvRouteLink route = subRoute.getLink(j);
            for (int k = 0, max = route.getCoordinateCount(); k < max; k++) {
                // 各リンクの座標を追加する
                routeLocation.add(new LocatedIndex(route.getCoordinate(k), route.getAltitude(k)));
            }
        }
        return routeLocation;
    }

    /**
     * Checks the link's own kind in a fixed order and the first match wins, so a link flagged both
     * as stairs and as a platform yields STAIRS. Next may be null for the last floor section, in
     * which case only the link itself can produce GATEWAY.
     */
    private PassageType getIndoorGuideInfo(NTNvRouteLink link, NTNvRouteLink next) {
        if (link.isStair()) {
            return PassageType.STAIRS;
        } else if (link.isEscalator()) {
            return PassageType.ESCALATOR;
        } else if (link.isElevator()) {
            return PassageType.ELEVATOR;
        } else if (link.isSlope()) {
            return PassageType.SLOPE;
        } else if (link.isPlatform()) {
            return PassageType.PLATFORM;
        } else if (link.getIndoorExitType() != IndoorExitType.UNKNOWN) {
            return PassageType.GATEWAY;
        } else if (next != null && next.getIndoorExitType() != IndoorExitType.UNKNOWN) {
            return PassageType.GATEWAY;
        } else {
            return PassageType.UNKNOWN;
        }
    }

    /**
     * Elevator links return UNKNOWN before any floor is compared, so an elevator ride never
     * reports UP or DOWN here.
     */
    private LevelChange getIndoorNextFloorDir(NTNvRouteLink link, NTNvRouteLink nextLink) {
        if (link.isElevator() || nextLink.isElevator()) {
            return LevelChange.UNKNOWN;
        }

        int fromFloorId = link.getFloorData().getFloorID();
        int toFloorId = nextLink.getFloorData().getFloorID();
        // 2047 is the value of the default floor data in createRouteFloorInfo, so if either side
        // has it no direction is reported.
        if (fromFloorId == 2047 || toFloorId == 2047) {
            return LevelChange.UNKNOWN;
        }

        // Compares the floor IDs numerically: going from floor 3 to floor 5 gives UP, from 5 to 3
        // gives DOWN, and equal IDs give FLAT.
        if (fromFloorId == toFloorId) {
            return LevelChange.FLAT;
        } else if (fromFloorId < toFloorId) {
            return LevelChange.UP;
        } else {
            return LevelChange.DOWN;
        }
    }

    /**
     * Builds one RoutePositionState per floor section from two native arrays, one of sub-route
     * indexes and one of link indexes, which hold start and goal values side by side for each
     * section.
     */
    private void initRouteFloorInfoList() {
        if (mSearchRecordPointer == 0) {
            return;
        }
        int[] floorSubRouteIndexList = ndkNvRouteResultGetFloorSubRouteIndexes(mSearchRecordPointer);
        int[] floorInLinkIndexList = ndkNvRouteResultGetFloorInLinkIndexes(mSearchRecordPointer);
        // Entries 2i and 2i+1 are the start and goal of section i; for example six entries give
        // three sections, and an odd trailing entry would be ignored.
        int floorCount = floorSubRouteIndexList.length / 2;

        for (int i = 0; i < floorCount; i++) {
            int startSubRouteIndex = floorSubRouteIndexList[i * 2];
            int startLinkIndex = floorInLinkIndexList[i * 2];
            int goalSubRouteIndex = floorSubRouteIndexList[i * 2 + 1];
            int goalLinkIndex = floorInLinkIndexList[i * 2 + 1];
            NTNvSubRoute goalSubRoute = mRoute.getSubRoute(goalSubRouteIndex);
            NTNvRouteLink goalLink = goalSubRoute.getLink(goalLinkIndex);
            NTNvRouteLink nextLink;
            LevelChange nextFloorDir = LevelChange.UNKNOWN;

            PassageType passageType;
            // The last section has no following link, so its passage type is judged from the goal
            // link alone and its level change stays UNKNOWN.
            if (i == floorCount - 1) {
                nextLink = null;
                passageType = getIndoorGuideInfo(goalLink, nextLink);
            } else {
                // When the goal is the final link of its sub-route, the next link is the first
                // link of the following sub-route; for example goal link 4 of a five-link
                // sub-route 1 leads to link 0 of sub-route 2, otherwise it is link 5 of the same
                // sub-route.
                if (goalSubRoute.getLinkCount() - 1 == floorInLinkIndexList[i * 2 + 1]) {
                    // サブルート末尾のリンクなら次のサブルートの先頭リンク
                    NTNvSubRoute nextSubRoute = mRoute.getSubRoute(floorSubRouteIndexList[i * 2 + 1] + 1);
                    nextLink = nextSubRoute.getLink(0);
                } else {
                    NTNvSubRoute nextSubRoute = mRoute.getSubRoute(floorSubRouteIndexList[i * 2 + 1]);
                    nextLink = nextSubRoute.getLink(floorInLinkIndexList[i * 2 + 1] + 1);
                }
                passageType = getIndoorGuideInfo(goalLink, nextLink);
                nextFloorDir = getIndoorNextFloorDir(goalLink, nextLink);
            }
            RoutePositionState routeFloorInfo = createRouteFloorInfo(
                    startSubRouteIndex,
                    startLinkIndex,
                    goalSubRouteIndex,
                    goalLinkIndex,
                    passageType,
                    nextFloorDir);
            mRouteFloorInfo.add(routeFloorInfo);
        }
    }

    /**
     * Flattens the passed roads of every sub-route into one list in route order, tagging each
     * entry with its sub-route index.
     */
    private void initRouteRoadInfoList() {
        for (int i = 0, subRouteCount = mRoute.getSubRouteNum(); i < subRouteCount; i++) {
            NTNvSubRoute subRoute = mRoute.getSubRoute(i);
            for (NTNvRoutePassedRoad passed : subRoute.getPassedRoads()) {
                PassedRoadInfo info = new PassedRoadInfo();
                info.setPassedRoad(passed);
                info.setSectionIndex(i);
                // The entry's map location is the sub-route's center over the road's start-to-end
                // link range.
                info.setLocation(subRoute.getCenterLocation(passed.getStartLinkIndex(), passed.getEndLinkIndex()));
                mRouteRoadInfo.add(info);
            }
        }
    }

    /**
     * 構内区間の数を取得します。
     *
     * @return 構内区間の数
     */
    public int getFloorCount() {
        return mRouteFloorInfo.size();
    }

    /**
     * 指定したインデックスの構内区間を取得します。<br>
     *
     * @param floorIndex 構内区間のインデックス
     * @return 指定したインデックスの構内区間<br>
     * インデックスが構内区間の数以上の場合null
     */
    public RoutePositionState getFloorInfo(int floorIndex) {
        // Returns null when floorIndex is not below the number of sections; a caller should pass a
        // non-negative index.
        return (mRouteFloorInfo.size() > floorIndex) ? mRouteFloorInfo.get(floorIndex) : null;
    }

    /**
     * Accumulates geodesic distance along a sequence of points and measures how far the total is
     * from a target distance; getCoordinateFromRouteIndex runs two of these, one a step behind the
     * other.
     */
    private static class DistanceTracker {
        private final NTGeoLocation lastLocation = new NTGeoLocation();
        private double totalDistance = 0;
        private final double targetDistance;

        DistanceTracker(NTGeoLocation l, double d) {
            lastLocation.set(l);
            targetDistance = d;
        }

        /**
         * 二乗誤差を返します
         *
         * @return 累積距離がまだない場合は-1
         */
        double getSquaredError() {
            if (totalDistance <= 0) {
                return -1;
            }
            // For example a total of 130 against a target of 100 gives 900; a total of 0 gives -1
            // so computeNearLocation can tell it apart from an exact match.
            return Math.pow(totalDistance - targetDistance, 2);
        }

        /**
         * 座標を足し込み、距離を計算します
         *
         * @param l 次点の座標位置
         * @return 追加後の累積距離が目標距離を超えた場合true
         */
        public boolean addLocation(NTGeoLocation l) {
            // Adds the step from the previous point, then remembers the new point by setting the
            // tracker's own location object.
            totalDistance += GeoCalculator.geodesicDistanceBetween(lastLocation, l);
            lastLocation.set(l);
            return totalDistance > targetDistance;
        }
    }

    /**
     * 経路上のリンク座標から指定した距離に相当する座標を取得します。
     *
     * @param distance         距離
     * @param subRouteIndex subRouteId
     * @param linkIndex     linkId
     * @return 経路上のリンクから指定した距離に相当する座標
     */
    public NTGeoLocation getCoordinateFromRouteIndex(double distance, int subRouteIndex, int linkIndex) {

        // An invalid start index returns null before any link is read.
        if (!isValidRouteIndex(subRouteIndex, linkIndex)) {
            return null;
        }
        NTNvRouteLink nextLink = mRoute.getSubRoute(subRouteIndex).getLink(linkIndex);

        // Both trackers start at the first coordinate of the start link; farNode always takes the
        // next route coordinate, and nearNode is moved to farNode's previous point, so it stays
        // exactly one point behind.
        final DistanceTracker farNode = new DistanceTracker(nextLink.getCoordinate(0), distance);
        final DistanceTracker nearNode = new DistanceTracker(nextLink.getCoordinate(0), distance);

        for (int i = subRouteIndex, max = mRoute.getSubRouteNum(); i < max; i++) {
            NTNvSubRoute subRoute = mRoute.getSubRoute(i);
            // Only the first scanned sub-route starts at linkIndex; every later one starts at its
            // first link.
            int startLinkIndex = i == subRouteIndex ? linkIndex : 0;
            // For example with a target of 100 and coordinates at cumulative 0, 60 and 130 metres,
            // far passes the target at 130 while near sits at 60; errors 900 against 1600 pick
            // far's point at 130.
            if (checkOverDistance(subRoute, startLinkIndex, farNode, nearNode)) {
                // 誤差に近いNodeを返す
                return computeNearLocation(nearNode, farNode);
            }
        }

        // 指定した距離を経路計算結果の距離が満たさない場合、null
        return null;
    }

    /**
     * Runs the per-link check over the links of one sub-route from startLinkIndex on and stops at
     * the first link where the target is passed.
     */
    private boolean checkOverDistance(NTNvSubRoute subRoute, int startLinkIndex, DistanceTracker far, DistanceTracker near) {
        for (int i = startLinkIndex, max = subRoute.getLinkCount(); i < max; i++) {
            NTNvRouteLink routeLink = subRoute.getLink(i);
            if (checkOverDistance(routeLink, far, near)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Feeds every coordinate of the link, including its first, to the trackers; a coordinate equal
     * to the previous point adds zero distance.
     */
    private boolean checkOverDistance(NTNvRouteLink routeLink, DistanceTracker far, DistanceTracker near) {
        for (int i = 0, max = routeLink.getCoordinateCount(); i < max; i++) {
            // Must run before far moves, so near receives far's previous point rather than the new
            // one.
            near.addLocation(far.lastLocation);
            if (far.addLocation(routeLink.getCoordinate(i))) {
                // 距離より離れたのでループ終了
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the tracker with the smaller squared error; a tracker with no distance yet (-1) is
     * always replaced, and on a tie the first tracker, nearNode here, is kept.
     */
    private NTGeoLocation computeNearLocation(DistanceTracker... nodes) {
        DistanceTracker near = nodes[0];
        double nearError = near.getSquaredError();
        for (DistanceTracker t : nodes) {
            double error = t.getSquaredError();
            // An error of exactly 0 is never replaced, because the replacing error must be
            // strictly greater than 0 and strictly smaller.
            if (nearError < 0 || (0 < error && error < nearError)) {
                // より0に近いか、まだ距離を計算できない
                near = t;
                nearError = error;
            }
        }
        return near.lastLocation;
    }

    /**
     * 指定サブルート内でリンクIDが一致するリンクのインデックス値を取得します。
     * マッチングするlinkが存在しない場合は負の値を返します。<br>
     *
     * @param linkId
     * @param subRouteIndex
     * @return リンクのインデックス
     */
    public int getMatchingLinkIndex(long linkId, int subRouteIndex) {
        // Scans the sub-route in link order and returns the first link whose ID matches, or -1
        // when none does or the sub-route index is out of range.
        if (!isValidRouteIndex(subRouteIndex)) {
            return -1;
        }
        NTNvSubRoute subRoute = mRoute.getSubRoute(subRouteIndex);
        for (int i = 0, routeLinkCount = subRoute.getLinkCount(); i < routeLinkCount; i++) {
            if (linkId == subRoute.getLink(i).getLinkIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 経路からリンクIDに一致するリンク番号（subRoute番号、Link番号）を取得します。
     *
     * @param linkId
     * @return リンク番号
     */
    public int[] getMatchingRouteIndex(long linkId) {
        // Tries sub-routes in order, so when the same link ID occurs in several sub-routes the
        // earliest one wins.
        for (int i = 0, subRouteCount = mRoute.getSubRouteNum(); i < subRouteCount; i++) {
            int linkIndex = getMatchingLinkIndex(linkId, i);
            if (linkIndex >= 0) {
                return new int[]{i, linkIndex};
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * subRouteIndex, linkIndexのリンクIDを取得します。
     *
     * @param subRouteIndex
     * @param linkIndex
     * @return リンクID
     */
    public long getLinkId(int subRouteIndex, int linkIndex) {
        if (isValidRouteIndex(subRouteIndex, linkIndex)) {
            NTNvRouteLink routeLink = mRoute.getSubRoute(subRouteIndex).getLink(linkIndex);
            // Returns the link ID as it is; -1 is returned only for an invalid index pair.
            return routeLink.getLinkIndex();
        }
        return -1;
    }

    /**
     * 指定分岐の次のインデックス値を取得します。
     *
     * @param subRouteIndex
     * @param linkIndex
     * @return 次分岐のsubRouteId,linkIndexNo
     */
    public int[] getNextRouteIndex(int subRouteIndex, int linkIndex) {
        if (!isValidRouteIndex(subRouteIndex, linkIndex)) {
            return new int[]{-1, -1}; // 経路にインデックスが存在しない
        }
        NTNvSubRoute subRoute = mRoute.getSubRoute(subRouteIndex);
        // Steps to the next link in the same sub-route while one exists; for example (0, 2) in a
        // four-link sub-route gives (0, 3).
        if (subRoute.getLinkCount() > linkIndex + 1) {
            return new int[]{subRouteIndex, linkIndex + 1};
        }
        // From the final link of a sub-route it moves to link 0 of the next sub-route, for example
        // (0, 3) gives (1, 0); past the final sub-route it returns {-1, -1}.
        if (mRoute.getSubRouteNum() > subRouteIndex + 1) {
            return new int[]{subRouteIndex + 1, 0};
        }
        return new int[]{-1, -1};
    }

    /**
     * True only for an index within 0 and the number of sub-routes, exclusive.
     */
    private boolean isValidRouteIndex(int subRouteIndex) {
        return 0 <= subRouteIndex && subRouteIndex < mRoute.getSubRouteNum();
    }

    /**
     * Checks the sub-route first so getSubRoute is only called with a valid index.
     */
    private boolean isValidRouteIndex(int subRouteIndex, int linkIndex) {
        if (!isValidRouteIndex(subRouteIndex)) {
            return false;
        }
        return 0 <= linkIndex && linkIndex < mRoute.getSubRoute(subRouteIndex).getLinkCount();
    }

    /**
     * Adds the coordinate range of the chosen link on top of the link check.
     */
    private boolean isValidRouteIndex(int subRouteIndex, int linkIndex, int coordIndex) {
        if (!isValidRouteIndex(subRouteIndex, linkIndex)) {
            return false;
        }
        return 0 <= coordIndex
                && coordIndex < mRoute.getSubRoute(subRouteIndex).getLink(linkIndex).getCoordinateCount();
    }

    public boolean isViaOptimalOrder() {
        return ndkNvRouteResultIsViaOptimalOrder(mSearchRecordPointer);
    }

    /**
     * 経路中の指定インデックスにいる位置を取得します。<br>
     *
     * @param linkOffset 経路中のリンクインデックス。開始地点はインデックス0。
     * @return 経路中の指定されたリンクインデックスの位置情報。ルートインデックスが存在しない場合null。
     */
    public NTRoutePosition searchRoutePosition(int linkOffset) {
        // Both a null result and an empty position from native code are reported as null.
        NTRoutePosition position = ndkNvRouteResultSearchRoutePosition(mSearchRecordPointer, linkOffset);
        if (position == null) {
            return null;
        } else if (position.isEmpty()) {
            return null;
        }
        return position;
    }

    /**
     * 経路中心座標を矩形範囲で取得します。<br>
     *
     * @return 経路中心点を含む四角形領域<br>
     * 座標取得失敗の場合null
     */
    public CenterSizeRect getRegion() {
        // The region is computed once from the native route bounds, widened by the search
        // section's region when a section is set, and then cached.
        if (mRegion == null) {
            Point nwPoint;
            Point sePoint;
            Point[] points = new Point[2];
            for (int i = 0; i < 2; i++) {
                points[i] = new Point();
            }
            // Native code fills the two points as the north-west and south-east corners; a failed
            // call returns null without caching anything, so a later call tries again.
            if (ndkNvRouteResultGetRegion(mSearchRecordPointer, points[0], points[1])) {
                nwPoint = points[0];
                sePoint = points[1];
            } else {
                return null;
            }

            // 経路の範囲を探索条件の範囲を含むように広げる
            if (mRouteSection != null) {
                // The comparisons below treat a larger y as further north and a larger x as
                // further east, moving each route corner outward only when the section's corner
                // lies beyond it.
                NTGeoLocation nwCorner = new NTGeoLocation();
                CenterSizeRect region = mRouteSection.getRegion();
                region.computeCorner(CenterSizeRect.Corner.CORNER_NORTH_WEST, nwCorner);

                NTGeoLocation seCorner = new NTGeoLocation();
                region.computeCorner(CenterSizeRect.Corner.CORNER_SOUTH_EAST, seCorner);

                if (nwCorner.x < nwPoint.x) {
                    nwPoint.x = nwCorner.x;
                }
                if (nwCorner.y > nwPoint.y) {
                    nwPoint.y = nwCorner.y;
                }
                if (seCorner.x > sePoint.x) {
                    sePoint.x = seCorner.x;
                }
                if (seCorner.y < sePoint.y) {
                    sePoint.y = seCorner.y;
                }
            }

            // Center and size are passed as (y, x) pairs; for example north-west (x 100, y 500)
            // and south-east (x 300, y 200) give center (350, 200) and size (300, 200).
            mRegion = new CenterSizeRect();
            mRegion.center.set((nwPoint.y + sePoint.y) / 2, (nwPoint.x + sePoint.x) / 2);
            mRegion.size.set(nwPoint.y - sePoint.y, sePoint.x - nwPoint.x);
        }
        // Callers receive a new CenterSizeRect built from the cached one, not the cached field
        // itself.
        return new CenterSizeRect(mRegion);
    }

    /**
     * 経路のプライオリティを取得します。<br>
     *
     * @return プライオリティ。サマリがない場合-1
     * @deprecated 非推奨
     */
    @Deprecated
    public int getPriority() {
        return mSummary == null ? -1 : mSummary.getIdentifier().getPriority();
    }

    /**
     * 経由順序を変えて出発－経由全て－目的地のルートを検索した結果を取得します。<br>
     *
     * @return 経由順序<br>
     * 例： 出発－Aを経由－Bを経由－Cを経由－目的地　の場合、出発＝0、目的地＝4とした場合の配列(2,1,3)が戻される<br>
     * 順序を変えて検索しなかった場合はnull
     */
    public int[] getViaOrder() {
        return ndkNvRouteResultGetViaOrder(mSearchRecordPointer);
    }

    /**
     * 経路地点情報を取得します。<br>
     *
     * @param index 指定するViaポイントのインデックス
     * @return 指定したインデックスのViaポイント<br>
     * 取得できない場合null
     */
    public NTGeoLocation getViaPoint(int index) {
        if (mRouteSection == null) {
            return null;
        }
        // The index selects one via group, and only the first spot of that group is used; an empty
        // group yields null.
        List<RouteSpotGroup> viaSpotList = mRouteSection.getViaSpotList();
        if (index < 0 || viaSpotList.size() <= index) {
            return null;
        }
        NTRouteSpotLocation firstSpot = viaSpotList.get(index).getFirstSpot();
        if (firstSpot == null) {
            return null;
        }
        return firstSpot.getLocation();
    }

    /**
     * 出発地の地点情報を取得します。<br>
     *
     * @return 経路の出発地。
     */
    public NTGeoLocation getDeparture() {
        if (mRouteSection == null) {
            return null;
        }
        NTRouteSpotLocation firstSpot = mRouteSection.getOriginSpot().getFirstSpot();
        if (firstSpot == null) {
            return null;
        }
        return firstSpot.getLocation();
    }

    /**
     * 目的地の地点情報を取得します。<br>
     *
     * @return 経路の目的地
     */
    public NTGeoLocation getDestination() {
        if (mRouteSection == null) {
            return null;
        }
        NTRouteSpotLocation firstSpot = mRouteSection.getDestinationSpot().getFirstSpot();
        if (firstSpot == null) {
            return null;
        }
        return firstSpot.getLocation();
    }

    /**
     * 経路を分岐単位で取得します。<br>
     *
     * @return 経路中の分岐単位
     */
    public NTNvRoute getTheRoute() {
        return mRoute;
    }

    /**
     * 再探索タイプを取得します。<br>
     *
     * @return 再探索タイプ
     */
    public CreateFrom getCreaterType() {
        return mSummary == null ? CreateFrom.UNKNOWN : mSummary.getCreaterType();
    }

    /**
     * 経路の座標リストを取得します。<br>
     *
     * @return 経路の座標リスト
     */
    public List<NTGeoLocation> getRouteLocationList() {
        // Concatenates the coordinates of every sub-route in route order; the result is empty when
        // the route has no sub-routes.
        List<NTGeoLocation> routeLocation = new ArrayList<NTGeoLocation>();
        for (int i = 0, subRouteCount = mRoute.getSubRouteNum(); i < subRouteCount; i++) {
            List<NTGeoLocation> subRouteLocationList = getSubRouteLocationList(mRoute.getSubRoute(i));
            if (subRouteLocationList != null) {
                routeLocation.addAll(subRouteLocationList);
            }
        }
        return routeLocation;
    }

    /**
     * 経路中のリンクを経路座標種別で取得します。<br>
     *
     * @return 経路
     */
    public List<LocatedIndex> getRouteCoordList() {
        // Same concatenation as getRouteLocationList, but each entry also carries the coordinate's
        // altitude.
        List<LocatedIndex> routeLocation = new ArrayList<LocatedIndex>();
        for (int i = 0, subRouteCount = mRoute.getSubRouteNum(); i < subRouteCount; i++) {
            List<LocatedIndex> subRouteCoordList = getSubRouteCoordList(mRoute.getSubRoute(i));
            if (subRouteCoordList != null) {
                routeLocation.addAll(subRouteCoordList);
            }
        }
        return routeLocation;
    }

    /**
     * 指定された座標から最も近くに存在するルート上座標までの距離を取得します。
     *
     * @param loc 最も近くのルート座標を取得したい位置
     * @return 指定した座標から最も近くのルート上座標までの距離
     */
    public int computeDistanceToNearestNode(NTGeoLocation loc) {
        // Integer.MAX_VALUE is returned when there are no sub-routes or no links to compare
        // against.
        int minDistance = Integer.MAX_VALUE;
        int subRouteNum = mRoute.getSubRouteNum();
        if (subRouteNum == 0) {
            return minDistance;
        }
        for (int i = 0; i < subRouteNum; ++i) {
            NTNvSubRoute subRoute = mRoute.getSubRoute(i);
            for (int j = 0, linkNum = subRoute.getLinkCount(); j < linkNum; j++) {
                NTNvRouteLink link = subRoute.getLink(j);
                // Only the first coordinate of each link is measured, so points inside a link
                // never count as the nearest node.
                int distance = GeoCalculator.geodesicDistanceBetween(loc, link.getCoordinate(0));
                if (minDistance > distance) {
                    minDistance = distance;
                }
            }
        }
        return minDistance;
    }

    /**
     * Like computeDistanceToNearestNode but limited to the links of one floor section; an
     * out-of-range section index returns Integer.MAX_VALUE.
     */
    public int computeDistanceToNearestNodeInFloor(int targetFloorIndex, NTGeoLocation loc) {
        int minDistance = Integer.MAX_VALUE;
        RoutePositionState floorInfo = getFloorInfo(targetFloorIndex);
        if (floorInfo == null) {
            return minDistance;
        }
        // The section's start and goal sub-routes bound the scan, both inclusive.
        int subRouteStart = (int) floorInfo.getStartPosition().getSubRouteIndex();
        int subRouteEnd = (int) floorInfo.getGoalPosition().getSubRouteIndex();

        for (int i = subRouteStart; i <= subRouteEnd; ++i) {
            NTNvSubRoute subRoute = mRoute.getSubRoute(i);
            int linkStart = 0;
            if (i == subRouteStart) {
                linkStart = (int) floorInfo.getStartPosition().getLinkIndex();
            }
            int linkEnd = subRoute.getLinkCount() - 1;
            if (i == subRouteEnd) {
                linkEnd = (int) floorInfo.getGoalPosition().getLinkIndex();
            }
            // Both link bounds are inclusive, so the section's goal link is also measured.
            for (int j = linkStart; j <= linkEnd; j++) {
                NTNvRouteLink link = subRoute.getLink(j);
                int distance = GeoCalculator.geodesicDistanceBetween(loc, link.getCoordinate(0));
                if (minDistance > distance) {
                    minDistance = distance;
                }
            }
        }
        return minDistance;
    }

    /**
     * 経路中の指定位置からリンクの終端までの距離を計算します。
     *
     * @param subRouteIndex 位置座標が含まれるサブルートインデックス
     * @param linkIndex 位置座標が含まれるリンクインデックス
     * @param coordIndex 距離計算を始めるリンク内の座標インデックス
     * @param loc       現在の位置座標
     * @return リンク終端までの距離。インデックスが不正な場合-1。
     */
    public int computeDistanceToNextNode(int subRouteIndex, int linkIndex, int coordIndex, NTGeoLocation loc) {
        // Returns -1 when the sub-route, link or coordinate index is out of range.
        if (!isValidRouteIndex(subRouteIndex, linkIndex, coordIndex)) {
            return -1;
        }
        NTNvRouteLink targetLink = mRoute.getSubRoute(subRouteIndex).getLink(linkIndex);
        int distance = 0;
        // Sums the step from loc to the coordinate at coordIndex and then each step between the
        // remaining coordinates; for example with four coordinates and coordIndex 2 it adds loc to
        // c2 and c2 to c3.
        for (int j = coordIndex, coordCount = targetLink.getCoordinateCount(); j < coordCount; j++) {
            NTGeoLocation moveLoc = targetLink.getCoordinate(j);
            distance += GeoCalculator.geodesicDistanceBetween(loc, moveLoc);
            loc = moveLoc;
        }
        return distance;
    }

    /**
     * ルート中の指定位置から、別の指定位置までの距離を計算します。
     *
     * @param startSubRouteIndex 経路中の始点のサブルートインデックス
     * @param startLinkIndex 経路中の始点のリンクインデックス
     * @param goalSubRouteIndex 経路中の終点のサブルートインデックス
     * @param goalLinkIndex 経路中の終点のリンクインデックス
     * @return 指定位置が存在しない、あるいは、指定位置の順序が逆転している場合-1。
     */
    public int computeDistanceToRouteIndex(int startSubRouteIndex, int startLinkIndex, int goalSubRouteIndex, int goalLinkIndex) {
        // Both ends must be valid and the start must not come after the goal; otherwise -1 is
        // returned.
        if (!isValidRouteIndex(startSubRouteIndex, startLinkIndex)) {
            return -1;
        }
        if (!isValidRouteIndex(goalSubRouteIndex, goalLinkIndex)) {
            return -1;
        }
        // Sub-routes are compared first and links only when the sub-routes are equal, so (0, 5) to
        // (1, 0) is accepted.
        if (startSubRouteIndex > goalSubRouteIndex) {
            return -1;
        }
        if (startSubRouteIndex == goalSubRouteIndex && startLinkIndex > goalLinkIndex) {
            return -1;
        }

        int distance = 0;
        for (int i = startSubRouteIndex; i <= goalSubRouteIndex; i++) {
            NTNvSubRoute subRoute = mRoute.getSubRoute(i);
            int startLink = 0;
            if (i == startSubRouteIndex) {
                startLink = startLinkIndex;
            }
            // Every sub-route except the goal one is counted to its end; the goal sub-route stops
            // before the goal link, so the goal link's own length is excluded.
            int goalLink = subRoute.getLinkCount();
            if (i == goalSubRouteIndex) {
                goalLink = goalLinkIndex;
            }
            // For example from (0, 2) to (1, 1) with four links in sub-route 0, this adds links 2
            // and 3 of sub-route 0 and link 0 of sub-route 1; equal start and goal give 0.
            distance += computeLinksDistance(subRoute, startLink, goalLink);
        }

        return distance;
    }

    /**
     * Adds the stored lengths of links in the half-open range from startLinkIndex up to but not
     * including goalLinkIndex; an empty range gives 0.
     */
    private int computeLinksDistance(NTNvSubRoute subRoute, int startLinkIndex, int goalLinkIndex) {
        int distance = 0;
        for (int j = startLinkIndex; j < goalLinkIndex; j++) {
            NTNvRouteLink tmpLink = subRoute.getLink(j);
            distance += tmpLink.getLength();
        }
        return distance;
    }

    /**
     * 計算された経路の最初の座標を返します。
     *
     * @return 計算された経路の最初の座標
     */
    public NTGeoLocation getFirstCoord() {
        // A null sub-route or link yields a new, unset NTGeoLocation instead of null.
        NTNvSubRoute subRoute = mRoute.getSubRoute(0);
        if (subRoute == null) {
            return new NTGeoLocation();
        }

        NTNvRouteLink link = subRoute.getLink(0);
        if (link == null) {
            return new NTGeoLocation();
        }

        return link.getCoordinate(0);
    }

    /**
     * 計算された経路の最後の座標を返します。
     *
     * @return 計算された経路の最後の座標
     */
    public NTGeoLocation getLastCoord() {
        // Takes the last coordinate of the last link of the last sub-route; a null sub-route or
        // link yields a new, unset NTGeoLocation.
        NTNvSubRoute routeLegVector = mRoute.getSubRoute(mRoute.getSubRouteNum() - 1);
        if (routeLegVector == null) {
            return new NTGeoLocation();
        }

        NTNvRouteLink link = routeLegVector.getLink(routeLegVector.getLinkCount() - 1);
        if (link == null) {
            return new NTGeoLocation();
        }

        return link.getCoordinate(link.getCoordinateCount() - 1);
    }

    /**
     * 経路のサマリ情報を取得します。
     *
     * @return 経路のサマリ情報
     */
    public NTNvRouteSummary getRouteSummary() {
        return mRoute.getRouteSummary();
    }

    /**
     * 経路情報の作成時刻を取得します。
     *
     * @return 経路情報の作成時刻
     */
    public Date getSearchOriginTime() {
        // Read from the native route summary, not from mSummary; null when there is no native
        // summary.
        final NTNvRouteSummary routeSummary = getRouteSummary();
        return routeSummary == null ? null : routeSummary.getDepartureDate();
    }

    /**
     * 経路の交通手段情報を取得します。<br>
     *
     * @return 交通手段のコード。経路条件がない場合-1
     */
    public int getTransport() {
        return mRouteSection == null ? -1 : mRouteSection.getTransportType().getCode();
    }

    /**
     * 経路種別IDを取得します。<br>
     *
     * @return 経路種別ID。サマリがない場合は空文字
     */
    public String getRouteID() {
        return mSummary == null ? "" : mSummary.getRouteId();
    }

    public NTRouteSection getRouteSection() {
        return mRouteSection;
    }

    public void setRouteSection(NTRouteSection section) {
        this.mRouteSection = section;
    }

    public String getGuideEngineVersion() {
        return ndkNvRouteResultGetGuideEngineVersion(mSearchRecordPointer);
    }

    public String getMformatVersion() {
        return ndkNvRouteResultGetMformatVersion(mSearchRecordPointer);
    }

    /**
     * Builds route-check parameters from a new section created from the stored one, the match
     * result's position and this route's ID. Requires a non-null match result and identifier,
     * since both are read without a null check; null is returned only when no section is set.
     */
    public RouteParams createRouteCheckParameter(NTGuidanceRouteMatchResult moveMatchResult, NTRouteSummary.RouteSearchIdentifier identifier) {
        if (mRouteSection == null) {
            return null;
        }
        NTRouteSection routeSection;
        // Any transport other than WALK or BICYCLE, including CAR, takes the car branch and is
        // cast to NTCarSection.
        switch (mRouteSection.getTransportType()) {
            case WALK:
                routeSection = new NTWalkSection((NTWalkSection) mRouteSection);
                break;
            case BICYCLE:
                routeSection = new NTBicycleSection((NTBicycleSection) mRouteSection);
                break;
            case CAR:
            default:
                routeSection = new NTCarSection((NTCarSection) mRouteSection);
                break;
        }
        // The sub-route index, link array index and location all come from the match result, so
        // the check starts at the matched point.
        RouteParams parameter = new RouteParams(routeSection, moveMatchResult.getSubRouteIndex(), moveMatchResult.getLinkArrayIndex(), getRouteID(), moveMatchResult.createLocation());
        NTRouteSection section = parameter.getSection();
        // Only car sections get toll, expiry and note values; the expiry is the route's search
        // origin time and may be null.
        if (section.getTransportType() == TransportType.CAR) {
            NTCarSection carSection = (NTCarSection) section;
            parameter.setRank(carSection.getTollGateID());
            parameter.setOffset(carSection.getTollRoadID());
            parameter.setExpiresAt(getSearchOriginTime());
            parameter.setNote(parameter.getSection().getOriginalRouteId());
            // A null identifier yields null here, so depth and jam avoidance are skipped; a code
            // that JamAvoidance.fromCode cannot map leaves the section's current setting.
            NTCarRouteSummary.CarSearchIdentifier carSearchIdentifier = safeCast(identifier);
            if (carSearchIdentifier != null) {
                carSection.setDepth(carSearchIdentifier.getDepth());
                NTCarSection.JamAvoidance jamAvoidance = NTCarSection.JamAvoidance.fromCode(carSearchIdentifier.getJamAvoidance());
                if (jamAvoidance != null) {
                    carSection.setJamAvoidance(jamAvoidance);
                }
            }
        }
        // The priority is set on the section held by the parameters, not on the stored
        // mRouteSection.
        section.setPriority(identifier.getPriority());
        return parameter;
    }

    /**
     * 抜け道探索用のRouteSectionを作成します。
     *
     * @param result             経路マッチング結果
     * @param originPoint        出発地を指定します。
     * @param searchIdentifier   経路種別を指定します。nullの場合、元経路と同じ経路種別が設定されます。
     * @return 生成されたセクション
     */
    public NTRouteSection createRouteSectionForByway(NTGuidanceRouteMatchResult result,
                                                           NTRouteSpotLocation originPoint, NTRouteSummary.RouteSearchIdentifier searchIdentifier) {
        // Refuses when the section or summary is missing, when the route is not by car, when it
        // was created offline, or when its section already has an original route ID.
        if (mRouteSection == null || mSummary == null) {
            // 経路情報が存在しない場合は無視
            return null;
        }
        if (mRouteSection.getTransportType() != TransportType.CAR) {
            // 車以外は未サポート
            return null;
        }
        if (mSummary.getCreaterType() == CreateFrom.OFFLINE) {
            // オフラインで作成された経路は未サポート
            return null;
        }
        // Sections returned by this method carry an original route ID, so a result whose section
        // came from it is refused here.
        if (mRouteSection.getOriginalRouteId() != null) {
            // 元経路IDが設定済みの場合は無視
            return null;
        }
        // Uses the given identifier, or the summary's when none is given; null at this point ends
        // the build.
        CarSearchIdentifier requestSearchIdentifier;
        if (searchIdentifier != null) {
            requestSearchIdentifier = safeCast(searchIdentifier);
        } else {
            requestSearchIdentifier = safeCast(mSummary.getIdentifier());
        }
        if (requestSearchIdentifier == null) {
            return null;
        }
        // Works on a new section created from the stored one, so mRouteSection itself is not
        // changed.
        NTCarSection carSection = new NTCarSection((NTCarSection) mRouteSection);

        // 座標をオリジンにして、その前の経由地を除く
        carSection.setOriginSpot(originPoint);

        // Removes one leading via spot per sub-route index, so a match in sub-route 2 removes up
        // to two; the loop stops early once removeViaSpot reports false.
        int startIndex = result.getSubRouteIndex();
        while (startIndex > 0) {
            if (!carSection.removeViaSpot(0)) {
                // 経由地を除けなかったらループを抜ける
                break;
            }
            startIndex--;
        }

        carSection.setPriority(requestSearchIdentifier.getPriority());
        carSection.setDepth(requestSearchIdentifier.getDepth());
        NTCarSection.JamAvoidance jamAvoidance = NTCarSection.JamAvoidance.fromCode(requestSearchIdentifier.getJamAvoidance());
        if (jamAvoidance != null) {
            carSection.setJamAvoidance(jamAvoidance);
        }
        carSection.setForceStraight(0);
        carSection.setVehicleSpeed(-1);
        // Records the current route's ID as the original route, which the check above and
        // createRouteSectionForReroute both read.
        carSection.setOriginalRouteId(mSummary.getRouteId());
        return carSection;
    }

    /**
     * リルート用のRouteSectionを作成します。
     *
     * @param result             経路マッチング結果
     * @param originPoint        出発地を指定します。
     * @param searchIdentifier   経路種別を指定します。nullの場合、元経路と同じ経路種別が設定されます。
     * @return 生成されたセクション
     */
    public NTRouteSection createRouteSectionForReroute(NTGuidanceRouteMatchResult result,
                                                       NTRouteSpotLocation originPoint, NTRouteSummary.RouteSearchIdentifier searchIdentifier) {
        // Builds a new section for searching again from originPoint, keeping the stored section's
        // conditions except for the changes below.
        if (mRouteSection == null || mSummary == null) {
            // 経路情報が存在しない場合は無視
            return null;
        }
        // A null searchIdentifier falls back to the summary's identifier, whose priority is set at
        // the end.
        NTRouteSummary.RouteSearchIdentifier identifier = searchIdentifier != null ? searchIdentifier : mSummary.getIdentifier();
        CarSearchIdentifier carSearchIdentifier;
        NTRouteSection section;
        // Any transport other than BICYCLE or WALK takes the car branch and is cast to
        // NTCarSection.
        switch (mRouteSection.getTransportType()) {
            case CAR:
            default:
                section = new NTCarSection((NTCarSection) mRouteSection);
                NTCarSection carSection = (NTCarSection) section;
                // Time selection is switched off, force straight is reset to 0 and vehicle speed
                // to -1 for car reroutes.
                carSection.setSpecifyTimeType(NTRouteSection.SpecifyTimeType.UNUSED);
                carSection.setForceStraight(0);
                carSection.setVehicleSpeed(-1);

                carSearchIdentifier = safeCast(identifier);
                if (carSearchIdentifier != null) {
                    carSection.setDepth(carSearchIdentifier.getDepth());
                    NTCarSection.JamAvoidance jamAvoidance = NTCarSection.JamAvoidance.fromCode(carSearchIdentifier.getJamAvoidance());
                    if (jamAvoidance != null) {
                        carSection.setJamAvoidance(jamAvoidance);
                    }
                }
                break;
            case BICYCLE:
                section = new NTBicycleSection((NTBicycleSection) mRouteSection);
                ((NTBicycleSection) section).setSpecifyTimeType(NTRouteSection.SpecifyTimeType.UNUSED);
                break;
            case WALK:
                // Sets originPoint to allow both directions for walk routes; this changes the
                // caller's object, which is then also used as the new origin.
                originPoint.setBothDirection(true);
                section = new NTWalkSection((NTWalkSection) mRouteSection);
                // A departure-time walk search gets the current time as its time.
                if (section.getSpecifyTimeType() == NTRouteSection.SpecifyTimeType.DEPATURE) {
                    ((NTWalkSection) section).setSpecifyTimeDate(Calendar.getInstance().getTime());
                }
                break;
        }
        // Marks the section as a reroute before the reroute route ID is chosen.
        section.setRerouteSection(true);
        // A section built for a byway already has an original route ID; that ID becomes the
        // reroute ID and is then cleared, otherwise the summary's route ID is used.
        if (section.getOriginalRouteId() == null) {
            section.setRouteIdForReroute(mSummary.getRouteId());
        } else {
            section.setRouteIdForReroute(section.getOriginalRouteId());
            section.setOriginalRouteId(null);
        }

        section.setOriginSpot(originPoint);

        // 座標をオリジンにして、その前の経由地を除く
        int startIndex = result.getSubRouteIndex();
        // Same via-spot trimming as the byway builder: one leading via spot per sub-route index,
        // stopping when removal fails.
        while (startIndex > 0) {
            if (!section.removeViaSpot(0)) {
                // 経由地を除けなかったらループを抜ける
                break;
            }
            startIndex--;
        }

        section.setPriority(identifier.getPriority());
        return section;
    }

    /**
     * Returns null for null and otherwise casts to the type inferred at the call site, for example
     * CarSearchIdentifier when assigned to one.
     */
    private static <T> T safeCast(Object object) {
        return object == null ? null : (T) object;
    }

    /**
     * 徒歩・自転車経路の消費カロリーを計算します。
     *
     * @return 消費カロリー。徒歩・自転車以外は0
     */
    public double calcCalorie() {
        if (mSummary == null) {
            return 0.0;
        }
        // The transport comes from the summary's code; any type other than WALK or BICYCLE returns
        // 0.0.
        TransportType type = TransportType.fromCode(mSummary.getTransport());
        if (type != TransportType.WALK && type != TransportType.BICYCLE) {
            // 徒歩・自転車以外は未サポート
            return 0.0;
        }
        double energy = 0.0;
        int sectionCount = mRoute.getSubRouteNum();
        // Totals the energy of every sub-route; a route with no sub-routes gives 0.0.
        for (int i = 0; i < sectionCount; i++) {
            energy += mRoute.getSubRoute(i).getEnergy();
        }
        return energy;
    }

    /**
     * 経路のサマリを設定します。<br>
     */
    public void setSummary(NTRouteSummary routeSummary) {
        // Must be called for the summary-based getters and the byway and reroute builders to
        // return real values.
        mSummary = routeSummary;
    }

    public NTRouteSummary getSummary() {
        return mSummary;
    }

    /**
     * 経路探索の識別情報を取得します。
     *
     * @return 経路探索の識別情報。サマリがない場合null
     */
    public NTRouteSummary.RouteSearchIdentifier getIdentifier() {
        return mSummary == null ? null : mSummary.getIdentifier();
    }

    public boolean isFollowRoad() {
        return mIsFollowRoad;
    }

    public void setFollowRoad(boolean isFollowRoad) {
        mIsFollowRoad = isFollowRoad;
    }

    public List<NTCarRouteSummary.ChargeDetail> getChargeDetailList() {
        // Returns null when there is no summary or the summary is not a car summary.
        if (mSummary == null || !(mSummary instanceof NTCarRouteSummary)) {
            return null;
        }
        NTCarRouteSummary carSummary = (NTCarRouteSummary) mSummary;
        return carSummary.getChargeDetailList();
    }

    /**
     * 経路がメッシュ内にあるかを判定します。
     *
     * @return 判定結果
     */
    public boolean isInMesh(int avoid, int heavyLoad, int vehicleWidth, int vehicleHeight, long startDate) {
        // Passes the vehicle and date conditions straight to native code together with the handle.
        return ndkNvRouteResultIsInMesh(mSearchRecordPointer, avoid, heavyLoad, vehicleWidth, vehicleHeight, startDate);
    }

    /**
     * 経路の走行道路の道路ごとにまとまったリストを取得します。<br>
     *
     * @return 通過道路情報の変更不可リスト
     */
    public List<PassedRoadInfo> getRoutePassedRoads() {
        // The view reflects the list built in the constructor and throws on any attempt to change
        // it.
        return Collections.unmodifiableList(mRouteRoadInfo);
    }

    /**
     * Asks native code for a pointer from the handle; this is a separate call from the route
     * pointer used in the constructor.
     */
    public long getRouteResultPointer() {
        return ndkNvRouteResultGetRouteResultPointer(mSearchRecordPointer);
    }

    /**
     * The three static native methods build the Java result object in native code from bytes or an
     * existing pointer, taking the section class name in slash-separated form where one is given.
     */
    private static native NTNvRouteResult ndkCreateNvRouteResultFromBinary(byte[] rawData, String className);

    private static native NTNvRouteResult ndkCreateNvRouteResultFromPointer(long nvRouteResultPointer, String className);

    private static native NTNvRouteResult ndkNvRouteResultDeserialize(byte[] rawData);

    private native long ndkNvRouteResultGetRoutePointer(long nativePointer);

    private native long ndkNvRouteResultGetRouteResultPointer(long nativePointer);

    private native byte[] ndkNvRouteResultSerialize(long nativePointer);

    private native int[] ndkNvRouteResultGetFloorInLinkIndexes(long nativePointer);

    private native int[] ndkNvRouteResultGetFloorSubRouteIndexes(long nativePointer);

    private native boolean ndkNvRouteResultGetRegion(long nativePointer, Point point1, Point point2);

    private native boolean ndkNvRouteResultIsInMesh(long nativePointer, int avoid, int heavyLoad, int vehicleWidth, int vehicleHeight, long startDate);

    private native NTRoutePosition ndkNvRouteResultSearchRoutePosition(long nativePointer, int linkOffsetIndex);

    private native String ndkNvRouteResultGetMformatVersion(long nativePointer);

    private native String ndkNvRouteResultGetGuideEngineVersion(long nativePointer);

    private native boolean ndkNvRouteResultIsViaOptimalOrder(long nativePointer);

    private native int[] ndkNvRouteResultGetViaOrder(long nativePointer);

    /**
     * Called only from destroy, and only while the handle is not 0.
     */
    private native boolean ndkNvRouteResultDestroy(long nativePointer);

    /**
     * Synchronized so that concurrent calls, or a call racing finalize, do not both pass the
     * non-zero check at the same time.
     */
    public synchronized void destroy() {
        if (mSearchRecordPointer != 0) {
            ndkNvRouteResultDestroy(mSearchRecordPointer);
        }
        // Clearing the handle makes any later call, including the one from finalize, skip the
        // native destroy.
        mSearchRecordPointer = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // destroy runs in the finally block, so the native handle is released even if the
        // superclass finalizer throws.
        try {
            super.finalize();
        } finally {
            destroy();
        }
    }
}

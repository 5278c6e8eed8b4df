/*
 * Holds one public-transport section of a route: its transit type, station waypoints and a list of
 * locations. setSectionInfo copies another section into this one through resetData, which stores
 * the type first, copies each location into a new NTGeoLocation and rebuilds the waypoints.
 * Waypoints are kept only for train or ferry, so the type must be set before setWaypoints runs.
 * Priority is not stored.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共交通機関の経路クラス.
 */
public class TransitRouteSection extends NTRouteSection {

    private static final String TAG = "d";

    /** 公共交通機関種別. */
    private TransitType transitType;

    /**
     * 経由地（鉄道・フェリーのみ有効）.
     */
    private List<Waypoint> waypoints = new ArrayList<>();

    /**
     * 位置情報リスト.
     */
    private ArrayList<NTGeoLocation> locations = new ArrayList<>();

    /**
     * 経由地情報（駅情報）. (鉄道・フェリー以外は無効)
     */
    public static class Waypoint {

        /** 駅名. */
        private String name;

        /** 進行方向. */
        private Direction direction;

        /**
         *  リンク情報.
         */
        private final ArrayList<RouteLinkRef> links = new ArrayList<>();

        public Waypoint(String name, Direction direction) {
            this.name = name;
            this.direction = direction;
        }

        public Waypoint(String name, Direction direction, ArrayList<RouteLinkRef> links) {
            // A null link list leaves links empty instead of throwing.
            this(name, direction);
            if (links != null) {
                addLinks(links);
            }
        }

        /**
         * リンク情報を追加する.
         */
        public void addLink(RouteLinkRef link) {
            // Stores a new RouteLinkRef made from the given link's id and name, not the passed
            // object; a null link throws NullPointerException.
            links.add(RouteLinkRef.of(link.getLinkId(), link.getLinkName()));
        }

        /**
         * リンク情報を一括で追加する.
         */
        public void addLinks(List<RouteLinkRef> linkList) {
            for (RouteLinkRef link : linkList) {
                addLink(link);
            }
        }
    }

    /**
     * 公共交通機関の進行方向.
     */
    public static enum Direction {
        /** 上り. */
        UP(0),

        /** 下り. */
        DOWN(1),

        /** 無効. */
        INVALID(-1);

        private final int code;

        private Direction(int code) {
            this.code = code;
        }
    }

    /**
     * 公共交通機関の種別.
     */
    public static enum TransitType {

        /** 電車. */
        PUBLIC_TRANS_TRAIN(0x011E0040),

        /** バス. */
        PUBLIC_TRANS_BUS(0x011E0041),

        /** 飛行機. */
        PUBLIC_TRANS_AIRPLANE(0x011E0042),

        /** フェリー. */
        PUBLIC_TRANS_FERRY(0x011E0043);

        private final int code;

        private TransitType(int code) {
            this.code = code;
        }

        /**
         * 電車もしくはフェリーの場合 trueを返す.
         */
        public static boolean isRailOrFerry(TransitType type) {
            // Bus, airplane and a null type all give false.
            if (type == PUBLIC_TRANS_TRAIN || type == PUBLIC_TRANS_FERRY) {
                return true;
            }

            return false;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 交通機関種別、経由地情報を更新する.
     *
     * @param type 交通機関種別
     * @param routeWaypointList 経由地リスト
     * @param locations 位置情報リスト
     */
    private void resetData(TransitType type, List<Waypoint> routeWaypointList, ArrayList<NTGeoLocation> locations) {

        this.transitType = type;

        this.locations.clear();
        if (locations != null) {
            for (NTGeoLocation location : locations) {
                this.locations.add(new NTGeoLocation(location));
            }
        }

        // Needed because setWaypoints returns early for non-rail types without clearing, which
        // would otherwise leave a previous rail section's waypoints in place.
        this.waypoints.clear();
        setWaypoints(routeWaypointList);
    }

    /**
     * 経由地情報を設定する（鉄道、フェリーのみ有効）
     *
     * @param wayPointList 経由地情報
     * @return 鉄道・フェリー以外の場合 falseを返す
     */
    public boolean setWaypoints(List<Waypoint> wayPointList) {
        // Tested against the current transitType, so for bus, airplane or an unset type the
        // existing list stays as it is and false is returned.
        if (!TransitType.isRailOrFerry(transitType)) {
            return false;
        }

        this.waypoints.clear();

        if (wayPointList != null) {
            for (Waypoint wp : wayPointList) {
                // Each waypoint is rebuilt and its links re-added one by one through addLink, so
                // the stored list does not share Waypoint objects with the caller.
                waypoints.add(new Waypoint(wp.name, wp.direction, wp.links));
            }
        }

        return true;
    }


    @Override
    public void setSectionInfo(NTRouteSection routeSection) {
        super.setSectionInfo(routeSection);
        // Throws ClassCastException if routeSection is another NTRouteSection subtype.
        TransitRouteSection section = (TransitRouteSection) routeSection;
        // The type goes in first, so the setWaypoints call inside resetData checks the incoming
        // section's type rather than this one's old type.
        resetData(section.transitType, section.waypoints, section.locations);
    }

    @Override
    public void setPriority(int priority) {
        // no use.
    }

    /**
     * 使用しません.
     */
    @Deprecated
    @Override
    public int getPriority() {
        // Always 0, because setPriority discards its argument.
        return 0;
    }

    @Override
    public TransportType getTransportType() {
        return TransportType.PUBLIC_TRANSPORT;
    }
}

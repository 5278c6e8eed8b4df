/*
 * Record of one road passed on a route, filled only through package-private setters from a section
 * index, a location and an NTNvRoutePassedRoad.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;

public class PassedRoadInfo {

    private int sectionIndex;
    private int linkId;
    private int nodeId;
    private int passedDistance;
    private NTGeoLocation location;

    void setSectionIndex(int index) {
        this.sectionIndex = index;
    }

    void setLocation(NTGeoLocation location) {
        this.location = location;
    }

    /**
     * Copies the road id into linkId, the start link index into nodeId and the end link index into
     * passedDistance.
     */
    void setPassedRoad(NTNvRoutePassedRoad passedRoad) {
        this.linkId = passedRoad.getRoadId();
        this.nodeId = passedRoad.getStartLinkIndex();
        this.passedDistance = passedRoad.getEndLinkIndex();
    }
}

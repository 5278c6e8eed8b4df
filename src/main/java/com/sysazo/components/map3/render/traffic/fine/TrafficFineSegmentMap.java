/*
 * Sorts segments into one group per detailed road class, creating a group when the first segment
 * of a class arrives. The layer reads groups by class through getGroup, and clear destroys them
 * all. None of these methods is synchronized.
 */
package com.sysazo.components.map3.render.traffic.fine;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.HashMap;
import java.util.Map;

public class TrafficFineSegmentMap {

    private Map<MapScaleUtils.RoadClass, TrafficFineSegmentGroup> segmentGroupMap = new HashMap<>();

    public TrafficFineSegmentGroup getGroup(MapScaleUtils.RoadClass type) {
        // Returns null for a class with no segments; the layer skips null groups.
        return segmentGroupMap.get(type);
    }

    /**
     * Destroys every group, and through it every segment, before emptying the map. A map still
     * registered with a layer then has no groups to draw.
     */
    public void clear() {
        for (Map.Entry<MapScaleUtils.RoadClass, TrafficFineSegmentGroup> entry : segmentGroupMap.entrySet()) {
            entry.getValue().destroy();
        }
        segmentGroupMap.clear();
    }

    public void addSegment(TrafficFineSegment segment) {
        // HashMap accepts a null key, so segments without traffic data share one null-keyed group.
        if (segmentGroupMap.containsKey(segment.getDetailRoadType())) {
            segmentGroupMap.get(segment.getDetailRoadType()).addSegment(segment);
        } else {
            TrafficFineSegmentGroup group = new TrafficFineSegmentGroup();
            group.addSegment(segment);
            segmentGroupMap.put(segment.getDetailRoadType(), group);
        }
    }

    public boolean hasGroups() {
        return !segmentGroupMap.isEmpty();
    }
}

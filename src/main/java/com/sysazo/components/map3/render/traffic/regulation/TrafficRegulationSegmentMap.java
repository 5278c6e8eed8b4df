/*
 * Sorts regulation segments into one group per road grade, creating a group on the first segment
 * of each grade. The layer reads the groups by grade, and clear destroys them. None of these
 * methods is synchronized.
 */
package com.sysazo.components.map3.render.traffic.regulation;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.HashMap;
import java.util.Map;

public class TrafficRegulationSegmentMap {

    private Map<MapScaleUtils.RoadGrade, TrafficRegulationSegmentGroup> segmentGroupMap = new HashMap<>();

    public TrafficRegulationSegmentGroup getGroup(MapScaleUtils.RoadGrade roadType) {
        // Returns null for a grade with no segments; drawRoadType skips it.
        return this.segmentGroupMap.get(roadType);
    }

    public void clear() {
        // Each group is destroyed before the map is emptied, so the native data is released rather
        // than just dropped.
        for (Map.Entry<MapScaleUtils.RoadGrade, TrafficRegulationSegmentGroup> entry : segmentGroupMap.entrySet()) {
            entry.getValue().destroy();
        }
        this.segmentGroupMap.clear();
    }

    public void addSegment(TrafficRegulationSegment segment) {
        // A null grade is a valid HashMap key, so segments without data form their own group.
        if (this.segmentGroupMap.containsKey(segment.getRoadType())) {
            this.segmentGroupMap.get(segment.getRoadType()).addSegment(segment);
        } else {
            TrafficRegulationSegmentGroup group = new TrafficRegulationSegmentGroup();
            group.addSegment(segment);
            this.segmentGroupMap.put(segment.getRoadType(), group);
        }
    }
}

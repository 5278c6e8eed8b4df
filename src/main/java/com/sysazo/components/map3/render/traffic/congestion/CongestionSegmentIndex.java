/*
 * Sorts congestion segments into groups by road class, then congestion level, and creates a group
 * the first time a level appears for a class. Every road class keeps an inner map, so lookups skip
 * null checks; clearAll destroys each group before rebuilding empty maps.
 */
package com.sysazo.components.map3.render.traffic.congestion;

import com.sysazo.components.map3.common.MapScaleUtils.CongestionLevel;
import com.sysazo.components.map3.common.MapScaleUtils.RoadClass;

import java.util.HashMap;
import java.util.Map;

/**
 * 渋滞線インデックス
 */
public class CongestionSegmentIndex {

    private Map<RoadClass, Map<CongestionLevel, CongestionSegmentGroup>> groupTable;

    public CongestionSegmentIndex() {
        groupTable = new HashMap<>();
        for(RoadClass type : RoadClass.values()) {
            groupTable.put(type, new HashMap<>());
        }
    }

    /**
     * Returns the stored inner map itself, so the caller's changes alter the index.
     */
    public Map<CongestionLevel, CongestionSegmentGroup> getGroups(RoadClass type) {
        return groupTable.get(type);
    }

    public void clearAll() {
        for(Map.Entry<RoadClass, Map<CongestionLevel, CongestionSegmentGroup>> e1 : groupTable.entrySet()) {
            for(Map.Entry<CongestionLevel, CongestionSegmentGroup> e2 : e1.getValue().entrySet()) {
                e2.getValue().destroyAll();
            }
        }
        // Putting fresh inner maps back keeps every road class present after clearing.
        groupTable.clear();
        for(RoadClass type : RoadClass.values()) {
            groupTable.put(type, new HashMap<>());
        }
    }

    public void addSegment(CongestionSegment segment) {
        // A null road type finds no inner map, and the next line then throws.
        Map<CongestionLevel, CongestionSegmentGroup> groups = groupTable.get(segment.getRoadType());
        CongestionLevel jamType = segment.getJamType();
        if (!groups.containsKey(jamType)) {
            groups.put(jamType, new CongestionSegmentGroup());
        }
        groups.get(jamType).addSegment(segment);
    }

    public void setAllVisible(boolean visible) {
        for(Map.Entry<RoadClass, Map<CongestionLevel, CongestionSegmentGroup>> e1 : groupTable.entrySet()) {
            for(Map.Entry<CongestionLevel, CongestionSegmentGroup> e2 : e1.getValue().entrySet()) {
                // Only groups that already exist receive the flag.
                e2.getValue().setVisible(visible);
            }
        }
    }
}

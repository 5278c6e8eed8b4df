/*
 * Pairs a list of regulation labels with a regulation segment map, both possibly null, and hands
 * each out through a getter.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import com.sysazo.components.map3.render.icon.TrafficRegulationLabel;
import com.sysazo.components.map3.render.traffic.regulation.TrafficRegulationSegmentMap;

import java.util.List;

public class NTTrafficRegulationItem {

    private TrafficRegulationSegmentMap mSegmentGroup;

    private List<TrafficRegulationLabel> mLabelList;

    public NTTrafficRegulationItem(List<TrafficRegulationLabel> labelList, TrafficRegulationSegmentMap segmentGroup) {
        mLabelList = labelList;
        mSegmentGroup = segmentGroup;
    }

    /**
     * Only the segment map is cleared; the label list is left as it was.
     */
    public void destroy() {
        if (mSegmentGroup != null) {
            mSegmentGroup.clear();
        }
    }

    /**
     * Returns the whole segment map held by this item.
     */
    public TrafficRegulationSegmentMap getRegulationItem() {
        return mSegmentGroup;
    }

    public List<TrafficRegulationLabel> getRegulationLabelList() {
        return mLabelList;
    }
}

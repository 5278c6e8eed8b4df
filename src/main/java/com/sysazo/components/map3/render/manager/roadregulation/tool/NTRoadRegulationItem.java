/*
 * Groups one stroke segment with the labels drawn for it, for a single road regulation. Label
 * access and destroy are synchronized on the item, while the segment getter and setter are not.
 * destroy empties the label list and releases the segment once.
 */
package com.sysazo.components.map3.render.manager.roadregulation.tool;

import com.sysazo.components.map3.render.icon.RoadRegulationLabel;
import com.sysazo.components.map3.render.stroke.StrokeSegment;

import java.util.ArrayList;
import java.util.List;

public class NTRoadRegulationItem {
    private StrokeSegment mRoadRegulationSegment;
    /**
     * Created empty in the constructor and never replaced, so the label methods never see null.
     */
    private List<RoadRegulationLabel> mRoadRegulatioLabelList;

    public NTRoadRegulationItem() {
        this.mRoadRegulatioLabelList = new ArrayList();
    }

    public synchronized void addRoadRegulationLabel(RoadRegulationLabel label) {
        this.mRoadRegulatioLabelList.add(label);
    }

    public synchronized void addRoadRegulationLabelList(List<RoadRegulationLabel> list) {
        this.mRoadRegulatioLabelList.addAll(list);
    }

    public synchronized void destroy() {
        this.mRoadRegulatioLabelList.clear();
        if (this.mRoadRegulationSegment != null) {
            // Nulling the field after destroy means a second destroy call skips the segment.
            this.mRoadRegulationSegment.destroy();
            this.mRoadRegulationSegment = null;
        }
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that reads it after this returns
     * is outside the item's lock.
     */
    public synchronized List<RoadRegulationLabel> getRoadRegulatioLabelList() {
        return this.mRoadRegulatioLabelList;
    }

    public StrokeSegment getRoadRegulationSegment() {
        return this.mRoadRegulationSegment;
    }

    public void setRoadRegulationSegment(StrokeSegment segment) {
        this.mRoadRegulationSegment = segment;
    }
}

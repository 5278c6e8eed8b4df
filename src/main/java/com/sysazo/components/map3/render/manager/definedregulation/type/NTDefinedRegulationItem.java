/*
 * Pairs a list of regulation labels with one stroke batch so that they can be handled as a single
 * item. Only the stroke batch is released by destroy, and the label list is stored and returned as
 * given.
 */
package com.sysazo.components.map3.render.manager.definedregulation.type;

import com.sysazo.components.map3.render.icon.RegulationLabel;
import com.sysazo.components.map3.render.e.stroke.StrokeBatch;

import java.util.List;

public class NTDefinedRegulationItem {
    private List<RegulationLabel> mLabelList;
    private StrokeBatch mMultiSegment;

    public NTDefinedRegulationItem(
            final List<RegulationLabel> iconList,
            final StrokeBatch multiSegment) {
        mLabelList = iconList;
        mMultiSegment = multiSegment;
    }

    /**
     * Null-checks the batch because the constructor accepts null; the labels are not touched here.
     */
    public void destroy() {
        if (mMultiSegment != null) {
            mMultiSegment.destroy();
        }
    }

    public List<RegulationLabel> getLabelList() {
        return mLabelList;
    }

    public StrokeBatch getMultiSegment() {
        return mMultiSegment;
    }
}

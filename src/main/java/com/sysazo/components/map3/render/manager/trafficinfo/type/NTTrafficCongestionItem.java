/*
 * Bundles the congestion segment groups for two sources, named VICS and probe, either of which may
 * be null, and applies teardown or a flag to both at once.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import com.sysazo.components.map3.render.traffic.congestion.CongestionSegmentIndex;

public class NTTrafficCongestionItem {

    private CongestionSegmentIndex mVicsSegmentGroup;
    private CongestionSegmentIndex mProbeSegmentGroup;

    public NTTrafficCongestionItem(CongestionSegmentIndex vicsSegmentGroup, CongestionSegmentIndex probeSegmentGroup) {
        mVicsSegmentGroup = vicsSegmentGroup;
        mProbeSegmentGroup = probeSegmentGroup;
    }

    /**
     * Clears each non-null group's contents, but the references stay set, so the getters go on
     * returning the emptied groups.
     */
    public void destroy() {
        if (mVicsSegmentGroup != null) {
            mVicsSegmentGroup.clearAll();
        }
        if (mProbeSegmentGroup != null) {
            mProbeSegmentGroup.clearAll();
        }
    }

    public CongestionSegmentIndex getProbeCongestionSegmentGroup() {
        return mProbeSegmentGroup;
    }

    public CongestionSegmentIndex getVicsCongestionSegmentGroup() {
        return mVicsSegmentGroup;
    }

    /**
     * Forwards the flag to setAllVisible on each non-null group; a null group is skipped.
     */
    public void setClickable(final boolean clickable) {
        if (mVicsSegmentGroup != null) {
            mVicsSegmentGroup.setAllVisible(clickable);
        }
        if (mProbeSegmentGroup != null) {
            mProbeSegmentGroup.setAllVisible(clickable);
        }
    }
}

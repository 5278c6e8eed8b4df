/*
 * Wraps a single, possibly null, fine segment map; destroy clears its contents but keeps the
 * reference, so the getter still returns the same emptied map.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import com.sysazo.components.map3.render.traffic.fine.TrafficFineSegmentMap;

public class NTTrafficFineItem {

    private TrafficFineSegmentMap mVicsFineSegmentGroup;

    public NTTrafficFineItem(TrafficFineSegmentMap vicsFineSegmentGroup) {
        mVicsFineSegmentGroup = vicsFineSegmentGroup;
    }

    public void destroy() {
        if (mVicsFineSegmentGroup != null) {
            mVicsFineSegmentGroup.clear();
        }
    }

    public TrafficFineSegmentMap getVicsFineSegmentGroup() {
        return mVicsFineSegmentGroup;
    }
}

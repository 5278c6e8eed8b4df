/*
 * A location segment that carries one fine traffic record, sets its own reduction parameters and
 * reports the detailed road class used to group it.
 */
package com.sysazo.components.map3.render.traffic.fine;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficFineData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class TrafficFineSegment extends NTNvLocationSegment {

    private NTTrafficFineData mTrafficData;

    public TrafficFineSegment(Context context, NTTrafficFineData trafficData) {
        mTrafficData = trafficData;

        // Scales with screen density: density 2.0 gives 6.0.
        setManhattanReduction(3.0f * context.getResources().getDisplayMetrics().density);
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

    /**
     * Returns null when there is no traffic data; TrafficFineSegmentMap then files the segment
     * under a null key, which the layer never looks up.
     */
    MapScaleUtils.RoadClass getDetailRoadType() {
        if (mTrafficData == null) {
            return null;
        }
        return mTrafficData.getDetailRoadType();
    }
}

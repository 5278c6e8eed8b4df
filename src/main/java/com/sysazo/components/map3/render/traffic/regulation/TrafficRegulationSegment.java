/*
 * A location segment carrying one traffic regulation record. It sets its reduction parameters and
 * reports the road grade used to group it.
 */
package com.sysazo.components.map3.render.traffic.regulation;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class TrafficRegulationSegment extends NTNvLocationSegment {

    private NTTrafficRegulationData trafficData;

    public TrafficRegulationSegment(Context context, NTTrafficRegulationData trafficData) {
        this.trafficData = trafficData;

        // Scales with screen density: density 3.0 gives 9.0.
        setManhattanReduction(3.0f * context.getResources().getDisplayMetrics().density);
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

    /**
     * Returns null without data; such segments are grouped under a null key that drawRoadType
     * never requests.
     */
    MapScaleUtils.RoadGrade getRoadType() {
        if (this.trafficData == null) {
            return null;
        }
        return this.trafficData.getRoadType();
    }
}

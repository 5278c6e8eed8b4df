/*
 * Declares what a traffic info manager offers: a map from regulation type to an Integer icon
 * value, handlers for clicks on a congestion segment (with the touched location) and on a
 * regulation label, and requests to invalidate and to update the result date.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.icon.TrafficRegulationLabel;
import com.sysazo.components.map3.render.traffic.congestion.CongestionSegment;

import java.util.Map;

public interface INTTrafficInfoManager {

    Map<MapScaleUtils.RegulationType, Integer> getRegulationIconMap();

    void onCongestionSegmentClick(CongestionSegment congestionSegment, NTGeoLocation nTGeoLocation);

    void onRegulationLabelClick(TrafficRegulationLabel trafficRegulationLabel);

    void requestInvalidate();

    void requestUpdateResultDate();
}

/*
 * Maps each restriction type to a single icon. getImageResource looks up the entry by the data's
 * type and lets that icon choose the image.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import com.sysazo.components.map3.common.MapScaleUtils.RestrictionType;

import java.util.HashMap;
import java.util.Map;

/**
 * 道路規制のアイコンマップ。
 */
public class NTRoadRegulationIconGroup {

    private final Map<RestrictionType, NTRoadRegulationIcon> mIconMap;


    public NTRoadRegulationIconGroup() {
        mIconMap = new HashMap<>();
    }

    public void addIcon(NTRoadRegulationIcon icon) {
        // Adding a second icon with the same type replaces the earlier one.
        mIconMap.put(icon.getRoadRegulationType(), icon);
    }

    public void clearIcon() {
        mIconMap.clear();
    }

    /**
     * Returns RESOURCE_UNDEFINE, which is -1, when the type has no entry, for example after
     * clearIcon.
     */
    public int getImageResource(NTRoadRegulationData data) {
        NTRoadRegulationIcon entry = mIconMap.get(data.getRegulationType());
        if (entry == null) {
            return NTRoadRegulationIcon.RESOURCE_UNDEFINE;
        }
        return entry.getTargetImageResource(data);
    }

    boolean hasIconType(RestrictionType regulationType) {
        if (mIconMap.containsKey(regulationType)) {
            return true;
        }
        return false;
    }

}

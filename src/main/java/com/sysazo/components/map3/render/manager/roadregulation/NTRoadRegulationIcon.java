/*
 * Binds one restriction type to a default image resource and an ordered list of detail icons.
 * getTargetImageResource returns the image of the first detail icon whose isTarget accepts the
 * data, and otherwise the default image.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import com.sysazo.components.map3.common.MapScaleUtils.RestrictionType;

import java.util.ArrayList;
import java.util.List;

public class NTRoadRegulationIcon {

    /**
     * NTRoadRegulationIconGroup returns this value when no icon is registered for a type.
     */
    public static final int RESOURCE_UNDEFINE = -1;

    private final RestrictionType mRoadRegulationType;

    private final int mResId;

    private List<NTRoadRegulationDetailIcon> mDetailIconList;

    public NTRoadRegulationIcon(RestrictionType roadRegulationType, int resourceId) {
        mRoadRegulationType = roadRegulationType;
        mResId = resourceId;
        mDetailIconList = new ArrayList<>();
    }

    public void addDetailIcon(NTRoadRegulationDetailIcon detailIcon) {
        mDetailIconList.add(detailIcon);
    }

    public int getImageResource() {
        return mResId;
    }

    public RestrictionType getRoadRegulationType() {
        return mRoadRegulationType;
    }

    /**
     * Example: with detail icons [true→A, false→B], data without a time range yields B. An empty
     * list, or a list with no match, yields mResId.
     */
    int getTargetImageResource(NTRoadRegulationData data) {
        if (mDetailIconList.isEmpty()) {
            return mResId;
        }

        for (NTRoadRegulationDetailIcon detailIcon : mDetailIconList) {
            if (detailIcon.isTarget(data)) {
                return detailIcon.getImageResource();
            }
        }
        return mResId;
    }

}

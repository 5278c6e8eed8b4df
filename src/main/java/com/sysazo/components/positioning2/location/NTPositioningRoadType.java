/*
 * Groups the raw ROAD_TYPE values into three categories. convert tests GENERAL, then EXPRESS, and
 * returns OTHER for everything else. That covers the values in OTHER's own list, any unlisted
 * value and null. In the shown lists no value appears in two categories, so the order of the
 * checks does not change the result.
 */
package com.sysazo.components.positioning2.location;

/**
 * 道路種別
 */
public enum NTPositioningRoadType {

    GENERAL(
            NTRoadLinkPositionData.ROAD_TYPE.NATIONAL,
            NTRoadLinkPositionData.ROAD_TYPE.LOCAL_MAIN,
            NTRoadLinkPositionData.ROAD_TYPE.UPGRADE_OVER_NWLV3,
            NTRoadLinkPositionData.ROAD_TYPE.PREFECTURE,
            NTRoadLinkPositionData.ROAD_TYPE.UPGRADE,
            NTRoadLinkPositionData.ROAD_TYPE.UPGRADE_VICS,
            NTRoadLinkPositionData.ROAD_TYPE.GENERAL_MAIN,
            NTRoadLinkPositionData.ROAD_TYPE.GENERAL,
            NTRoadLinkPositionData.ROAD_TYPE.DETAIL,
            NTRoadLinkPositionData.ROAD_TYPE.UNSUPPORT
    ),

    /**
     * 高速道路(一般道路以外)
     */
    EXPRESS(
            NTRoadLinkPositionData.ROAD_TYPE.NATIONAL_EXPRESSWAY,
            NTRoadLinkPositionData.ROAD_TYPE.URBAN_EXPRESSWAY
    ),

    /** その他 */
    OTHER(
            NTRoadLinkPositionData.ROAD_TYPE.UNUSE1,
            NTRoadLinkPositionData.ROAD_TYPE.FERRY,
            NTRoadLinkPositionData.ROAD_TYPE.UNUSE2,
            NTRoadLinkPositionData.ROAD_TYPE.UNUSE3
    );


    /**
     * These are the raw types each category covers. equal compares against them by identity.
     */
    public final NTRoadLinkPositionData.ROAD_TYPE[] mRawRoadTypes;

    NTPositioningRoadType(NTRoadLinkPositionData.ROAD_TYPE... types) {
        mRawRoadTypes = types;
    }

    boolean equal(NTRoadLinkPositionData.ROAD_TYPE type) {
        // A linear scan of the array. A null type matches nothing and returns false.
        for (NTRoadLinkPositionData.ROAD_TYPE roadType : mRawRoadTypes) {
            if (roadType == type) {
                return true;
            }
        }
        return false;
    }

    static NTPositioningRoadType convert(NTRoadLinkPositionData.ROAD_TYPE type) {
        // For example, URBAN_EXPRESSWAY fails the GENERAL check and matches EXPRESS. FERRY fails
        // both checks and falls through to OTHER.
        if (GENERAL.equal(type)) {
            return GENERAL;
        }
        if (EXPRESS.equal(type)) {
            return EXPRESS;
        }
        return OTHER;
    }

}

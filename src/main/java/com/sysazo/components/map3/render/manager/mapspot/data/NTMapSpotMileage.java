/*
 * Wraps one nullable mileage value, fixed at construction and returned unchanged by
 * getMileageInfo.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * 走行距離情報
 */
public class NTMapSpotMileage {

    private Integer mMileageInfo;

    public NTMapSpotMileage(Integer mileageInfo) {
        mMileageInfo = mileageInfo;
    }

    /**
     * 走行距離の取得
     * @return 走行距離
     */
    public Integer getMileageInfo() {
        return mMileageInfo;
    }
}

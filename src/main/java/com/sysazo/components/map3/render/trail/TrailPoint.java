/*
 * A trail sample holding its own NTGeoLocation, built from the given one, plus the distance from
 * the previous point (0 for the first), which TrailRenderer sums.
 */
package com.sysazo.components.map3.render.trail;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 移動軌跡用の点.
 */
public class TrailPoint {
    private NTGeoLocation location;

    private int weight; // 重み(ポイント同士の距離)

    public TrailPoint(NTGeoLocation location, int weight) {
        this.location = new NTGeoLocation(location);
        this.weight = weight;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public int getWeight() {
        return weight;
    }
}

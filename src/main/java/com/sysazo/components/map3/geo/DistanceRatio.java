/*
 * Holds a Distance together with a float ratio, set once in the constructor and only read
 * afterward; neither value is range-checked.
 */
package com.sysazo.components.map3.geo;

/**
 * 距離と比率の組。
 */
public class DistanceRatio {

    private Distance distance;
    private float ratio;

    /**
     * コンストラクタ。
     * @param distance 距離.
     * @param ratio 比率.
     */
    public DistanceRatio(Distance distance, float ratio) {
        this.distance = distance;
        this.ratio = ratio;
    }

    public Distance getDistance() {
        return distance;
    }

    public float getRatio() {
        return ratio;
    }

}

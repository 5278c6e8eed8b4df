/*
 * Plain holder of sizes for drawing congestion lines: inner and outer widths, offsets and
 * variations for ordinary and express roads, plus dash intervals, all public and set by callers.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

/**
 * 渋滞線のサイズパラメータ.
 */
public class NTTrafficCongestionLineSizeParam {
    public float ordinaryInWidth;
    public float ordinaryOutWidth;
    public float expressInWidth;
    public float expressOutWidth;
    public float ordinaryOffset;
    public float ordinaryVariation;
    public float expressOffset;
    public float expressVariation;
    public float[] dashIntervals;
}

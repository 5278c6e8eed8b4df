/*
 * Plain holder of sizes for drawing regulation lines: inner and outer widths, offsets and
 * variations for ordinary and express roads, all public and set by callers.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

/**
 * 規制線のサイズパラメータ.
 */
public class NTTrafficRegulationLineSizeParam {
    public float ordinaryInWidth;
    public float ordinaryOutWidth;
    public float expressInWidth;
    public float expressOutWidth;
    public float ordinaryOffset;
    public float ordinaryVariation;
    public float expressOffset;
    public float expressVariation;
}

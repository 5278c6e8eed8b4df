/*
 * Immutable pair of line colours, base and background, for traffic regulation lines.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

public class NTTrafficRegulationLineColorParam {
    /**
     * Marks an unset colour; the no-argument constructor assigns it to both fields.
     */
    public static final int UNDEFINE_COLOR = Integer.MIN_VALUE;
    public final int baseColor;
    public final int backgroundColor;

    public NTTrafficRegulationLineColorParam() {
        this(UNDEFINE_COLOR, UNDEFINE_COLOR);
    }

    public NTTrafficRegulationLineColorParam(int baseColor, int backgroundColor) {
        this.baseColor = baseColor;
        this.backgroundColor = backgroundColor;
    }
}

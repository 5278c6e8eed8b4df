/*
 * Bundles fixed colors for a traffic congestion line, one per traffic level plus a background,
 * with UNDEFINE_COLOR marking a color that was not given.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

public class NTTrafficCongestionLineColorParam {
    public static final int UNDEFINE_COLOR = Integer.MIN_VALUE;
    public final int backgroundColor;
    public final int congestionColor;
    public final int fineColor;
    public final int jamColor;
    public final int superCongestionColor;

    public NTTrafficCongestionLineColorParam() {
        // All five colors end up as UNDEFINE_COLOR.
        this(UNDEFINE_COLOR, UNDEFINE_COLOR, UNDEFINE_COLOR, UNDEFINE_COLOR);
    }

    public NTTrafficCongestionLineColorParam(int superCongestionColor, int jamColor, int fineColor, int backgroundColor) {
        // With no separate congestion color given, the super congestion color is used for it too.
        this(superCongestionColor, superCongestionColor, jamColor, fineColor, backgroundColor);
    }

    public NTTrafficCongestionLineColorParam(int superCongestionColor, int congestionColor, int jamColor, int fineColor, int backgroundColor) {
        this.superCongestionColor = superCongestionColor;
        this.congestionColor = congestionColor;
        this.jamColor = jamColor;
        this.fineColor = fineColor;
        this.backgroundColor = backgroundColor;
    }
}

/*
 * Describes a road regulation line drawn as an inner and an outer line, each with a color and a
 * pixel width. Widths are fixed when the object is built, from base sizes times the display
 * density, and package-level getters pass the four values to other classes in the same package.
 */
package com.sysazo.components.map3.render.manager.roadregulation.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

public class NTRoadRegulationLineStyle {
    private static final int DEFAULT_IN_COLOR = Color.rgb(40, 40, 40);
    private static final float DEFAULT_IN_WIDTH = 3.5f;
    private static final int DEFAULT_OUT_COLOR = Color.rgb(255, 255, 255);
    private static final float DEFAULT_OUT_WIDTH = 1.8f;
    protected Context mContext;
    private int mInColor;
    private float mInWidth;
    private int mOutColor;
    private float mOutWidth;

    public NTRoadRegulationLineStyle(Context context) {
        // Falls back to a dark gray inner color and a white outer color.
        this(context, DEFAULT_IN_COLOR, DEFAULT_OUT_COLOR);
    }

    public NTRoadRegulationLineStyle(Context context, int inColor, int outColor) {
        this.mContext = context;
        DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
        this.mInColor = inColor;
        this.mOutColor = outColor;
        // For example, at a density of 2.0 the inner width becomes 7.0 pixels and the outer 3.6
        // pixels; later density changes are not picked up.
        this.mInWidth = DEFAULT_IN_WIDTH * metrics.density;
        this.mOutWidth = DEFAULT_OUT_WIDTH * metrics.density;
    }

    int getInColor() {
        return this.mInColor;
    }

    float getInLineWidth() {
        return this.mInWidth;
    }

    int getOutColor() {
        return this.mOutColor;
    }

    float getOutLineWidth() {
        return this.mOutWidth;
    }
}

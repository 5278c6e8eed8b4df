/*
 * Holds three ARGB colors for an overlay's fill, stroke and border. The builder starts from
 * defaults, so callers set only the colors they change, and build() passes the current values to
 * the constructor.
 */
package com.sysazo.components.map3.geo;

import android.graphics.Color;

public class OverlayStyle {

    /**
     * Fill and stroke default to the same color at alpha 30 of 255, which is mostly transparent.
     * The border uses the same RGB at alpha 140, so it stands out more.
     */
    private static final int DEFAULT_FILL_COLOR = Color.argb(30, 0, 64, 255);
    private static final int DEFAULT_STROKE_COLOR = Color.argb(30, 0, 64, 255);
    private static final int DEFAULT_BORDER_COLOR = Color.argb(140, 0, 64, 255);

    private final int fillColor;

    private final int strokeColor;

    private final int borderColor;

    public OverlayStyle(int fillColor, int strokeColor, int borderColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.borderColor = borderColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public static OverlayStyleBuilder builder() {
        return new OverlayStyleBuilder();
    }

    public static final class OverlayStyleBuilder {
        private int fillColor = DEFAULT_FILL_COLOR;
        private int strokeColor = DEFAULT_STROKE_COLOR;
        private int borderColor = DEFAULT_BORDER_COLOR;

        public OverlayStyleBuilder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public OverlayStyleBuilder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public OverlayStyleBuilder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        /**
         * Returns a new style on each call, so the builder can be reused.
         */
        public OverlayStyle build() {
            return new OverlayStyle(fillColor, strokeColor, borderColor);
        }
    }
}

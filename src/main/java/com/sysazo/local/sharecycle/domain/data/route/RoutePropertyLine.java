/*
 * Holds one line style for drawing as an immutable value: three string fields plus a primitive
 * float opacity. equals and hashCode both treat opacity by its float bits, so they stay consistent
 * for every float value.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import java.util.Objects;

public final class RoutePropertyLine {
    private final String line_style;
    private final String color;
    private final String width;
    /**
     * opacity is a primitive float, so it can never be null. No range is checked on it.
     */
    private final float opacity;

    public RoutePropertyLine(String line_style, String color,
                             String width, float opacity) {
        this.line_style = line_style;
        this.color = color;
        this.width = width;
        this.opacity = opacity;
    }

    public String getLine_style() {
        return line_style;
    }

    public String getColor() {
        return color;
    }

    public String getWidth() {
        return width;
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoutePropertyLine)) {
            return false;
        }
        RoutePropertyLine that = (RoutePropertyLine) other;
        // Float.compare treats NaN as equal to NaN, and 0.0f and -0.0f as different. This matches
        // the floatToIntBits call in hashCode.
        return Objects.equals(this.line_style, that.line_style) &&
                Objects.equals(this.color, that.color) &&
                Objects.equals(this.width, that.width) &&
                Float.compare(this.opacity, that.opacity) == 0;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = 31 * hash + ((line_style != null) ? line_style.hashCode() : 0);
        hash = 31 * hash + ((color != null) ? color.hashCode() : 0);
        hash = 31 * hash + ((width != null) ? width.hashCode() : 0);
        // floatToIntBits yields the same bits for every NaN and distinct bits for 0.0f and -0.0f.
        // This keeps the hash in step with equals.
        hash = 31 * hash + Float.floatToIntBits(opacity);
        return hash;
    }

    @Override
    public String toString() {
        return "RoutePropertyLine(line_style=" + line_style +
                ", color=" + color +
                ", width=" + width +
                ", opacity=" + opacity +
                ")";
    }
}

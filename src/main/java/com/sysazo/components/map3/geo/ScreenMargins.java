/*
 * Holds four immutable margins in pixels, measured inward from the left, top, right and bottom
 * edges of the screen. Values are stored as given with no range check, so negative margins pass
 * through.
 */
package com.sysazo.components.map3.geo;

/**
 * 画面端からの余白（ピクセル）.
 */
public class ScreenMargins {

    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public ScreenMargins(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}

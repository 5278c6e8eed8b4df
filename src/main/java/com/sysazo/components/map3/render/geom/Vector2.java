/*
 * Mutable 2D point extending Android's PointF, adding distance, rotation, normalization and angle
 * helpers. Mutating methods change this instance and return it, so calls can be chained.
 */
package com.sysazo.components.map3.render.geom;

import android.graphics.PointF;

public class Vector2 extends PointF {

    public Vector2() {
        super();
    }

    public Vector2(float x, float y) {
        super(x, y);
    }

    public Vector2(Vector2 other) {
        x = other.x;
        y = other.y;
    }

    public float distanceSquared(float ox, float oy) {
        final float dx = x - ox;
        final float dy = y - oy;
        return dx * dx + dy * dy;
    }

    /**
     * Rotates in place about the origin with the standard rotation matrix; both new coordinates
     * are computed before either is written back.
     */
    public Vector2 rotate(float degrees) {
        final double rad = degrees * 0.017453294F;
        final float cos = (float) Math.cos(rad);
        final float sin = (float) Math.sin(rad);

        final float newX = this.x * cos - this.y * sin;
        final float newY = this.x * sin + this.y * cos;

        this.x = newX;
        this.y = newY;

        return this;
    }

    public Vector2 copyFrom(Vector2 other) {
        this.x = other.x;
        this.y = other.y;
        return this;
    }

    /**
     * A zero-length vector is left unchanged rather than divided by zero.
     */
    public Vector2 normalize() {
        final float len = length();
        if (len != 0) {
            this.x /= len;
            this.y /= len;
        }
        return this;
    }

    public Vector2 subtract(Vector2 other) {
        this.x -= other.x;
        this.y -= other.y;
        return this;
    }

    /**
     * Maps the atan2 range into [0, 360); for example (0, -1) gives -90, which is returned as 270.
     */
    public float angle() {
        final float angle = (float) Math.atan2(y, x) * 57.295776F;
        if (angle < 0) {
            return angle + 360;
        }
        return angle;
    }
}

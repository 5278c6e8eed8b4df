/*
 * Axis-aligned rectangle stored as a mutable corner position plus width and height; setBounds
 * reuses the existing Vector2 instead of allocating a new one.
 */
package com.sysazo.components.map3.render.geom;

public class BoundingBox {

    public Vector2 position;

    public float width;

    public float height;

    public BoundingBox(float x, float y, float width, float height) {
        this.position = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }

    public void setBounds(float x, float y, float width, float height) {
        this.position.set(x, y);
        this.width = width;
        this.height = height;
    }
}

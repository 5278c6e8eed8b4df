/*
 * Tests whether a point lies inside a BoundingBox, counting points exactly on any edge as inside.
 */
package com.sysazo.components.map3.render.geom;

public class BoundsUtil {

    public static boolean contains(BoundingBox c, Vector2 p) {
        return c.position.x <= p.x && c.position.x + c.width >= p.x
                && c.position.y <= p.y && c.position.y + c.height >= p.y;
    }
}

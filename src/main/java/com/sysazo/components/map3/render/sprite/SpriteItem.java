/*
 * Copies one marker's geographic location and pixel position into new objects when constructed.
 * Angle, width and height are still read from the marker on every call.
 */
package com.sysazo.components.map3.render.sprite;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.overlay.marker.ShiftedPointMarker;
import com.sysazo.components.map3.render.geom.Vector2;

public class SpriteItem {

    private ShiftedPointMarker state;

    private final NTGeoLocation location;

    private final Vector2 screenPoint;

    public SpriteItem(ShiftedPointMarker state) {
        this.state = state;
        this.location = new NTGeoLocation(state.getAnnotationData().getLat(), state.getAnnotationData().getLon());
        this.screenPoint = new Vector2(state.getPixel().x, state.getPixel().y);
    }

    int getAngle2() {
        return state.getAnnotationData().getAngle();
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public Vector2 getScreenPoint() {
        return screenPoint;
    }

    /**
     * Returns the marker's anchor X, and getHeight returns its scale; SpriteLayer multiplies both
     * into each sprite's scale.
     */
    public float getWidth() {
        return state.getAnchorX();
    }

    public float getHeight() {
        return state.getScale();
    }
}

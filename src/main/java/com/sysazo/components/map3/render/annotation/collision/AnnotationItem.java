/*
 * Wraps one bitmap marker for collision-checked drawing. It takes the marker's geographic position
 * and pixel offset when built, and reports the marker's anchor values and scale as its size. It
 * lazily turns the marker's bitmap into a GL texture that the layer draws and later releases.
 */
package com.sysazo.components.map3.render.annotation.collision;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.overlay.marker.BitmapMarker;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.texture.GlTexture;

import javax.microedition.khronos.opengles.GL11;

public class AnnotationItem {
    private final NTGeoLocation location;
    private boolean visible;
    private final Vector2 offset;
    private BitmapMarker source;
    private GlTexture model;

    public AnnotationItem(BitmapMarker source) {
        this.source = source;
        this.location = new NTGeoLocation(source.getAnnotationData().getLat(), source.getAnnotationData().getLon());
        this.offset = new Vector2(source.getPixel().x, source.getPixel().y);
    }

    public GlTexture getModel() {
        return model;
    }

    public void release(GL11 gl) {
        if (model != null) {
            model.release(gl);
        }
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Goes through the source markers' equals, so two items built from the same marker share a
     * source; the layer applies its distance rule only between such items.
     */
    boolean sharesSourceWith(AnnotationItem other) {
        return source.equals(other.source);
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public void loadModel(GL11 gl) {
        // The bitmap is recycled right after upload, so this must run at most once per item; the
        // layer calls it only while getModel() is still null.
        model = new GlTexture(gl, source.getBitmap());
        source.recycleBitmap();
    }

    public Vector2 getOffset() {
        return offset;
    }

    public float getWidth() {
        return source.getAnchorX();
    }

    public float getHeight() {
        return source.getAnchorY();
    }

    public float getScale() {
        return source.getScale();
    }

    boolean isVisible() {
        return visible;
    }
}

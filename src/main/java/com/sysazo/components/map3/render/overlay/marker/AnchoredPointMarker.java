/*
 * Immutable point marker carrying a pixel position, anchor, scale and annotation data, built
 * through a fluent builder whose setters can be chained in any order before build. Fields not set
 * on the builder keep Java defaults: null for objects and 0 for floats, so an unset scale is 0.
 */
package com.sysazo.components.map3.render.overlay.marker;

import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class AnchoredPointMarker implements AnnotatedItem
{
    private final PointF position;
    private final Point pixel;
    private final float anchorX;
    private final float anchorY;
    private final float scale;
    private final INTMapAnnotationData annotationData;

    public static class AnchoredPointMarkerBuilder
    {

        private PointF position;
        private Point pixel;
        private INTMapAnnotationData annotationData;
        /**
         * anchorX and anchorY are public, so they can also be assigned directly without the
         * setters.
         */
        public float anchorX;
        public float anchorY;
        private float scale;

        public AnchoredPointMarkerBuilder setAnchorX(final float anchorX)
        {
            this.anchorX = anchorX;
            return this;
        }

        public AnchoredPointMarkerBuilder setPixel(final Point pixel)
        {
            this.pixel = pixel;
            return this;
        }

        public AnchoredPointMarkerBuilder setPosition(final PointF position)
        {
            this.position = position;
            return this;
        }

        public AnchoredPointMarkerBuilder setAnnotationData(final INTMapAnnotationData _annotationData)
        {
            this.annotationData = _annotationData;
            return this;
        }

        /**
         * Each call makes a new marker from the builder's current state, so one builder can
         * produce several markers.
         */
        public AnchoredPointMarker build()
        {
            return new AnchoredPointMarker(this);
        }

        public AnchoredPointMarkerBuilder setAnchorY(final float anchorY)
        {
            this.anchorY = anchorY;
            return this;
        }

        public AnchoredPointMarkerBuilder setScale(final float scale)
        {
            this.scale = scale;
            return this;
        }
    }


    /**
     * Later changes to the builder do not affect this marker, but the Point, PointF and annotation
     * objects are shared by reference.
     */
    private AnchoredPointMarker(final com.sysazo.components.map3.render.overlay.marker.AnchoredPointMarker.AnchoredPointMarkerBuilder markerBuilder)
    {
        this.position   = markerBuilder.position;
        this.pixel      = markerBuilder.pixel;
        this.anchorX    = markerBuilder.anchorX;
        this.anchorY    = markerBuilder.anchorY;
        this.scale      = markerBuilder.scale;
        this.annotationData = markerBuilder.annotationData;
    }

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    public Point getPixel(){
        return pixel;
    }
    public float getAnchorX(){
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getScale() {
        return scale;
    }
}

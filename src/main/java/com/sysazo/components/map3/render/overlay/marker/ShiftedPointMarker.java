/*
 * Immutable point marker with pixel position, anchor, scale and annotation data, built through a
 * chainable builder the same way as the anchored marker, but with a public constructor. Builder
 * fields left unset stay null or 0.
 */
package com.sysazo.components.map3.render.overlay.marker;

import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class ShiftedPointMarker implements AnnotatedItem {
    private final PointF position;
    private final Point pixel;
    private final float anchorX;
    private final float anchorY;
    private final float scale;
    private final INTMapAnnotationData annotationData;

    public static class ShiftedPointMarkerBuilder {

        private PointF position;
        private Point pixel;
        private INTMapAnnotationData annotationData;
        /**
         * anchorX and anchorY are public, so they can be assigned without the setters.
         */
        public float anchorX;
        public float anchorY;
        private float scale;

        public ShiftedPointMarkerBuilder setAnchorX(final float anchorX) {
            this.anchorX = anchorX;
            return this;
        }

        public ShiftedPointMarkerBuilder setPixel(final Point pixel) {
            this.pixel = pixel;
            return this;
        }

        public ShiftedPointMarkerBuilder setPosition(final PointF position) {
            this.position = position;
            return this;
        }

        public ShiftedPointMarkerBuilder setAnnotationData(final INTMapAnnotationData _annotationData) {
            this.annotationData = _annotationData;
            return this;
        }

        public ShiftedPointMarker build() {
            return new ShiftedPointMarker(this);
        }

        public ShiftedPointMarkerBuilder setAnchorY(final float anchorY) {
            this.anchorY = anchorY;
            return this;
        }

        public ShiftedPointMarkerBuilder setScale(final float scale) {
            this.scale = scale;
            return this;
        }
    }


    /**
     * Takes the builder's values at this moment; the Point, PointF and annotation objects are
     * shared, not copied.
     */
    public ShiftedPointMarker(final ShiftedPointMarkerBuilder markerBuilder) {
        this.position = markerBuilder.position;
        this.pixel = markerBuilder.pixel;
        this.anchorX = markerBuilder.anchorX;
        this.anchorY = markerBuilder.anchorY;
        this.scale = markerBuilder.scale;
        this.annotationData = markerBuilder.annotationData;
    }

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    public Point getPixel() {
        return pixel;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getScale() {
        return scale;
    }

}

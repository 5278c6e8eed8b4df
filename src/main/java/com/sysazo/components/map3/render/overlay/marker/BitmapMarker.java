/*
 * Marker holding a bitmap with pixel position, anchor, scale and annotation data, built through a
 * chainable builder. Its bitmap can be recycled to free memory. Two markers count as equal when
 * their annotation data match in appearance and code, whatever their bitmaps or positions.
 */
package com.sysazo.components.map3.render.overlay.marker;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class BitmapMarker implements AnnotatedItem {
    private Bitmap bitmap;
    private final PointF position;
    private final Point pixel;
    private final float anchorX;
    private final float anchorY;
    private final float scale;
    private final INTMapAnnotationData annotationData;

    public static class BitmapMarkerBuilder {

        private Bitmap bitmap;
        private PointF position;
        private Point pixel;
        private INTMapAnnotationData annotationData;
        private float anchorX;
        private float anchorY;
        private float scale;

        public BitmapMarkerBuilder setAnchorX(final float anchorX) {
            this.anchorX = anchorX;
            return this;
        }

        public BitmapMarkerBuilder setBitmap(final Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public BitmapMarkerBuilder setPixel(final Point pixel) {
            this.pixel = pixel;
            return this;
        }

        public BitmapMarkerBuilder setPosition(final PointF position) {
            this.position = position;
            return this;
        }

        public BitmapMarkerBuilder setAnnotationData(final INTMapAnnotationData _annotationData) {
            this.annotationData = _annotationData;
            return this;
        }

        public BitmapMarker build() {
            return new BitmapMarker(this);
        }

        public BitmapMarkerBuilder setAnchorY(final float anchorY) {
            this.anchorY = anchorY;
            return this;
        }

        public BitmapMarkerBuilder setScale(final float scale) {
            this.scale = scale;
            return this;
        }
    }


    /**
     * Public, so a marker can also be made directly from a builder, taking its values at that
     * moment.
     */
    public BitmapMarker(final BitmapMarkerBuilder markerBuilder) {
        this.bitmap = markerBuilder.bitmap;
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

    public Bitmap getBitmap(){
        return bitmap;
    }

    /**
     * Recycles only a live bitmap and then drops the reference, so getBitmap returns null
     * afterwards and a second call does nothing; a bitmap already recycled elsewhere stays
     * referenced.
     */
    public void recycleBitmap(){
        if(bitmap !=null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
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

    /**
     * Both markers must carry non-null annotation data; only appearance and ntj code take part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if(! (o instanceof BitmapMarker)){
            return false;
        }
        final INTMapAnnotationData otherAnnotationData = ((BitmapMarker) o).getAnnotationData();

        // A null appearance matches only null; a non-null one is compared with equals, so two null
        // appearances pass on to the code check.
        if(this.annotationData.getAppearance() == null && otherAnnotationData.getAppearance() !=  null ){
            return false;
        }
        if(this.annotationData.getAppearance() != null && !this.annotationData.getAppearance().equals(otherAnnotationData.getAppearance())){
            return false;
        }
        // The codes are compared with the != operator.
        if(this.annotationData.getNtjCode() != otherAnnotationData.getNtjCode()){
            return false;
        }
        return true;
    }
    public float getScale() {
        return scale;
    }
}

/*
 * Icon marker holding a bitmap, map position, draw order, visibility and clickability, plus a
 * texture sprite attached after construction. Width and height are read from the bitmap at build
 * time and stay fixed even after the bitmap is recycled.
 */
package com.sysazo.components.map3.render.overlay.marker;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;
import com.sysazo.components.map3.render.texture.TextureSprite;

public class IconMarker implements AnnotatedItem
{

    private TextureSprite texture;
    private Bitmap bitmap;
    private final int width;
    private final int height;


    private final PointF position;
    private final int zOrder;
    private final boolean visible;
    private final boolean clickable;
    private final INTMapAnnotationData annotationData;

    public static class IconMarkerBuilder
    {

        /**
         * The builder never assigns this, so a built marker's texture starts null until
         * setTexture.
         */
        private TextureSprite texture;
        private Bitmap bitmap;
        private PointF position;
        private INTMapAnnotationData annotationData;
        private int zOrder;
        private boolean visible;
        /**
         * visible and clickable stay false unless set.
         */
        private boolean clickable;

        public IconMarkerBuilder setZOrder(final int zOrder)
        {
            this.zOrder = zOrder;
            return this;
        }

        public IconMarkerBuilder setBitmap(final Bitmap bitmap)
        {
            this.bitmap = bitmap;
            return this;
        }

        public IconMarkerBuilder setPosition(final PointF position)
        {
            this.position = position;
            return this;
        }

        public IconMarkerBuilder setAnnotationData(final INTMapAnnotationData _annotationData)
        {
            this.annotationData = _annotationData;
            return this;
        }

        public IconMarkerBuilder setVisible(final boolean visible)
        {
            this.visible = visible;
            return this;
        }

        public IconMarker build()
        {
            return new IconMarker(this);
        }

        public IconMarkerBuilder setClickable(final boolean clickable)
        {
            this.clickable = clickable;
            return this;
        }

    }


    private IconMarker(final IconMarkerBuilder markerBuilder)
    {
        this.texture = markerBuilder.texture;
        this.bitmap = markerBuilder.bitmap;
        // The builder must have a bitmap set, or reading its size throws NullPointerException.
        this.width   = bitmap.getWidth();
        this.height  = bitmap.getHeight();
        this.position   = markerBuilder.position;
        this.zOrder     = markerBuilder.zOrder;
        this.visible    = markerBuilder.visible;
        this.clickable  = markerBuilder.clickable;
        this.annotationData = markerBuilder.annotationData;
    }

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    public void setTexture(TextureSprite texture) {
        this.texture = texture;
    }

    public TextureSprite getTexture() {
        return texture;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    /**
     * Recycles only a live bitmap and then clears the reference; getWidth and getHeight keep their
     * values.
     */
    public void recycleBitmap(){
        if(bitmap !=null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public PointF getPosition() {
        return position;
    }

    public int getZOrder() {
        return zOrder;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

}

/*
 * Holds one scale distance and, once createTexture has run, a GL texture of that distance's text
 * drawn with the given fill and outline paints. Until a texture exists, draw does nothing and both
 * text sizes report 0.
 */
package com.sysazo.components.map3.render.scalebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;

import com.sysazo.components.map3.geo.Distance;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.texture.GlTexture;

import javax.microedition.khronos.opengles.GL11;

/**
 * ２５０ｍなど個々の表示スケールを描画する
 */
public class ScaleLabel {

    protected Context context;
    private GlTexture texture;
    private Distance distance;

    public ScaleLabel(Context context, Distance distance) {
        this.context = context;
        this.distance = distance;
    }

    public void releaseTexture(GL11 gl) {
        if (texture != null) {
            if (texture != null) {
                texture.release(gl);
            }
        }
    }

    /**
     * This replaces texture without releasing an earlier one, so callers check hasTexture first.
     * The bitmap is recycled as soon as the GlTexture constructor returns.
     */
    public void createTexture(GL11 gl, Paint textPaint, Paint outlinePaint) {
        Bitmap bmp = BitmapHelper.createTextBitmap(distance.toString(), textPaint, outlinePaint);
        texture = new GlTexture(gl, bmp, GL11.GL_LINEAR, GL11.GL_LINEAR);
        bmp.recycle();
    }

    public void draw(GL11 gl, NvGLCamera camera, PointF position) {
        if (texture != null) {
            texture.draw(gl, camera, position.x, position.y);
        }
    }

    public boolean hasTexture() {
        return texture != null;
    }

    /**
     * Forgets the texture without a GL call; hasTexture then returns false, so the next prepare
     * pass creates a new texture.
     */
    public void discardTexture() {
        texture = null;
    }

    public Distance getDistance() {
        return distance;
    }

    public float getTextWidth() {
        if (texture == null) {
            return 0;
        }
        return texture.getTextureWidth();
    }

    public float getTextHeight() {
        if (texture == null) {
            return 0;
        }
        return texture.getTextureHeight();
    }
}

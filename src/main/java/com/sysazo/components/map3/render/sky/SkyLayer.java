/*
 * Draws a bitmap resource as a 2D background across the camera's sky rectangle. setResourceId
 * marks the layer dirty and requests a redraw. drawContent then has loadTexture decode the bitmap
 * into a GlTexture, switches to an orthographic projection, draws a cropped part of the texture
 * over the sky rectangle and returns to the perspective projection.
 */
package com.sysazo.components.map3.render.sky;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.texture.GlTexture;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

/**
 * 空を描画します。
 */
public class SkyLayer extends BaseLayer {

    private final Context context;

    /**
     * -1 means no resource has been chosen, and loadTexture returns null while it stays so.
     */
    private int resourceId = -1;

    private GlTexture texture;
    /**
     * Set when the resource id changes and cleared once loadTexture has built the new texture.
     */
    private boolean dirty;

    public SkyLayer(final Context context, final RenderDataSource glDataSource) {
        super(glDataSource);
        this.context = context;
    }

    @Override
    public void initialize() {
        // Drops the texture reference without a GL release, so the next draw decodes the resource
        // again.
        texture = null;
    }

    public void setResourceId(final int resId) {
        // Setting the same id again neither marks the layer dirty nor redraws.
        if (resourceId == resId) {
            return;
        }

        resourceId = resId;
        dirty = true;

        redraw();
    }

    @Override
    public void prepare(final GL11 gl) {
        // Nothing
    }

    @Override
    public void release() {
        // Nothing
    }

    @Override
    protected void drawContent(final GL11 gl, final RenderDataSource glDataSource) {
        final NvGLCamera camera = glDataSource.getRenderer();
        final RectF skyRect = camera.getSkyRect();

        // With less than one pixel of sky height, nothing is loaded or drawn.
        if (skyRect.height() < 1) {
            return;
        }

        final GlTexture texture = loadTexture(gl);
        if (texture == null) {
            return;
        }

        camera.setProjectionOrtho2D();

        // テクスチャが空の領域より大きい場合、はみ出す分を除いて描画する。
        float y = 0;
        if (texture.getTextureHeight() > skyRect.height()) {
            y = texture.getTextureHeight() - skyRect.height();
        }

        float x = 0;
        if (texture.getTextureWidth() > skyRect.width()) {
            x = texture.getTextureWidth() - skyRect.width();
        }
        // Width is cropped evenly on both sides, height only from the start. A 512x256 texture
        // over a 400x200 sky samples a 400x200 area from (56, 56), drawn one pixel taller than the
        // sky.
        texture.drawTexture(gl, camera, x / 2, y, texture.getTextureWidth() - x, texture.getTextureHeight() - y,
                0, 0, skyRect.width(), skyRect.height() + 1, false);

        camera.setProjectionPerspective();
    }

    @Override
    protected boolean hitTestContent(final TouchState touch) {
        return false;
    }

    private GlTexture loadTexture(final GL11 gl) {
        if (dirty || texture == null) {
            if (resourceId == -1) {
                return null;
            }
            if (texture != null) {
                texture.release(gl);
            }
            texture = new GlTexture(gl, BitmapFactory.decodeResource(context.getResources(), resourceId));
            dirty = false;
        }
        return texture;
    }

}

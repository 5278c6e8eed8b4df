/*
 * Draws a bitmap supplied by a subclass as a screen-aligned textured sprite pinned to a geographic
 * location. The texture is built lazily inside render() from createBitmap(), and the bitmap is
 * recycled right after the TextureSprite is made from it. markDirty() only sets a flag, and the
 * next render() releases the old texture so a fresh one is built in the same frame. Each draw
 * switches the camera to orthographic 2D and then back to perspective.
 */
package com.sysazo.components.map3.render.layer.typhoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import javax.microedition.khronos.opengles.GL11;

public abstract class BitmapOverlay {

    private NTGeoLocation location;

    private TouchSprite sprite;

    private Context context;

    /**
     * Set by markDirty() and cleared only in render(), because releasing the sprite needs the gl
     * handle that only render() receives.
     */
    private boolean dirty = false;

    public BitmapOverlay(Context context, NTGeoLocation location) {
        this.context = context;
        this.location = location;
        sprite = new TouchSprite(Float.MIN_VALUE, Float.MIN_VALUE);
    }

    /**
     * Builds a whole bitmap just to measure it and then recycles it, so each call pays the full
     * creation cost; it returns 0 when the subclass has nothing to draw.
     */
    public int getHeight() {
        Bitmap bitmap = createBitmap(context);
        if (bitmap == null) return 0;

        int height = bitmap.getHeight();
        bitmap.recycle();
        return height;
    }

    protected abstract Bitmap createBitmap(Context context);

    public void setAnchor(MapScaleUtils.Alignment alignment) {
        sprite.setAnchor(alignment);
    }

    public void setPosition(Vector2 pos) {
        sprite.setOffset(pos);
    }

    public void initialize(GL11 gl) {
        // the sprite is created lazily in render()
    }

    public void render(GL11 gl, NTNvGLCamera renderer) {
        if (location == null) return;

        if (dirty) {
            sprite.release(gl);
            dirty = false;
        }

        // A new texture is built only when no sprite is current, for example on the first frame;
        // if createBitmap() returns null, nothing is drawn this frame and the next frame tries
        // again.
        if (sprite.getCurrentSprite() == null) {
            Bitmap bitmap = createBitmap(context);
            if (bitmap == null) return;

            sprite.setSprite(
                    new TextureSprite(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR),
                    TouchSprite.SpriteState.NORMAL);
            bitmap.recycle();
        }

        // worldToClient() yields screen pixels, which only line up under the orthographic
        // projection; perspective is restored so later layers draw in 3D as before.
        renderer.setProjectionOrtho2D();
        PointF pos = renderer.worldToClient(location);
        sprite.setPosition(pos.x, pos.y);
        sprite.draw(gl);
        renderer.setProjectionPerspective();
    }

    public void release() {
        sprite.clearSprites();
    }

    public void onDestroy() {

    }

    protected void markDirty() {
        dirty = true;
    }
}

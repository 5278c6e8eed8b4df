/*
 * Draws an icon from a resource as a lettering element. The texture is loaded on the first draw,
 * when a GL context is available, and reused after that. Each draw applies the inherited opacity
 * and scale, plus the modifier's scale when a modifier is given, and draws the whole texture at
 * the inherited render target.
 */
package com.sysazo.components.map3.render.lettering;

import android.content.Context;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.texture.GlTexture;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;

import javax.microedition.khronos.opengles.GL11;

/**
 * マップスポットにアイコン画像を持つ場合のクラス.
 *
 */
public class LetteringImage extends LetteringElement {

    private Context context;
    private int resourceId;
    /**
     * Null until the first draw. The texture's natural size is then cached in imageWidth and
     * imageHeight.
     */
    private GlTexture image;
    private float imageWidth;
    private float imageHeight;

    /**
     * コンストラクタ.
     *
     * @param context
     * @param resourceId
     */
    public LetteringImage(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    /**
     * 描画する.
     *
     * @param gl
     * @param dataSource
     * @param modifier 表示補正情報
     */
    @Override
    public void draw(GL11 gl, RenderDataSource dataSource, NTMapSpotLetteringStyleInfoModifier modifier) {
        if (image == null) {
            image = new TextureSprite(context, gl, resourceId, dataSource.getMarkerProvider());
            imageWidth = image.getTextureWidth();
            imageHeight = image.getTextureHeight();
        }

        image.setAlpha(getOpacity());
        float width = imageWidth;
        float height = imageHeight;
        // Example: a 32x16 texture with modifier scale 1.5 and element scale 2 is drawn at 96x48.
        // The source rectangle stays the full 32x16.
        if (modifier != null) {
            width *= modifier.getScale();
            height *= modifier.getScale();
        }
        // The render target's x and y place the image, so setRenderTarget must have been called.
        image.drawTexture(gl, dataSource.getRenderer(), 0, 0, imageWidth, imageHeight, getRenderTarget().x, getRenderTarget().y, width * getScale(), height * getScale(), true);
    }
}

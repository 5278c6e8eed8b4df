/*
 * Holds one tile's texture together with a refresh flag, and hands that texture back to the pool
 * given at construction when dispose is called. The flag starts false and changes only through
 * setIsRefresh.
 */
package com.sysazo.components.map3.render.manager.maptile.tool;

import com.sysazo.components.map3.render.texture.TexturePool;
import com.sysazo.components.map3.render.texture.TextureSprite;

public class NTMapTileItem {
    private final TexturePool mTexturePool;
    private TextureSprite mTexture;
    private boolean mIsRefresh;

    public NTMapTileItem(TexturePool texturePool) {
        mTexturePool = texturePool;
        mIsRefresh = false;
    }

    /**
     * Passes whatever setTexture last stored back to the pool.
     */
    public void dispose() {
        mTexturePool.recycle(mTexture);
    }

    public TextureSprite getTexture() {
        return mTexture;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }

    public void setTexture(TextureSprite texture) {
        mTexture = texture;
    }

}

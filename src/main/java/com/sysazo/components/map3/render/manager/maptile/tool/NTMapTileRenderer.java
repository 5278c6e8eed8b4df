/*
 * Draws one map tile into a new square Android Bitmap through a native renderer whose camera,
 * loader and palette are configured here. The constructor fixes the tile size on the camera and
 * builds the layers and the draw canvas. setPalette must supply both palettes before
 * createTileBitmap returns anything but null. Every public method is synchronized, so drawing,
 * reconfiguring and destroying the shared renderer, layers and canvas never overlap.
 */
package com.sysazo.components.map3.render.manager.maptile.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;
import com.sysazo.components.map3.render.ndk.canvas.NTNvDrawCanvas;
import com.sysazo.components.map3.render.ndk.layer.NTNvBackgroundLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvMeshLineLayer;
import com.sysazo.components.map3.render.ndk.layer.NTNvShapeLayer;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

public class NTMapTileRenderer {

    private NTNvRenderer mRenderer = new NTNvRenderer();

    private NTNvBackgroundLayer mBackgroundLayer;
    private NTNvShapeLayer mShapeLayer;
    private NTNvMeshLineLayer mMeshLineLayer;
    private NTNvDrawCanvas mDrawCanvas;
    private int mTileSize;
    private NTNvPalette mPalette;


    public NTMapTileRenderer(int tileSize) {
        mRenderer.getCamera().setTileSize(tileSize);

        mBackgroundLayer = new NTNvBackgroundLayer();
        mShapeLayer = new NTNvShapeLayer();
        mMeshLineLayer = new NTNvMeshLineLayer();

        mDrawCanvas = new NTNvDrawCanvas();
        mTileSize = tileSize;
    }

    public synchronized void clearCache() {
        mRenderer.clearCache();
    }

    /**
     * Returns null when no palette is set or preLoad fails. Otherwise it points the camera at the
     * tile's x, y and zoom with the given buffer, rebuilds the root layer from the background and
     * shape layers, and draws into a fresh mTileSize by mTileSize bitmap.
     */
    public synchronized Bitmap createTileBitmap(TileIndex tile, int bufferTile) {
        if (mPalette == null) {
            return null;
        }
        mRenderer.getCamera().setConditionByTile(tile.getX(), tile.getY(), tile.getZoom(), bufferTile);
        if (!mRenderer.preLoad()) {
            return null;
        }

        mRenderer.getRootLayer().clear();
        mRenderer.getRootLayer().add(mBackgroundLayer);
        mRenderer.getRootLayer().add(mShapeLayer);
        Bitmap bitmap = Bitmap.createBitmap(mTileSize, mTileSize, BitmapHelper.pixelConfig);
        mDrawCanvas.setCanvas(new Canvas(bitmap));
        mRenderer.draw(mDrawCanvas);
        return bitmap;
    }

    public synchronized void destroy() {
        // Clearing the palette first makes any later createTileBitmap return null until setPalette
        // is called again.
        mPalette = null;

        mBackgroundLayer.destroy();
        mShapeLayer.destroy();
        mMeshLineLayer.destroy();
        mDrawCanvas.destroy();

        mRenderer.destroy();
    }

    public synchronized void setMeshLoader(INTNvMeshLoader meshLoader) {
        mRenderer.setLoader(meshLoader);
    }

    public synchronized void setPalette(NTNvPalette tilePalette, NTNvPalette labelPalette) {
        // A null for either palette clears mPalette, which makes createTileBitmap return null.
        // Otherwise the label palette goes to the renderer, and the tile palette only supplies its
        // texture map to the canvas.
        if (tilePalette == null || labelPalette == null) {
            mPalette = null;
        } else {
            mRenderer.setPalette(labelPalette);
            mDrawCanvas.setTextureMap(tilePalette.getTextureMap());
            mPalette = labelPalette;
        }
    }

}

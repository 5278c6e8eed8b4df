/*
 * Immutable result carrying a request id, the tile it belongs to and the bitmap produced, all
 * fixed at construction and exposed only through getters.
 */
package com.sysazo.components.map3.render.manager.maptile.type;

import android.graphics.Bitmap;

import com.sysazo.components.map3.geo.TileIndex;

public class NTMapTileLoadData {

    private final long mRequestId;
    private final TileIndex mTile;
    private final Bitmap mBitmap;

    public NTMapTileLoadData(long requestId, TileIndex tile, Bitmap bitmap) {
        this.mRequestId = requestId;
        this.mTile = tile;
        this.mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public TileIndex getTile() {
        return mTile;
    }

}

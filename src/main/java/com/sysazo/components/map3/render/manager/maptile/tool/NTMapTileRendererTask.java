/*
 * Pairs a request id with a tile and tests whether another id and tile pair matches it.
 */
package com.sysazo.components.map3.render.manager.maptile.tool;

import com.sysazo.components.map3.geo.TileIndex;

public class NTMapTileRendererTask {

    private long mRequestId;
    private TileIndex mTile;

    public NTMapTileRendererTask(long requestId, TileIndex tile) {
        mRequestId = requestId;
        mTile = tile;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public TileIndex getTile() {
        return mTile;
    }

    /**
     * True only when the ids are equal and the stored tile equals the given one; the cheaper id
     * comparison runs first.
     */
    public boolean isSameTask(long requestId, TileIndex tile) {
        if (mRequestId != requestId) {
            return false;
        }
        return mTile.equals(tile);
    }

}

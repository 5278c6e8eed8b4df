/*
 * Collects two ordered sets of tiles, one of tiles to draw and one of required tiles. Each is a
 * LinkedHashSet, so insertion order is kept and an equal tile added twice is stored once.
 */
package com.sysazo.components.map3.render.manager.maptile.type;

import com.sysazo.components.map3.geo.TileIndex;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NTRequiredTileInfo {

    private Set<TileIndex> mDrawMaxTileList;
    private Set<TileIndex> mRequiredTileList;

    public NTRequiredTileInfo() {
        mDrawMaxTileList = new LinkedHashSet<>();
        mRequiredTileList = new LinkedHashSet<>();
    }

    public void addDrawTile(TileIndex tile) {
        mDrawMaxTileList.add(tile);
    }

    public void addRequiredTile(TileIndex tile) {
        mRequiredTileList.add(tile);
    }

    public void addRequiredTileList(List<TileIndex> tileList) {
        mRequiredTileList.addAll(tileList);
    }

    /**
     * Returns the live set rather than a copy, so changes the caller makes show up in this object.
     */
    public Set<TileIndex> getDrawMaxTileList() {
        return mDrawMaxTileList;
    }

    public Set<TileIndex> getRequiredTileList() {
        return mRequiredTileList;
    }

}

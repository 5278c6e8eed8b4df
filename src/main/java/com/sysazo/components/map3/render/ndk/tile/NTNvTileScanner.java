/*
 * Collects the tile indices that a camera frustum covers at a given zoom by driving a native
 * scanner and copying its results into a Java list. update asks the native side to recompute, then
 * reads each tile's x and y by position and tags it with the requested zoom. getTileList returns
 * that same list object, which each successful update clears and refills.
 */
package com.sysazo.components.map3.render.ndk.tile;

import android.graphics.Point;

import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.LinkedList;
import java.util.List;

public class NTNvTileScanner {

    private static final String TAG = "NTNvTileScanner";

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance = 0;

    private List<TileIndex> mTileList = new LinkedList<TileIndex>();

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkGetTileAt(long instance, int index, Point outPos);

    private native int ndkGetTileListNum(long instance);

    private native boolean ndkUpdate(long instance, long frustum, int z);

    public NTNvTileScanner() {
        mInstance = ndkCreate();
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public List<TileIndex> getTileList() {
        return mTileList;
    }

    public synchronized boolean update(NTNvCamera camera, int z) {
        if (camera == null) {
            return false;
        }

        boolean ret = ndkUpdate(mInstance, camera.getNative(), z);
        // A null camera or failed native update returns before the clear, so the previous tile
        // list stays as it was.
        if (ret == false) {
            return false;
        }

        mTileList.clear();
        // One Point is reused for every read; its x and y are copied as ints into each TileIndex
        // before the next call overwrites them.
        Point tileIndex = new Point();
        int size = ndkGetTileListNum(mInstance);
        for (int i = 0; i < size; i++) {
            ndkGetTileAt(mInstance, i, tileIndex);
            mTileList.add(new TileIndex(tileIndex.x, tileIndex.y, z));
        }
        return true;
    }

}

/*
 * Runs the base tile scanner for a camera and keeps two tile lists: tiles for the camera as given,
 * and tiltedTiles, which copies that list when tilt is at most 45 degrees and otherwise holds a
 * rescan with tilt capped at 45 and a taller viewport. getTileList is overridden to return the
 * first list.
 */
package com.sysazo.components.map3.render.util;

import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.tile.NTNvTileScanner;

import java.util.LinkedList;
import java.util.List;

public class TileVisibilityScanner extends NTNvTileScanner {

    private NTNvGLCamera tiltedCamera;
    private List<TileIndex> tiles;
    private List<TileIndex> tiltedTiles;

    public TileVisibilityScanner() {
        super();
        tiles = new LinkedList<>();
        tiltedTiles = new LinkedList<>();
        tiltedCamera = new NTNvGLCamera();
    }

    /**
     * Returns false as soon as either base update fails, leaving any list not yet refilled as it
     * was.
     */
    public boolean scan(NTNvCamera camera) {
        if (!super.update(camera, (int) camera.getTileZoomLevel())) {
            return false;
        }

        tiles.clear();
        tiles.addAll(super.getTileList());

        if (camera.getTilt() <= 45.0f) {
            tiltedTiles.clear();
            tiltedTiles.addAll(tiles);
        } else {
            // 傾きを45度に抑え、画面高さを広げた視野で再走査する
            tiltedCamera.set(camera);
            tiltedCamera.setTilt(45.0f);
            // Height grows by 1.4, so a 1080 pixel tall view is rescanned as 1512.
            tiltedCamera.setClientSize(tiltedCamera.getClientWidth(), tiltedCamera.getClientHeight() * 1.4f);
            if (!super.update(tiltedCamera, (int) tiltedCamera.getTileZoomLevel())) {
                return false;
            }

            tiltedTiles.clear();
            tiltedTiles.addAll(super.getTileList());
        }

        return true;
    }

    @Override
    public List<TileIndex> getTileList() {
        return tiles;
    }

}

/*
 * Addresses a map tile by x, y and zoom. A tile can be created directly, copied, or computed from
 * a geographic location with a Mercator projection. It can find ancestor tiles, wrap its
 * coordinates into range, and serve as a value key through equals and hashCode.
 */
package com.sysazo.components.map3.geo;

import com.sysazo.components.common.location.NTGeoLocation;

public class TileIndex {

    private int x = 0;
    private int y = 0;
    private int zoom = 0;

    public TileIndex() {
        super();
    }

    public TileIndex(int x, int y, int zoom) {
        setTile(x, y, zoom);
    }

    public TileIndex(NTGeoLocation location, int zoom) {
        final double lon = location.getLongitude();
        final double lat = location.getLatitude();
        final double DEG2RAD_D = Math.PI / 180.0;
        final double WGS84_CONSTANT = 1.0 / 180.0;
        final double sinLat = Math.sin(lat * DEG2RAD_D);
        // Clamping sin(lat) to plus or minus 0.9999 keeps the logarithm below finite near the
        // poles.
        final double clampLat = Math.min(Math.max(sinLat, -0.9999), 0.9999);

        final double normalX = 1.0 + lon * WGS84_CONSTANT;
        // normalX and normalY run from 0 to 2, with y growing southward. For example, lon 0 and
        // lat 0 give normalX = normalY = 1, so at zoom 1 the tile is (1, 1).
        final double normalY = 1.0 + Math.log((1.0 + clampLat) / (1.0 - clampLat)) * 0.5 * (-1.0 / Math.PI);

        final int tx = (int) (normalX * Math.pow(2, zoom) / 2.0);
        final int ty = (int) (normalY * Math.pow(2, zoom) / 2.0);
        setTile(tx, ty, zoom);
    }

    public TileIndex(TileIndex other) {
        setTile(other.x, other.y, other.zoom);
    }

    public int getX() {
        return x;
    }

    /**
     * 指定世代の祖先タイルを取得.
     * @param generation 世代.
     * @return タイルID.
     */
    public TileIndex ancestor(int generation) {
        if (0 == generation) {
            return new TileIndex(this);
        } else if (generation < 0) {
            return null;
        }
        final int parentZoom = zoom - generation;
        if (parentZoom < 0) {
            return null;
        }
        // Each generation halves the coordinates. For example, tile (13, 7) at zoom 5 with
        // generation 2 uses factor 4 and gives (3, 1) at zoom 3. A generation larger than the zoom
        // yields null.
        final int factor = (int) Math.pow(2, generation);
        return new TileIndex(x / factor, y / factor, parentZoom);
    }

    /**
     * タイルIDを設定する。
     *
     * @param x 横座標値。
     * @param y 縦座標値。
     * @param zoom ズームレベル。
     */
    public void setTile(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public int getY() {
        return y;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * 座標値を[0, 2^zoom)の範囲に補正.
     * @return 補正結果.
     */
    public TileIndex normalize() {
        int x = this.x;
        int y = this.y;
        // Wraps both axes by adding or subtracting 2^zoom; for example, at zoom 2, x = -1 becomes
        // 3 and x = 5 becomes 1.
        final int tx = (int) Math.pow(2, zoom);
        while (x < 0) {
            x += tx;
        }
        while (x >= tx) {
            x -= tx;
        }
        while (y < 0) {
            y += tx;
        }
        while (y >= tx) {
            y -= tx;
        }
        return new TileIndex(x, y, zoom);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TileIndex) {
            TileIndex other = (TileIndex) o;
            return x == other.x && y == other.y && zoom == other.zoom;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int r = 5;
        r = r * 31 + x;
        r = r * 31 + y;
        r = r * 31 + zoom;
        return r;
    }

    @Override
    public String toString() {
        return "t[" + x + "," + y + "," + zoom + "]";
    }
}

/*
 * Builds URLs for satellite requests from a base URL. The spec URL is fixed and built once in the
 * constructor. Per-tile URLs also need a tile size set through setRequestTileSize, and makeTileURL
 * returns null until a non-empty size has been set.
 */
package com.sysazo.components.map3.options.access.loader.online.satellite.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.components.map3.geo.TileIndex;

/**
 * Uri Builder.
 */
public class NTMapSatelliteUriBuilder {

    /** spec取得パス */
    private static final String URL_SPEC_PATH = "spec";

    /** baseUrl */
    private final String mBaseUrl;

    /** spec取得URL */
    private final String mSpeckUrl;

    /**
     * コンストラクタ.
     *
     * @param baseUrl BaseURL
     */
    public NTMapSatelliteUriBuilder(String baseUrl) {
        mBaseUrl = Uri.parse(baseUrl).toString();
        // Adds spec as one encoded path segment after the base path.
        mSpeckUrl = Uri.parse(baseUrl).buildUpon().appendEncodedPath(URL_SPEC_PATH).build().toString();
    }

    private String mRequestTileSize;

    /**
     * 仕様を取得するURLを返す。
     *
     * @return 仕様取得URL
     */
    public String getSpeckUrl() {
        return mSpeckUrl;
    }

    /**
     * TileIndexから座標を含むTileURLを生成する。
     *
     * @param index 座標
     */
    public String makeTileURL(TileIndex index) {
        TileIndex tileIndex = index.normalize();
        // The index is normalized before this check, so normalize runs even when null is returned.
        if (TextUtils.isEmpty(mRequestTileSize)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // The path order is size, zoom, y, x: base B, size 256 and a tile at x 3, y 5, zoom 10
        // give B/256/10/5/3.
        builder.append(mBaseUrl)
                .append("/")
                .append(mRequestTileSize)
                .append("/")
                .append(tileIndex.getZoom())
                .append("/")
                .append(tileIndex.getY())
                .append("/")
                .append(tileIndex.getX());

        return builder.toString();
    }

    public void setRequestTileSize(String requestTileSize) {
        mRequestTileSize = requestTileSize;
    }

}

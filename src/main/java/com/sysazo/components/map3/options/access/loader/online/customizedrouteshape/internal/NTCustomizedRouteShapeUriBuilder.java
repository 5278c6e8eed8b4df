/*
 * Builds a route shape request URL by appending id and coord-unit query parameters to a base URL.
 * The builder keeps state: parameters build up across calls until clearQuery. makeURL can be
 * called repeatedly without resetting them.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.internal;

import android.net.Uri;

/**
 * 経路形状のリクエスト用URLを生成.
 */
public class NTCustomizedRouteShapeUriBuilder {
    private static final String URL_PARAM_ROUTE_ID = "id";
    private static final String URL_PARAM_COORD_UNIT = "coord-unit";

    private final Uri.Builder mBuilder;

    /**
     * コンストラクタ.
     * リクエスト用URLを生成する
     *
     * @param baseUrl ベースとなるURL
     */
    public NTCustomizedRouteShapeUriBuilder(String baseUrl) {
        // Query parameters already in the base URL are kept, and new ones are appended after them.
        mBuilder = Uri.parse(baseUrl).buildUpon();
    }

    /**
     * 経路IDの追加
     *
     * @param routeId 経路ID
     */
    public void addRouteId(String routeId) {
        // appendQueryParameter encodes the value and adds a parameter rather than replacing one,
        // so two calls give two id parameters.
        mBuilder.appendQueryParameter(URL_PARAM_ROUTE_ID, routeId);
    }

    /**
     * 座標単位の追加
     *
     * @param coordUnit 座標単位
     */
    public void addCoordUnit(String coordUnit) {
        mBuilder.appendQueryParameter(URL_PARAM_COORD_UNIT, coordUnit);
    }

    /**
     * クエリの削除
     */
    public void clearQuery() {
        // Removes every query parameter, including any that came with the base URL.
        mBuilder.clearQuery();
    }

    /**
     * @return URL
     */
    public String makeURL() {
        Uri uri = mBuilder.build();
        return uri.toString();
    }
}

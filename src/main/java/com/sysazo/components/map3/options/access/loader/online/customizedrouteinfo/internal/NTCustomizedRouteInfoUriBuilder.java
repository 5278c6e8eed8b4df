/*
 * Builds the request URL by adding a single "mesh" query parameter that joins the given mesh names
 * with '.'. One Uri.Builder holds the base URL and is reused, so each URL is made by calling
 * clearQuery, then appendQueryMeshList, then makeURL.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteinfo.internal;

import android.net.Uri;

import java.util.List;

/**
 * 経路拡張版のリクエスト用URLを生成.
 */
public class NTCustomizedRouteInfoUriBuilder {
    private static final String URL_PARAM_MESH = "mesh";

    private final Uri.Builder mBuilder;

    /**
     * コンストラクタ.
     * リクエスト用URLを生成する
     *
     * @param baseUrl ベースとなるURL
     */
    public NTCustomizedRouteInfoUriBuilder(String baseUrl) {
        Uri.Builder defaultBuilder = Uri.parse(baseUrl).buildUpon();
        mBuilder = defaultBuilder;
    }

    /**
     * リクエストメッシュ情報の追加
     *
     * @param paramList リクエストメッシュリスト
     */
    public void appendQueryMeshList(final List<String> paramList) {
        // A null or empty list adds no parameter, and the URL keeps whatever query the builder
        // already holds.
        if (paramList == null || paramList.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (String mesh : paramList) {
            builder.append(mesh);
            builder.append('.');
        }
        // The loop leaves a trailing separator: ["A", "B"] gives "A.B.", which becomes "A.B".
        builder.deleteCharAt(builder.length() - 1);

        mBuilder.appendQueryParameter(URL_PARAM_MESH, builder.toString());
    }

    /**
     * クエリの削除
     */
    public void clearQuery() {
        // Uri.Builder.clearQuery drops the whole query, including any query that came with the
        // base URL.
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

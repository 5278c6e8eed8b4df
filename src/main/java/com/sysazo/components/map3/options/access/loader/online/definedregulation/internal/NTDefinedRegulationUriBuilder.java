/*
 * Accumulates query parameters onto a base URL, with an optional pre-encoded path, and renders the
 * final URL string. Category and mesh-list helpers add fixed-key parameters, and makeURL appends
 * the caller-supplied queries last before building.
 */
package com.sysazo.components.map3.options.access.loader.online.definedregulation.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 個別規制情報用リクエストパラメータ構築クラス
 */
public class NTDefinedRegulationUriBuilder {

    /** URIビルダクラス */
    private final Uri.Builder mBuilder;
    /** ユーザ指定のパラメータ */
    private final QueryProvider mUserQuery;

    /** カテゴリ種類のクエリキー */
    private final String QUERY_KEY_CATEGORY_TYPE = "category";

    /** メッシュコード一覧のデフォルトクエリキー */
    private final String DEFAULT_QUERY_KEY_STD_MESH = "std-mesh";

    /**
     * コンストラクタ
     *
     * @param baseUrl     APIベースURL
     * @param mUserQuery ユーザ指定のパラメータ
     */
    public NTDefinedRegulationUriBuilder(String baseUrl, QueryProvider mUserQuery) {
        this(baseUrl, null, mUserQuery);
    }

    /**
     * コンストラクタ
     *
     * @param baseUrl     APIベースURL
     * @param path        パス（エンコード済みとして追加される）
     * @param mUserQuery ユーザ指定のパラメータ
     */
    public NTDefinedRegulationUriBuilder(String baseUrl, String path, QueryProvider mUserQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        if (path != null) {
            // The path is appended as already encoded, so it is not escaped again.
            mBuilder.appendEncodedPath(path);
        }
        this.mUserQuery = mUserQuery;
    }

    /**
     * パラメータ追加（カテゴリ種類）
     *
     * @param category カテゴリ
     */
    public void appendQueryCategory(String category) {
        // A null category adds nothing, leaving the URL without a category parameter.
        if (category == null) {
            return;
        }

        mBuilder.appendQueryParameter(QUERY_KEY_CATEGORY_TYPE, category);
    }

    /**
     * パラメータ追加（メッシュコード一覧）
     *
     * @param key      KEY文字列
     * @param meshList メッシュコード一覧
     */
    public void appendQueryMeshList(String key, List<String> meshList) {
        // A null or empty list adds no parameter; this guard also keeps the separator removal
        // below from running on an empty builder.
        if (meshList == null || meshList.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (String mesh : meshList) {
            builder.append(mesh)
                    .append(".");
        }
        // Drops the separator after the last code, e.g. ["a", "b"] builds "a.b." and then "a.b";
        // the dot-joined value is encoded by appendQueryParameter.
        builder.deleteCharAt(builder.length() - 1);
        mBuilder.appendQueryParameter(key, builder.toString());
    }

    /**
     * パラメータ追加（メッシュコード一覧）
     *
     * @param meshList メッシュコード一覧
     */
    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(DEFAULT_QUERY_KEY_STD_MESH, meshList);
    }

    /**
     * パラメータ追加
     * <p>
     * すでに存在するキーを追加した場合、リストの最後に追加される。
     *
     * @param key   クエリパラメータのキー
     * @param value クエリパラメータの値
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * クエリをクリア
     */
    public void clearQuery() {
        // Removes all query parameters but keeps the base URL and path, so one builder can be
        // reused for each request.
        mBuilder.clearQuery();
    }

    /**
     * URLを構築
     *
     * @return URL
     */
    public String makeURL() {
        // User queries are appended to the builder itself, so each call adds them again on top of
        // the existing query unless clearQuery runs between calls.
        if (mUserQuery != null) {
            Map<String, String> map = mUserQuery.getQueries();
            if (map != null) {
                Set<Map.Entry<String, String>> entrySet = map.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}

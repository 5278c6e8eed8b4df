/*
 * Builds map icon request URLs on one Uri.Builder. The constructor parses the base URL once and
 * may add an encoded path. Callers then add or clear query parameters, and makeURL appends the
 * provider's queries before rendering the string. Every method changes the same builder, so
 * parameters stay in it across makeURL calls until clearQuery is called.
 */
package com.sysazo.components.map3.options.access.loader.online.mapicon.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

/**
 * マップアイコンのURI生成クラス.
 */
public class NTMapIconUriBuilder {

    /**
     * Shared by every call; query parameters build up here until clearQuery.
     */
    private final Uri.Builder mBuilder;

    private final QueryProvider mUserQuery;

    private final String DEFAULT_MESH_KEY = "mesh";

    /**
     * コンストラクタ.
     *
     * @param apiUrl API-URL
     */
    public NTMapIconUriBuilder(String apiUrl, QueryProvider userQuery) {
        // Passing null as the encoded path skips the extra path segment.
        this(apiUrl, null, userQuery);
    }

    public NTMapIconUriBuilder(String apiUrl, String encodedPath, QueryProvider userQuery) {
        mBuilder = Uri.parse(apiUrl).buildUpon();
        if (encodedPath != null) {
            mBuilder.appendEncodedPath(encodedPath);
        }
        mUserQuery = userQuery;
    }

    /**
     * 任意のクエリパラメータを追加する.
     * @param key キー
     * @param value パラメータ
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * クエリをクリアする.
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * URLの生成する.
     *
     * @return URL
     */
    public String makeURL() {
        // The provider's queries are appended on each call and stay in the builder, so clear the
        // query before building another URL.
        if (mUserQuery != null) {
            final Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> entry : queries.entrySet()) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }

    /**
     * メッシュリストを指定する.
     *
     * @param meshList メッシュリスト
     */
    public void appendQueryMeshList(List<String> meshList) {
        // Uses the fixed key "mesh" as the parameter name.
        appendQueryMeshList(DEFAULT_MESH_KEY, meshList);
    }

    public void appendQueryMeshList(String key, List<String> meshList) {
        if (meshList != null && !meshList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String str : meshList) {
                builder.append(str);
                builder.append(".");
            }
            // Drops the trailing separator, so ["a", "b"] yields "a.b". A null or empty list adds
            // no parameter.
            builder.deleteCharAt(builder.length() - 1);
            mBuilder.appendQueryParameter(key, builder.toString());
        }
    }

}

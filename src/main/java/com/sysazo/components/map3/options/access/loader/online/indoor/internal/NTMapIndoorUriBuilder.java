/*
 * Builds request URLs for indoor map data on one shared Uri.Builder. The builder starts from a
 * base URL plus an optional pre-encoded path segment. Mesh lists are joined with dots into a
 * single query parameter, and other parameters can be added one at a time. makeURL appends the
 * QueryProvider's entries and builds the string. Parameters accumulate across calls until
 * clearQuery, so a later makeURL call without clearQuery adds the provider's entries again.
 */
package com.sysazo.components.map3.options.access.loader.online.indoor.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

/**
 * 屋内地図データの<br/>
 * 複数メッシュ取得に対応したUriを構築する<br/>
 */
public class NTMapIndoorUriBuilder {

    private final String DEFAULT_MESH_KEY = "mesh";

    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;

    /**
     * コンストラクタ.<br/>
     *
     * @param urlBase : 基本URL
     * @param userQueryProvider : ユーザーパラメータ
     */
    public NTMapIndoorUriBuilder(String urlBase, QueryProvider userQueryProvider) {
        this(urlBase, null, userQueryProvider);
    }

    /**
     * コンストラクタ.<br/>
     *
     * @param urlBase : 基本URL
     * @param segment : 基本セグメントパス
     * @param userQueryProvider : ユーザーパラメータ
     */
    public NTMapIndoorUriBuilder(String urlBase, String segment, QueryProvider userQueryProvider) {
        mBuilder = Uri.parse(urlBase).buildUpon();
        if (segment != null) {
            // appendEncodedPath inserts the segment as given, without encoding it again.
            mBuilder.appendEncodedPath(segment);
        }
        mUserQuery = userQueryProvider;
    }

    /**
     * 独自キー付き複数メッシュパラメータをUriに付加する<br/>
     *
     * @param key : パラメータキー
     * @param meshList : メッシュリスト
     */
    public void appendQueryMeshList(String key, List<String> meshList) {
        // A null or empty list adds no parameter at all, rather than an empty value.
        if (meshList != null && !meshList.isEmpty()) {
            StringBuilder meshBuilder = new StringBuilder();
            for (String mesh : meshList) {
                meshBuilder.append(mesh);
                meshBuilder.append(".");
            }
            // Removes the trailing dot left by the loop, so ["a","b"] becomes "a.b" under one key.
            meshBuilder.deleteCharAt(meshBuilder.length() - 1);
            // Uri.Builder percent-encodes the joined value.
            mBuilder.appendQueryParameter(key, meshBuilder.toString());
        }
    }

    /**
     * デフォルトキー「mesh」のメッシュパラメータをUriに付加する<br/>
     *
     * @param meshList : メッシュリスト
     */
    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(DEFAULT_MESH_KEY, meshList);
    }

    /**
     * UriにString型のパラメータを付加する<br/>
     *
     * @param key : パラメータキー
     * @param value : 値
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * Uriのクエリパラメータを全て削除する<br/>
     */
    public void clearQuery() {
        // Also removes any query that came with the parsed base URL.
        mBuilder.clearQuery();
    }

    /**
     * Uriを構築する<br/>
     *
     * @return (String)URL
     */
    public String makeURL() {
        if (mUserQuery != null) {
            Map<String, String> map = mUserQuery.getQueries();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Null keys or values are passed straight to Uri.Builder.
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}

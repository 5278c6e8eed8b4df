/*
 * Builds a map request URL from a base URL, an optional path, query parameters and mesh ID lists,
 * then adds the query provider's entries when the URL string is made. Every method changes one
 * Uri.Builder, so parameters build up across calls until clearQuery is called.
 */
package com.sysazo.components.map3.options.access.loader.online;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

public class NTMapUriBuilder {

    private final String DEFAULT_MESH_KEY = "mesh";

    private final Uri.Builder mBuilder;

    private final QueryProvider mUserQuery;

    public NTMapUriBuilder(String baseUrl, QueryProvider userQuery) {
        this(baseUrl, null, userQuery);
    }

    public NTMapUriBuilder(String baseUrl, String appendPath, QueryProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        if (appendPath != null) {
            // The path is appended as already encoded, so it is not escaped again.
            mBuilder.appendEncodedPath(appendPath);
        }
        mUserQuery = userQuery;
    }

    /**
     * 指定キーのメッシュを設定.
     *
     * @param key         クエリのキー
     * @param meshIdArray メッシュID一覧
     */
    public void appendQueryMeshList(String key, List<String> meshIdArray) {
        // A null or empty list adds no parameter at all.
        if (meshIdArray != null && !meshIdArray.isEmpty()) {
            StringBuilder value = new StringBuilder();
            for (String meshId : meshIdArray) {
                value.append(meshId);
                value.append(".");
            }
            // Drops the trailing dot. Example: ["a", "b"] becomes "a.b".
            value.deleteCharAt(value.length() - 1);
            mBuilder.appendQueryParameter(key, value.toString());
        }
    }

    /**
     * デフォルトキーのメッシュを設定.
     *
     * @param meshIdArray メッシュID一覧
     */
    public void appendQueryMeshList(List<String> meshIdArray) {
        appendQueryMeshList(DEFAULT_MESH_KEY, meshIdArray);
    }

    /**
     * パラメータを設定.
     *
     * @param key   キー
     * @param value バリュー
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * クエリのクリア.
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * URL文字列の作成.
     *
     * @return URL文字列
     */
    public String makeURL() {
        // The provider's queries are appended to the same builder on each call, so calling makeURL
        // twice adds them twice.
        if (mUserQuery != null) {
            Map<String, String> queryMap = mUserQuery.getQueries();
            if (queryMap != null) {
                for (Map.Entry<String, String> map : queryMap.entrySet()) {
                    String key = map.getKey();
                    String value = map.getValue();
                    mBuilder.appendQueryParameter(key, value);
                }
            }
        }
        // URLの生成
        Uri uri = mBuilder.build();
        return uri.toString();
    }
}

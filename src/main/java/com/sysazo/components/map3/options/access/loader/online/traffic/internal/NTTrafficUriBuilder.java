/*
 * Builds road-information request URLs on one Android Uri.Builder that keeps its state between
 * calls. The constructor fixes the base URI and an optional pre-encoded path, callers add query
 * parameters, and makeURL appends the QueryProvider's parameters and returns the string. Every
 * append lands in the same builder, so a caller that reuses an instance clears the query first;
 * otherwise earlier parameters stay in the next URL, including the provider's from a previous
 * makeURL. Mesh lists go out as a single parameter joined with dots.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

/**
 * 道路情報のURIビルダー.
 */
public class NTTrafficUriBuilder {

    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;
    private final String DEFAULT_MESH_KEY = "mesh";

    public NTTrafficUriBuilder(String scheme, QueryProvider userQuery) {
        this(scheme, null, userQuery);
    }

    public NTTrafficUriBuilder(String scheme, String defaultEncodedPath, QueryProvider userQuery) {
        // The base string is parsed as a whole URI, so it may carry scheme, host and path; the
        // extra path is appended as given, with no further encoding.
        mBuilder = Uri.parse(scheme).buildUpon();
        if (defaultEncodedPath != null) {
            mBuilder.appendEncodedPath(defaultEncodedPath);
        }
        mUserQuery = userQuery;
    }

    /**
     * クエリーにメッシュリストを追加する.
     *
     * @param parameterName パラメータ名
     * @param meshList メッシュリスト
     */
    public void appendQueryMeshList(String parameterName, List<String> meshList) {
        // An empty list must return here: with nothing appended the StringBuilder has length 0,
        // and deleteCharAt(-1) below would throw. In that case no mesh parameter is added at all.
        if (meshList == null || meshList.isEmpty()) {
            return;
        }

        // <mesh編集>
        // 引数で渡されたmesh一覧を区切り文字「.」で1文字列として結合し、
        // 指定されたパラメータ名のクエリーとして付加します。
        final StringBuilder builder = new StringBuilder();
        final String separateStr = ".";
        // For ["533945", "533946"] the loop builds "533945.533946." and the trailing dot is then
        // dropped, giving the value "533945.533946".
        for (String mesh : meshList) {
            builder.append(mesh).append(separateStr);
        }
        // 末尾の区切り文字を削除.
        builder.deleteCharAt(builder.length() - 1);
        mBuilder.appendQueryParameter(parameterName, builder.toString());
    }

    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(DEFAULT_MESH_KEY, meshList);
    }

    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * URLを生成する.
     * {@link QueryProvider}のクエリーパラメータを取得しURLに付与します。
     *
     * @return 生成したURL
     */
    public String makeURL() {
        // ユーザクエリー設定.
        if (mUserQuery != null) {
            // The provider is read on every call, so its current values are used; each call
            // appends them onto the builder again.
            final Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> e : queries.entrySet()) {
                    mBuilder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}

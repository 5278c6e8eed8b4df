/*
 * Builds request URLs from a base URL and an optional encoded directory path. It adds query
 * parameters to one mutable Uri.Builder that the instance keeps for its whole life. Callers add
 * parameters, then call makeURL, which appends any queries from the QueryProvider and returns the
 * string. Because the builder is reused, a caller has to clearQuery before building the next URL.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficfine.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

public class NTTrafficFineUriBuilder {

    private static final String QUERY_KEY_OFFSET = "offset";
    private final String DEFAULT_QUERY_KEY_STD_MESH = "std-mesh";

    private final QueryProvider mUserQuery;
    private final Uri.Builder mBuilder;

    public NTTrafficFineUriBuilder(String url, QueryProvider userQuery) {
        this(url, null, userQuery);
    }

    public NTTrafficFineUriBuilder(String url, String dir, QueryProvider userQuery) {
        mBuilder = Uri.parse(url).buildUpon();
        if (dir != null) {
            // The directory is added as an already-encoded path, so any slashes in it stay
            // separate path segments.
            mBuilder.appendEncodedPath(dir);
        }
        mUserQuery = userQuery;
    }

    public void appendQueryMeshList(String key, List<String> meshList) {
        // A null or empty list adds no parameter at all, not an empty one.
        if (meshList == null || meshList.isEmpty()) return;

        StringBuilder builder = new StringBuilder();
        for (String mesh : meshList) {
            builder.append(mesh);
            builder.append(".");
        }
        // Drops the trailing separator. For example, ["a", "b"] becomes "a.b" and ["a"] becomes
        // "a".
        builder.deleteCharAt(builder.length() - 1);

        mBuilder.appendQueryParameter(key, builder.toString());
    }

    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(DEFAULT_QUERY_KEY_STD_MESH, meshList);
    }

    public void appendQueryOffsetParam(int offset) {
        mBuilder.appendQueryParameter(QUERY_KEY_OFFSET, String.valueOf(offset));
    }

    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    public void clearQuery() {
        // Removes only the query parameters; the base URL and the directory path stay.
        mBuilder.clearQuery();
    }

    public String makeURL() {
        // The user queries are appended to the shared builder itself, so calling makeURL twice
        // without clearQuery in between repeats them.
        if (mUserQuery != null) {
            Map<String, String> query = mUserQuery.getQueries();
            if (query != null) {
                for (Map.Entry<String, String> q : query.entrySet()) {
                    mBuilder.appendQueryParameter(q.getKey(), q.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }

}

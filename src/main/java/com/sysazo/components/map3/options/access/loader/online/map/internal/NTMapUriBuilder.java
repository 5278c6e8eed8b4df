/*
 * Builds a request URL on one Uri.Builder from a parsed base URL, an optional already-encoded
 * path, and query parameters added by the caller. At build time it also appends extra parameters
 * supplied by a QueryProvider. The builder is mutable state kept across calls, so callers reset it
 * with clearQuery before assembling the next URL.
 */
package com.sysazo.components.map3.options.access.loader.online.map.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

/**
 * URIの生成を行う.
 */
public class NTMapUriBuilder {

    private final String DEFAULT_MESH_KEY = "mesh";

    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;

    /**
     * コンストラクタ.
     */
    public NTMapUriBuilder(final String baseUrl, final QueryProvider userQuery) {
        this(baseUrl, null, userQuery);
    }

    public NTMapUriBuilder(final String baseUrl, final String basePath, final QueryProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        if (basePath != null) {
            mBuilder.appendEncodedPath(basePath);
        }
        mUserQuery = userQuery;
    }

    public void appendQueryMeshList(final String key, final List<String> meshList) {
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (final String mesh : meshList) {
            sb.append(mesh).append(".");
        }
        // Drops the trailing '.', so ["5339", "5340"] becomes the single value "5339.5340". A null
        // or empty list adds no parameter.
        sb.deleteCharAt(sb.length() - 1);
        mBuilder.appendQueryParameter(key, sb.toString());
    }
    public void appendQueryMeshList(final List<String> meshList) {
        appendQueryMeshList(DEFAULT_MESH_KEY, meshList);
    }

    public void appendQueryParameter(final String key, final String string) {
        mBuilder.appendQueryParameter(key, string);
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * User queries are appended on every call and never removed, so calling makeURL twice without
     * clearQuery repeats them.
     */
    public String makeURL() {
        if (mUserQuery != null) {
            Map<String, String> map = mUserQuery.getQueries();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}

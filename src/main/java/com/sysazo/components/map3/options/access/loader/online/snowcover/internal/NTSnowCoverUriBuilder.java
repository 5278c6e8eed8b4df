/*
 * Assembles a request URL from a base URL and an optional already-encoded path, collecting query
 * parameters one at a time and adding the QueryProvider's entries last, in makeURL. The
 * Uri.Builder is kept across calls, so callers clear the query before reusing it.
 */
package com.sysazo.components.map3.options.access.loader.online.snowcover.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.Map;

public class NTSnowCoverUriBuilder {

    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;

    public NTSnowCoverUriBuilder(String baseUrl, QueryProvider userQuery) {
        this(baseUrl, null, userQuery);
    }

    public NTSnowCoverUriBuilder(String baseUrl, String path, QueryProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();

        if (path != null) {
            mBuilder.appendEncodedPath(path);
        }

        mUserQuery = userQuery;
    }

    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * User query entries are appended into the shared builder itself, so calling this twice
     * without clearQuery repeats them.
     */
    public String makeURL() {
        if (mUserQuery != null) {
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> entry : queries.entrySet()) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Uri uri = mBuilder.build();
        return uri.toString();
    }
}

/*
 * Builds request URLs from a base URL by adding a code parameter that joins mesh codes with dots,
 * then extra parameters from a QueryProvider. The Uri.Builder is kept and reused, and makeURL
 * appends the provider's parameters on every call without clearing. Callers therefore need
 * clearQuery between requests to avoid parameters piling up; clearQuery also drops any query that
 * was part of the base URL.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativepolygon.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

public class NTAdministrativePolygonUriBuilder {

    private static final String URL_PARAM_CODE = "code";

    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;

    public NTAdministrativePolygonUriBuilder(String baseUrl, QueryProvider queryProvider) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        mUserQuery = queryProvider;
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * Example: ["533945", "533946"] becomes code=533945.533946; a null or empty list adds no code
     * parameter at all.
     */
    public void appendQueryMeshList(List<String> meshList) {
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder meshSB = new StringBuilder();
        for (String meshCode : meshList) {
            meshSB.append(meshCode).append('.');
        }
        // Removes the dot left after the last code; the list is non-empty here, so there is always
        // one to remove.
        meshSB.deleteCharAt(meshSB.length() - 1);
        mBuilder.appendQueryParameter(URL_PARAM_CODE, meshSB.toString());
    }

    public String makeURL() {
        if (mUserQuery != null) {
            final Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    mBuilder.appendQueryParameter(query.getKey(), query.getValue());
                }
            }
        }
        // Uri.Builder percent-encodes the appended keys and values when building the string.
        return mBuilder.build().toString();
    }

}

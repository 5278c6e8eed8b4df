/*
 * Builds request URLs from one base URL into a single shared Uri.Builder. Callers add a code level
 * and a mesh list, and makeURL then appends the provider's queries and returns the string. Call
 * clearQuery before building each new URL, because every append, including the provider queries
 * added in makeURL, stays in the shared builder.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativecode.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * コードエリア取得UrlBuilderを取り扱います。
 */
public class NTAdministrativeCodeUriBuilder {

    private static final String CODE_LEVEL_KOAZA = "koaza";
    private static final String URL_PARAM_CODE_LEVEL = "code-level";
    private static final String URL_PARAM_MESH = "mesh";

    private static final float KOAZA_ZOOM_LEVEL = 17.0f;

    private final QueryProvider mUserQuery;
    private final Uri.Builder mBuilder;

    public NTAdministrativeCodeUriBuilder(String baseUrl, QueryProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        mUserQuery = userQuery;
    }

    /**
     * URLへコードレベルを追加します。
     *
     * @param zoomLevel 地図のズームレベル
     */
    public void appendQueryCodeLevel(float zoomLevel) {
        // Below zoom 17 no code-level parameter is added; at 17.0 or above it is set to "koaza".
        if (zoomLevel >= KOAZA_ZOOM_LEVEL) {
            mBuilder.appendQueryParameter(URL_PARAM_CODE_LEVEL, CODE_LEVEL_KOAZA);
        }
    }

    public void appendQueryMeshList(List<String> codeList) {
        if (codeList != null && !codeList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String code : codeList) {
                builder.append(code);
                builder.append('.');
            }
            // Each code is followed by '.', so the last dot is removed; for example,
            // ["5339","5340"] becomes "5339.5340". The list is non-empty here, so length is at
            // least 1.
            builder.deleteCharAt(builder.length() - 1);
            mBuilder.appendQueryParameter(URL_PARAM_MESH, builder.toString());
        }
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    public String makeURL() {
        if (mUserQuery != null) {
            Map<String, String> queryMap = mUserQuery.getQueries();
            if (queryMap != null) {
                Set<Map.Entry<String, String>> entrySet = queryMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    // Provider queries are added after any parameters the caller has already
                    // appended.
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}

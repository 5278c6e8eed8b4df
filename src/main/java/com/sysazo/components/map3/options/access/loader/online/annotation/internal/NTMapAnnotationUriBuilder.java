/*
 * Collects query parameters on a base URI and renders the final URL string, adding any extra
 * queries that the QueryProvider supplies at build time. Mesh lists are joined with dots into a
 * single parameter value. The builder keeps its state: parameters persist across makeURL calls, so
 * each call appends the provider's queries again unless clearQuery runs first.
 */
package com.sysazo.components.map3.options.access.loader.online.annotation.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

/**
 * アノテーションURI構築クラス
 */
public class NTMapAnnotationUriBuilder {

    /**言語指定キー**/
    private static final String LANG_KEY = "lang";

    private final String DEFAULT_MESH_KEY = "mesh";

    private final QueryProvider mUserQuery;

    private final Uri.Builder mBuilder;

    public NTMapAnnotationUriBuilder(String uri, QueryProvider callback) {
        mBuilder = Uri.parse(uri).buildUpon();
        mUserQuery = callback;
    }

    public void appendQueryLanguageParam(String lang){
        mBuilder.appendQueryParameter(LANG_KEY, lang);
    }

    public void appendQueryMeshList(String queryKey, List<String> meshList) {
        // A null or empty list adds nothing, so the URL then carries no mesh parameter at all.
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String mesh : meshList) {
            builder.append(mesh);
            builder.append(".");
        }
        // Removes the trailing dot; for ["533945", "533946"] the value becomes "533945.533946".
        builder.deleteCharAt(builder.length()-1);
        mBuilder.appendQueryParameter(queryKey, builder.toString());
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

    public String makeURL(){
        if (mUserQuery != null) {
            // The map is read on every call, so changes in the provider's queries show up in later
            // URLs.
            Map<String, String> queryMap = mUserQuery.getQueries();
            if (queryMap != null) {
                for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }

}

/*
 * Builds a request URL from a base URL. Mesh lists and single parameters go into the Uri.Builder
 * at once, while user parameters are held in a map and appended only when makeURL runs. makeURL
 * appends the whole map on every call, so a second call on the same builder adds those parameters
 * again.
 */
package com.sysazo.components.map3.options.access.loader.online.meshcluster.internal;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NTMeshClusterUriBuilder {
    private final String DEFAULT_MESH_KEY = "mesh";
    private final Uri.Builder mBuilder;
    private final Map<String, String> mQueryParamMap;

    public NTMeshClusterUriBuilder(String baseUrl) {
        this.mBuilder = Uri.parse(baseUrl).buildUpon();
        this.mQueryParamMap = new HashMap();
    }

    public void appendQueryMeshList(List<String> list) {
        // Uses the fixed key "mesh".
        appendQueryMeshList("mesh", list);
    }

    public void appendQueryParameter(String key, String value) {
        this.mBuilder.appendQueryParameter(key, value);
    }

    public void appendUserQueryParams(Map<String, String> map) {
        // Replaces rather than merges, so any earlier user parameters are dropped.
        this.mQueryParamMap.clear();
        this.mQueryParamMap.putAll(map);
    }

    public void clearQuery() {
        // Only the builder's query is cleared; the user parameter map is kept and reappended by
        // the next makeURL.
        this.mBuilder.clearQuery();
    }

    public String makeURL() {
        Map<String, String> map = this.mQueryParamMap;
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                this.mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return this.mBuilder.build().toString();
    }

    // Joins the meshes with "." into a single query parameter
    public void appendQueryMeshList(String key, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String mesh : list) {
            sb.append(mesh);
            sb.append(".");
        }
        // Drops the trailing separator, so ["A","B"] becomes "A.B." and then "A.B"; the empty-list
        // return above ensures there is a character to delete.
        sb.deleteCharAt(sb.length() - 1);
        this.mBuilder.appendQueryParameter(key, sb.toString());
    }
}

/*
 * Builds a pollen request URL by adding query parameters to a fixed base URL. Each appendQuery
 * method adds one named parameter to a single shared Uri.Builder, and makeURL adds the provider's
 * extra queries last, then renders the result. The builder keeps its state between URLs, so
 * callers reset it with clearQuery before assembling the next one. The time and mesh setters skip
 * empty input, while cell type and version are added unchecked.
 */
package com.sysazo.components.map3.options.access.loader.online.pollen.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.List;
import java.util.Map;

public class NTPollenUriBuilder {

    private static final String URL_PARAM_CELL_TYPE = "cell-type";

    private static final String URL_PARAM_VERSION = "version";

    private static final String URL_PARAM_MESH = "mesh";

    private static final String URL_PARAM_BASE_TIME = "base-time";

    private static final String URL_PARAM_START_TIME = "start-time";

    private static final String URL_PARAM_END_TIME = "end-time";

    private final Uri.Builder mBuilder;

    private final QueryProvider mUserQuery;

    public NTPollenUriBuilder(String base, QueryProvider userProvider) {
        mBuilder = Uri.parse(base).buildUpon();
        mUserQuery = userProvider;
    }

    public void appendQueryBaseTime(String baseTime) {
        if (TextUtils.isEmpty(baseTime)) {
            return;
        }
        mBuilder.appendQueryParameter(URL_PARAM_BASE_TIME, baseTime);
    }

    public void appendQueryCellType(String type) {
        mBuilder.appendQueryParameter(URL_PARAM_CELL_TYPE, type);
    }

    public void appendQueryEndTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        mBuilder.appendQueryParameter(URL_PARAM_END_TIME, time);
    }

    /**
     * Joins the meshes with '.' into one mesh parameter, so [a, b, c] becomes a.b.c. The loop
     * leaves a trailing dot that deleteCharAt removes. Null and empty lists return first because
     * deleteCharAt(-1) would throw.
     */
    public void appendQueryMeshList(List<String> meshList) {
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String mesh : meshList) {
            builder.append(mesh);
            builder.append('.');
        }
        builder.deleteCharAt(builder.length() - 1);
        mBuilder.appendQueryParameter(URL_PARAM_MESH, builder.toString());
    }

    public void appendQueryStartTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        mBuilder.appendQueryParameter(URL_PARAM_START_TIME, time);
    }

    public void appendQueryVersion(String version) {
        mBuilder.appendQueryParameter(URL_PARAM_VERSION, version);
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * The provider's queries are written into the same builder as the other parameters and stay
     * there until clearQuery is called.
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
        return mBuilder.build().toString();
    }
}

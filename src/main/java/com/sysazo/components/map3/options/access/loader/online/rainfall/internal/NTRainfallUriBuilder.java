/*
 * Builds a rainfall request URL by parsing a base URL once and appending query parameters to one
 * reusable Uri.Builder. Each append adds a parameter rather than replacing one, so a caller that
 * reuses the builder calls clearQuery first, then the appends, then makeURL.
 */
package com.sysazo.components.map3.options.access.loader.online.rainfall.internal;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class NTRainfallUriBuilder {

    private static final String URL_PARAM_CELL_TYPE = "cell-type";
    private static final String URL_PARAM_VERSION = "version";
    private static final String URL_PARAM_CONVERT_TIME = "convert-time";
    private static final String URL_PARAM_MESH = "mesh";

    private final Uri.Builder mBuilder;

    public NTRainfallUriBuilder(String url) {
        Uri uri = Uri.parse(url);
        mBuilder = uri.buildUpon();
    }

    public void appendQueryCellType(String cellType) {
        mBuilder.appendQueryParameter(URL_PARAM_CELL_TYPE, cellType);
    }

    /**
     * A null or empty value is skipped, so the URL then has no convert-time key at all.
     */
    public void appendQueryConvertTime(String convertTime) {
        if (TextUtils.isEmpty(convertTime)) {
            return;
        }
        mBuilder.appendQueryParameter(URL_PARAM_CONVERT_TIME, convertTime);
    }

    public void appendQueryMeshList(List<String> meshList) {
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder meshStringBuilder = new StringBuilder();
        for (String cellCode : meshList) {
            meshStringBuilder.append(cellCode);
            meshStringBuilder.append('.');
        }
        // Drops the trailing dot left by the loop; the list is non-empty here, so a dot is always
        // there. For ["A","B"] the value becomes "A.B".
        meshStringBuilder.deleteCharAt(meshStringBuilder.length() - 1);
        mBuilder.appendQueryParameter(URL_PARAM_MESH, meshStringBuilder.toString());
    }

    public void appendQueryVersion(String version) {
        mBuilder.appendQueryParameter(URL_PARAM_VERSION, version);
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    public String makeURL() {
        return mBuilder.build().toString();
    }
}

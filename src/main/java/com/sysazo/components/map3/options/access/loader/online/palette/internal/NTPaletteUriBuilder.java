/*
 * Builds request URLs on top of a base URI by appending query parameters to one mutable
 * Uri.Builder that keeps its state across calls. Callers clear the query, append the parameters
 * they need, then call makeURL, which also appends the entries of the optional QueryProvider and
 * returns the full string.
 */
package com.sysazo.components.map3.options.access.loader.online.palette.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.Map;

public class NTPaletteUriBuilder {

    private static final String PALETTE_DENSITY_KEY = "density";
    private static final String PALETTE_LANG_KEY = "lang";
    private static final String PALETTE_NAME_KEY = "name";
    private static final String PALETTE_SERIAL_KEY = "serial";

    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;

    public NTPaletteUriBuilder(final String authority, final QueryProvider query) {
        this(authority, null, query);
    }

    public NTPaletteUriBuilder(final String authority, final String path, final QueryProvider query) {
        // The authority argument is parsed as a whole URI, and an optional path is appended as
        // already encoded, so it is not escaped again.
        mBuilder = Uri.parse(authority).buildUpon();
        if (path != null) {
            mBuilder.appendEncodedPath(path);
        }
        mUserQuery = query;
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    public void appendQuerySerialParam(final String baseTime) {
        // Serial and name are left out when null or empty, whereas density and language are
        // appended unconditionally.
        if (TextUtils.isEmpty(baseTime)) {
            return;
        }
        mBuilder.appendQueryParameter(PALETTE_SERIAL_KEY, baseTime);
    }

    public void appendQueryDensityParam(final float density) {
        // Float.toString keeps the decimal form, so a density of 2 becomes the text 2.0.
        final String densityStr = Float.toString(density);
        mBuilder.appendQueryParameter(PALETTE_DENSITY_KEY, densityStr);
    }

    public void appendQueryLanguageParam(final String language) {
        mBuilder.appendQueryParameter(PALETTE_LANG_KEY, language);
    }

    public void appendQueryNameParam(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        mBuilder.appendQueryParameter(PALETTE_NAME_KEY, name);
    }

    public void appendQueryParameter(final String key, final String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    public String makeURL() {
        // User query entries are appended to the builder itself, so they stay in its query until
        // clearQuery is called.
        if (mUserQuery != null) {
            final Map<String, String> userQuery = mUserQuery.getQueries();
            if (userQuery != null) {
                for (Map.Entry<String, String> entry : userQuery.entrySet()) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}

/*
 * Builds road-regulation request URLs from a base URL, an optional encoded path and a
 * QueryProvider. The builder is reused: callers clear the query, append the mesh, date and vehicle
 * parameters, then call makeURL, which adds the provider's queries last and returns the string.
 */
package com.sysazo.components.map3.options.access.loader.online.roadregulation.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationVehicleParam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NTRoadRegulationUriBuilder {

    private static final String QUERY_KEY_MAX_LOAD = "max-load";
    private static final String QUERY_KEY_HEIGHT = "height";
    private static final String QUERY_KEY_WIDTH = "width";
    private static final String QUERY_KEY_LENGTH = "length";
    private static final String QUERY_KEY_TOLL_TYPE = "toll-type";
    private static final String QUERY_KEY_CAR_TYPE = "car-type";
    private static final String QUERY_KEY_DANGEROUS_GOODS = "dangerous-goods";
    private static final String QUERY_KEY_WEIGHT = "weight";
    private static final String DEFAULT_QUERY_KEY_MESH = "mesh";
    private static final String QUERY_KEY_DATE = "date";

    /**
     * Dates are formatted in this zone whatever the device's own zone is, so the same instant
     * gives the same date string on every device.
     */
    private static final TimeZone REQUEST_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    /**
     * SimpleDateFormat keeps mutable state, which is why the method that uses it is synchronized.
     */
    private final SimpleDateFormat REQUEST_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;

    public NTRoadRegulationUriBuilder(String url, QueryProvider userQuery) {
        this(url, null, userQuery);
    }

    public NTRoadRegulationUriBuilder(String url, String path, QueryProvider userQuery) {
        Uri uri = Uri.parse(url);
        mBuilder = uri.buildUpon();
        if (path != null) {
            // Appended as already encoded, so characters in the path are not escaped here.
            mBuilder.appendEncodedPath(path);
        }
        mUserQuery = userQuery;
        REQUEST_DATE_FORMATTER.setTimeZone(REQUEST_TIME_ZONE);
    }

    public void appendQueryMeshList(String key, List<String> meshList) {
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder meshStringBuilder = new StringBuilder();
        for (String cellCode : meshList) {
            meshStringBuilder.append(cellCode);
            meshStringBuilder.append(".");
        }
        // The list is non-empty, so the last character is the trailing dot; ["5339","5340"] gives
        // "5339.5340".
        meshStringBuilder.deleteCharAt(meshStringBuilder.length() - 1);
        mBuilder.appendQueryParameter(key, meshStringBuilder.toString());
    }

    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(DEFAULT_QUERY_KEY_MESH, meshList);
    }

    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    public synchronized void appendQueryRequestDateParam(Date requestDate) {
        // A null date leaves the URL without a date parameter.
        if (requestDate == null) {
            return;
        }
        String requestDateStr = REQUEST_DATE_FORMATTER.format(requestDate);
        mBuilder.appendQueryParameter(QUERY_KEY_DATE, requestDateStr);
    }

    /**
     * Adds eight parameters, each converted with String.valueOf; vehicleParam must be non-null
     * because its getters are called directly.
     */
    public void appendQueryVehicleParam(NTRoadRegulationVehicleParam vehicleParam) {
        mBuilder.appendQueryParameter(QUERY_KEY_CAR_TYPE, String.valueOf(vehicleParam.getCarType()));
        mBuilder.appendQueryParameter(QUERY_KEY_TOLL_TYPE, String.valueOf(vehicleParam.getTollType()));
        mBuilder.appendQueryParameter(QUERY_KEY_LENGTH, String.valueOf(vehicleParam.getLength()));
        mBuilder.appendQueryParameter(QUERY_KEY_WIDTH, String.valueOf(vehicleParam.getWidth()));
        mBuilder.appendQueryParameter(QUERY_KEY_HEIGHT, String.valueOf(vehicleParam.getHeight()));
        mBuilder.appendQueryParameter(QUERY_KEY_WEIGHT, String.valueOf(vehicleParam.getWeight()));
        mBuilder.appendQueryParameter(QUERY_KEY_MAX_LOAD, String.valueOf(vehicleParam.getMaxLoad()));
        mBuilder.appendQueryParameter(QUERY_KEY_DANGEROUS_GOODS, String.valueOf(vehicleParam.hasDangerousGoods()));
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * Provider queries are appended to the builder itself, so calling this twice without
     * clearQuery in between repeats them; their order follows the map's iteration order.
     */
    public String makeURL() {
        if (mUserQuery != null) {
            Map<String, String> userQueryMap = mUserQuery.getQueries();
            // A missing provider and a null map both add no user queries.
            if (userQueryMap != null) {
                for (Map.Entry<String, String> query : userQueryMap.entrySet()) {
                    mBuilder.appendQueryParameter(query.getKey(), query.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}

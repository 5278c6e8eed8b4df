/*
 * Builds a request URL by appending query parameters to a base URL through an Android Uri.Builder.
 * Callers call the append methods in the order the parameters should appear, then makeURL to get
 * the string. Each call appends, so repeating a method repeats its key. clearQuery resets the
 * query so the same builder can be reused.
 */
package com.sysazo.components.map3.options.access.loader.online.busroute.internal;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * バスルートURI生成クラス
 */
public class NTBusRouteUriBuilder {

    /**
     * Holds the base URL and every parameter appended so far; all methods write to it.
     */
    private final Uri.Builder mBuilder;
    private final Map<String, String> mQueryParamMap;

    /**
     * Fixed pairs sent by appendQueryCoordUnit and appendQueryDatum, which take no arguments.
     */
    private static final String QUERY_COORD_UNIT_KEY = "coord-unit";
    private static final String QUERY_COORD_UNIT_VALUE = "millisec";

    private static final String QUERY_DATUM_KEY = "datum";
    private static final String QUERY_DATUM_VALUE = "tokyo";

    private static final String QUERY_COURSE_TYPE_KEY = "type";

    private static final String QUERY_MESH_KEY = "mesh";

    /**
     * コンストラクタ
     *
     * @param baseUrl
     */
    public NTBusRouteUriBuilder(String baseUrl) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        mQueryParamMap = new HashMap<>();
    }

    /**
     * 任意のクエリパラメータを追加する
     *
     * @param key
     * @param value
     */
    public void appendQueryParameter(String key, String value) {
        // Uri.Builder encodes the key and value when the URL is built.
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * 座標系単位を追加する
     */
    public void appendQueryCoordUnit() {
        mBuilder.appendQueryParameter(QUERY_COORD_UNIT_KEY, QUERY_COORD_UNIT_VALUE);
    }

    /**
     * 路線種別を追加する
     *
     * @param courseType
     */
    public void appendQueryCourseType(String courseType) {
        mBuilder.appendQueryParameter(QUERY_COURSE_TYPE_KEY, courseType);
    }

    /**
     * 測地系を追加する
     */
    public void appendQueryDatum() {
        mBuilder.appendQueryParameter(QUERY_DATUM_KEY, QUERY_DATUM_VALUE);
    }

    /**
     * メッシュリストを追加する
     *
     * @param meshList
     */
    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(QUERY_MESH_KEY, meshList);
    }

    /**
     * メッシュリストを追加する
     *
     * @param key
     * @param meshList
     */
    public void appendQueryMeshList(String key, List<String> meshList) {
        // A null or empty list appends nothing, so the key is left out rather than sent empty.
        if (meshList == null || meshList.isEmpty()) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        // Joins the meshes with dots, e.g. ["a","b"] becomes "a.b." before the trim.
        for (String mesh : meshList) {
            sb.append(mesh);
            sb.append(".");
        }
        // Drops the trailing dot; the non-empty check above ensures there is at least one
        // character to remove.
        sb.deleteCharAt(sb.length() - 1);

        mBuilder.appendQueryParameter(key, sb.toString());
    }

    /**
     * URLを生成する
     *
     * @return
     */
    public String makeURL() {
        if (mQueryParamMap != null) {
            for (Map.Entry<String, String> entry : mQueryParamMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                mBuilder.appendQueryParameter(key, value);
            }
        }
        return mBuilder.build().toString();
    }

    /**
     * クエリを全消去する
     */
    public void clearQuery() {
        // Uri.Builder.clearQuery drops every parameter, including any query that was already in
        // the base URL.
        mBuilder.clearQuery();
    }
}

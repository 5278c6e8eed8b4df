/*
 * Builds request URLs for a traffic information service on top of an Android Uri.Builder. The
 * constructor parses the base URI once and can add an encoded path. Callers then add query
 * parameters one by one: a mesh list joined with dots, an offset, a source, or a request time in
 * Tokyo time. makeURL adds the provider's queries and renders the string. Parameters build up in
 * one shared builder, so a caller reusing an instance calls clearQuery before each new set.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficcongestion.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NTTrafficInfoUriBuilder {
    private static final String QUERY_KEY_SOURCE = "source";
    private static final String QUERY_KEY_OFFSET = "offset";
    private static final String QUERY_KEY_TRAFFIC_TIME = "traffic-time";

    /**
     * The constructor sets the formatter to this zone, so traffic-time is Tokyo wall-clock time
     * whatever the device's zone is.
     */
    private static final TimeZone REQUEST_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    private final Uri.Builder mBuilder;
    private final QueryProvider mUserQuery;
    private final String DEFAULT_QUERY_KEY_STD_MESH = "std-mesh";

    /**
     * SimpleDateFormat keeps mutable state, which is why appendQueryRequestDateParam is
     * synchronized. Locale.US keeps the digits ASCII.
     */
    private final SimpleDateFormat REQUEST_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * コンストラクタ.
     *
     * @param uriString URL
     * @param queries   クエリリスト
     */
    public NTTrafficInfoUriBuilder(String uriString, QueryProvider queries) {
        this(uriString, null, queries);
    }

    /**
     * コンストラクタ.
     *
     * @param uriString URL
     * @param path      パス
     * @param queries   クエリリスト
     */
    public NTTrafficInfoUriBuilder(String uriString, String path, QueryProvider queries) {
        final Uri baseUri = Uri.parse(uriString);
        mBuilder = baseUri.buildUpon();
        // appendEncodedPath adds the path as given, without encoding it again.
        if (path != null) mBuilder.appendEncodedPath(path);
        mUserQuery = queries;
        REQUEST_DATE_FORMATTER.setTimeZone(REQUEST_TIME_ZONE);
    }

    /**
     * リクエスト対象のクエリパラメータを追加する.
     *
     * @param paramName クエリパラメータ名
     * @param indexList メッシュリスト
     */
    public void appendQueryMeshList(String paramName, List<String> indexList) {
        // A null or empty list adds no parameter at all, not even an empty one.
        if (indexList != null && !indexList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String index : indexList) {
                builder.append(index).append(".");
            }
            // Removes the trailing separator, e.g. ["a","b"] gives "a.b." and then "a.b".
            builder.deleteCharAt(builder.length() - 1);
            mBuilder.appendQueryParameter(paramName, builder.toString());
        }
    }

    /**
     * リクエスト対象のクエリパラメータを追加する.
     *
     * @param indexList メッシュリスト
     */
    public void appendQueryMeshList(List<String> indexList) {
        appendQueryMeshList(DEFAULT_QUERY_KEY_STD_MESH, indexList);
    }

    /**
     * リクエスト対象のクエリパラメータを追加する.
     *
     * @param offset オフセット値
     */
    public void appendQueryOffsetParam(int offset) {
        mBuilder.appendQueryParameter(QUERY_KEY_OFFSET, String.valueOf(offset));
    }

    /**
     * リクエスト対象のクエリパラメータを追加する.
     *
     * @param key   クエリパラメータ
     * @param value クエリパラメータの値
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * リクエスト対象の日時のクエリパラメータを追加する.
     *
     * @param date 日時
     */
    public synchronized void appendQueryRequestDateParam(Date date) {
        // A null date adds nothing.
        if (date == null) return;
        String dateStr = REQUEST_DATE_FORMATTER.format(date);
        mBuilder.appendQueryParameter(QUERY_KEY_TRAFFIC_TIME, dateStr);
    }

    /**
     * ソースを追加する.
     * @param source ソースデータ
     */
    public void appendQuerySourceParam(NTTrafficInfoRequestSource source) {
        if(source == null) return;
        mBuilder.appendQueryParameter(QUERY_KEY_SOURCE, source.param);
    }

    /**
     * クエリをクリアする.
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * URLを生成する.
     *
     * @return URL
     */
    public String makeURL() {
        // Provider queries are added to the shared builder on every call, after anything already
        // appended. Calling makeURL twice without clearQuery repeats them.
        if (mUserQuery != null) {
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    mBuilder.appendQueryParameter(query.getKey(), query.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }

    public enum NTTrafficInfoRequestSource {
        /** VICSのみ */
        VICS("vics"),
        /** プローブのみ */
        PROBE("probe"),
        /** 両方 */
        ALL("vics.probe");

        String param;

        NTTrafficInfoRequestSource(String param) {
            this.param = param;
        }
    }
}

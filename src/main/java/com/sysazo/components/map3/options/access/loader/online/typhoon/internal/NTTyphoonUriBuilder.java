/*
 * Builds a typhoon information request URL on one Android Uri.Builder: the constructor parses the
 * base URL and may append a path, callers then add or clear query parameters, and makeURL appends
 * the user-supplied queries last before producing the string.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.Map;

/**
 * 台風情報取得URLを構築するクラスです。
 */
public class NTTyphoonUriBuilder {

    /** URIの構築 */
    private final Uri.Builder mBuilder;

    /** ユーザー指定のQuery */
    private final QueryProvider mUserQuery;

    /**
     * コンストラクタ
     *
     * @param baseUrl API のURL
     * @param userQuery ユーザーが指定したクエリ
     */
    public NTTyphoonUriBuilder(final String baseUrl, final QueryProvider userQuery) {
        // A null path leaves the base URL's path unchanged.
        this(baseUrl, null, userQuery);
    }

    /**
     * コンストラクタ
     *
     * @param baseUrl API のURL
     * @param query 追加するパス
     * @param userQuery ユーザーが指定したクエリ
     */
    public NTTyphoonUriBuilder(final String baseUrl, final String query, final QueryProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        if (query != null) {
            // The path is appended as already encoded, so callers must escape reserved characters
            // themselves.
            mBuilder.appendEncodedPath(query);
        }
        mUserQuery = userQuery;
    }

    /**
     * パラメータを追加します。
     *
     * @param query クエリ名
     * @param value クエリ値
     */
    public void appendQueryParameter(final String query, final String value) {
        // Uri.Builder encodes both the name and the value here.
        mBuilder.appendQueryParameter(query, value);
    }

    /**
     * クエリをクリアします。
     */
    public void clearQuery() {
        // This also removes user queries added by earlier makeURL calls.
        mBuilder.clearQuery();
    }

    /**
     * URLを生成します。
     *
     * @return URL
     */
    public String makeURL() {
        // Each call appends the user queries to the shared builder again, so calling twice without
        // clearQuery repeats them.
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

/*
 * Builds configuration request URLs from a base URL, an optional encoded path and query
 * parameters. A single Uri.Builder is created once and reused, so each URL needs clearQuery, then
 * the caller's own parameters, then makeURL. makeURL appends every query the QueryProvider returns
 * at that moment and returns the string; since it appends into the same builder, calling it twice
 * without clearQuery repeats those queries.
 */
package com.sysazo.components.map3.options.access.loader.online.config.internal;

import android.net.Uri;

import com.sysazo.components.common.provider.QueryProvider;

import java.util.Map;

/**
 * マップ設定ファイルURIビルダクラス
 */
public class NTMapMarsConfigUriBuilder {

    /** format構造 */
    private final String FORMAT_KEY = "format";

    /** URIビルダ */
    private final Uri.Builder mBuilder;

    /** QueryProvider */
    private final QueryProvider mUserQuery;

    /**
     * コンストラクタ
     * @param url URLpath部分以前までの文字列
     * @param userQuery ユーザーおよびアプリが独自に設定したクエリ情報
     */
    public NTMapMarsConfigUriBuilder(final String url, final QueryProvider userQuery) {
        this(url, null, userQuery);
    }

    /**
     * コンストラクタ
     * @param url URLpath部分以前までの文字列
     * @param path URLに付加するPath部分
     * @param userQuery ユーザーおよびアプリが独自に設定したクエリ情報
     */
    public NTMapMarsConfigUriBuilder(final String url, final String path, final QueryProvider userQuery) {
        // A null path keeps the base URL's path; a given path is appended as already
        // percent-encoded text.
        mBuilder = Uri.parse(url).buildUpon();
        if (path != null) {
            mBuilder.appendEncodedPath(path);
        }
        mUserQuery = userQuery;
    }

    /**
     * フォーマットを追加
     * @param format フォーマット
     */
    public void appendQueryFormat(final String format) {
        // The value is encoded by Uri.Builder; a second call adds another format key rather than
        // replacing the first.
        mBuilder.appendQueryParameter(FORMAT_KEY, format);
    }

    /**
     * クエリパラメータを追加
     * @param name パラメータの名前
     * @param value パラメータの値
     */
    public void appendQueryParameter(String name, String value) {
        mBuilder.appendQueryParameter(name, value);
    }

    /**
     * クエリを初期化
     */
    public void clearQuery() {
        // Removes every query parameter, including those appended by earlier makeURL calls; the
        // base and path are kept.
        mBuilder.clearQuery();
    }

    /**
     * 作成
     */
    public String makeURL() {
        // A null provider or a null map skips user queries. Example: format f with provider
        // entries k=v gives the base followed by ?format=f&k=v, with provider entries in the map's
        // iteration order.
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
}

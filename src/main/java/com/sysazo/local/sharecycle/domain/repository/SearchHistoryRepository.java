/*
 * Keeps a bounded keyword history as one comma-joined preference string, with each keyword
 * URL-encoded so that commas inside a keyword cannot split it. addQuery appends the newest keyword
 * at the end of that string, and getRecentQueries reads it back newest first.
 */
package com.sysazo.local.sharecycle.domain.repository;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 検索履歴を扱うリポジトリ
 */
public final class SearchHistoryRepository {

    // 保存するキーワードの個数
    private final int maxHistorySize;

    public SearchHistoryRepository() {
        // At most 20 keywords are kept; addQuery trims the oldest entries beyond this.
        maxHistorySize = 20;
    }

    /**
     * 保存済みの直近履歴を取得
     */
    public final List<String> getRecentQueries() {
        String queries = ApplicationPrefs.instance.getHistoryFreeWord();

        // 文字列が無い場合は空のリストを返す
        if (TextUtils.isEmpty(queries)) {
            return kotlin.collections.CollectionsKt.emptyList();
        }

        // Splitting ",a,,b" yields empty pieces, which the loop below drops.
        Iterable<String> splitQueries = new kotlin.text.Regex(",").split(queries, 0);
        List<String> nonEmptyQueries = new ArrayList<>();
        for (String query : splitQueries) {
            if (query.length() != 0) {
                nonEmptyQueries.add(query);
            }
        }
        Collection<String> decodedQueries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(nonEmptyQueries, 10));
        for (String query : nonEmptyQueries) {
            decodedQueries.add(Uri.decode(query));
        }
        // Entries are stored oldest first, so reversing makes the newest come first: a stored
        // "a,b,c" is returned as c, b, a.
        return kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.reversed(decodedQueries));
    }

    /**
     * 履歴に検索キーワードを追記
     */
    public final void addQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }

        // URLエンコードした文字列で保存する
        String encodedQuery = Uri.encode(query);

        String queries = ApplicationPrefs.instance.getHistoryFreeWord();

        // 無駄な空文字を除去
        Iterable<String> splitQueries = new kotlin.text.Regex(",").split(queries, 0);
        List<String> nonEmptyQueries = new ArrayList<>();
        for (String item : splitQueries) {
            if (item.length() != 0) {
                nonEmptyQueries.add(item);
            }
        }
        List<String> collectedQueries = new ArrayList<>();
        for (String item : nonEmptyQueries) {
            // Comparison uses the encoded form, so re-adding an existing keyword removes its old
            // position instead of storing it twice.
            if (!TextUtils.equals(item, encodedQuery)) {
                collectedQueries.add(item);
            }
        }

        // 現状のクエリに対象を挿入
        List limitedQueries = kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.takeLast(kotlin.collections.CollectionsKt.plus(collectedQueries, encodedQuery), maxHistorySize));
        String savedStr = TextUtils.join(",", limitedQueries);

        ApplicationPrefs.instance.setHistoryFreeWord(savedStr);
    }

}

/*
 * Searches routes with a read-through memory cache. searchRoute turns start, goal and start time
 * into strings and uses them, with the options, as a cache key. It asks RouteCache first. Only
 * when the cache completes without a route does it call RouteApi, unwrap the response item, store
 * it in the cache and emit it. A cache hit, or an error from either source, goes straight to the
 * subscriber.
 */
package com.sysazo.local.sharecycle.domain.repository;

import io.reactivex.Single;

import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.data.route.Route;
import com.sysazo.local.sharecycle.domain.model.PointInputParameter;
import com.sysazo.local.sharecycle.domain.model.RouteSearchParameter;
import com.sysazo.local.sharecycle.domain.repository.api.RouteApi;
import com.sysazo.local.sharecycle.domain.repository.local.RouteCache;
import com.sysazo.local.sharecycle.util.DateFormatKt;
import com.sysazo.local.sharecycle.util.TimeFormat;

import java.util.Map;

/**
 * 経路検索を扱うリポジトリ
 */
public final class RouteRepository {
    private final RouteApi routeSearchApi;
    /**
     * Memory cache that is checked before every API call and filled after each successful one.
     */
    private final RouteCache routeSearchMemoryCache;
    private final Moshi moshi;

    public RouteRepository(RouteApi routeSearchApi, RouteCache routeSearchMemoryCache, Moshi moshi) {
        this.routeSearchApi = routeSearchApi;
        this.routeSearchMemoryCache = routeSearchMemoryCache;
        this.moshi = moshi;
    }

    /**
     * 経路情報を検索
     */
    public final Single<Route> searchRoute(RouteSearchParameter parameter, Map<String, String> options) {
        // Start and goal are serialized to JSON with Moshi. The same strings are sent as API
        // parameters and used as cache key parts, so a request and its cache entry always match.
        String startStr = moshi.adapter(PointInputParameter.class)
                .toJson(parameter.getStart());
        String goalStr = moshi.adapter(PointInputParameter.class)
                .toJson(parameter.getGoal());
        // The start time is formatted as RFC 3339 text so it can be sent to the API and kept in
        // the key.
        String startTimeStr = DateFormatKt.formatDate(TimeFormat.DATETIME_RFC3339, parameter.getStartTime());
        // The key is built at call time, but nothing is looked up until subscription. Options are
        // part of the key, so the same points and time with different options miss the cache. A
        // cached value or cache error ends the Single at once. Completion with no value starts the
        // API call, whose disposable replaces the cache one through setDisposable, so disposing
        // the result cancels the request in flight. The cache write runs in doOnSuccess before the
        // caller receives the route, and its outcome is not awaited.
        RouteCache.CacheKey cacheKey = new RouteCache.CacheKey(startStr, goalStr, startTimeStr, options);
        // キャッシュから取得できなければAPIにアクセス
        return Single.<Route>create(emitter ->
                emitter.setDisposable(routeSearchMemoryCache
                        .getRoute(cacheKey)
                        .subscribe(
                                route -> emitter.onSuccess(route),
                                error -> emitter.onError(error),
                                () -> {
                                    // キャッシュから取得できない場合参照を行う
                                    emitter.setDisposable(
                                            routeSearchApi
                                                    .getRoute(
                                                            startStr,
                                                            goalStr,
                                                            startTimeStr,
                                                            options
                                                    )
                                                    .map(response -> response.getItem())
                                                    .doOnSuccess(route -> {
                                                        // 取得したレスポンスをメモリキャッシュへ保存
                                                        routeSearchMemoryCache
                                                                .putRoute(cacheKey, route)
                                                                .subscribe();
                                                    })
                                                    .subscribe(
                                                            route -> emitter.onSuccess(route),
                                                            error -> emitter.onError(error)
                                                    )
                                    );
                                }
                        )
                )
        );
    }

}

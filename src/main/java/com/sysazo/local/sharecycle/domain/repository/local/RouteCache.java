/*
 * Caches computed routes in memory, keyed by start, goal, start time and options, and wraps cache
 * writes and reads in RxJava types so callers can chain them. Both operations act only when
 * subscribed: putRoute stores the route and completes, and getRoute emits a hit or completes on a
 * miss. Entries last only as long as this RouteCache object, and the least recently used ones are
 * evicted once 15 are held.
 */
package com.sysazo.local.sharecycle.domain.repository.local;

import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.route.Route;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.Map;

public final class RouteCache {

    public static final Companion companion = new Companion();

    /**
     * Size is counted in entries, so storing a 16th distinct key evicts the least recently used
     * route.
     */
    private final LruCache<CacheKey, Route> routeCache = new LruCache<>(15);

    private final LruCache<CacheKey, String> stringCache = new LruCache<>(15);

    public final Completable putRoute(final CacheKey key, final Route data) {
        // Nothing is stored until the Completable is subscribed, and each new subscription stores
        // the pair again.
        return Completable.create(emitter -> {
            routeCache.put(key, data);
            emitter.onComplete();
        });
    }

    // Completes empty when no route is cached for the key
    public final Maybe<Route> getRoute(final CacheKey key) {
        return Maybe.create(emitter -> {
            // A hit also marks the entry as most recently used, which delays its eviction.
            Route cachedValue = routeCache.get(key);
            if (cachedValue != null) {
                emitter.onSuccess(cachedValue);
            } else {
                emitter.onComplete();
            }
        });
    }

    public static final class CacheKey {

        private final String start;

        private final String goal;

        private final String startTime;

        private final Map<String, String> options;

        public CacheKey(final String start, final String goal, final String startTime, final Map<String, String> options) {
            super();
            Intrinsics.checkParameterIsNotNull(start, "start");
            Intrinsics.checkParameterIsNotNull(goal, "goal");
            Intrinsics.checkParameterIsNotNull(startTime, "startTime");
            Intrinsics.checkParameterIsNotNull(options, "options");
            this.start = start;
            this.goal = goal;
            this.startTime = startTime;
            // The map is kept by reference, so changing it after the key is cached changes equals
            // and hashCode, and the entry can no longer be found.
            this.options = options;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof CacheKey) {
                CacheKey cacheKey = (CacheKey) other;
                if (Intrinsics.areEqual(this.start, cacheKey.start) &&
                        Intrinsics.areEqual(this.goal, cacheKey.goal) &&
                        Intrinsics.areEqual(this.startTime, cacheKey.startTime) &&
                        Intrinsics.areEqual(this.options, cacheKey.options)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the fields as ((start*31 + goal)*31 + startTime)*31 + options, which
            // matches equals, so equal keys find the same entry.
            int result = start != null ? start.hashCode() : 0;
            result = 31 * result + (goal != null ? goal.hashCode() : 0);
            result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
            result = 31 * result + (options != null ? options.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "CacheKey(start=" + start + ", goal=" + goal + ", startTime=" + startTime + ", options=" + options + ")";
        }

    }

    public static final class Companion {

        private Companion() {
        }

    }

}

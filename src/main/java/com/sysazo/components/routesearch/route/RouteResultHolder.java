/*
 * Holds one route search result together with its guidance result, slot and search option, and
 * clear frees them together.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.search.SearchVersion;

public class RouteResultHolder {
    private static final String TAG = "f";
    private NTNvRouteResult routeResult;
    private NTNvGuidanceResult guidanceResult;
    private RouteSlot state;
    private SearchVersion searchOption;

    /**
     * Each field is nulled after destroy or release, so a second clear skips both calls.
     */
    public void clear() {
        if (routeResult != null) {
            routeResult.destroy();
        }
        routeResult = null;

        if (guidanceResult != null) {
            guidanceResult.release();
        }
        guidanceResult = null;

        state = null;
        searchOption = null;
    }

    public NTNvRouteResult getRouteResult() {
        return routeResult;
    }

    @Override
    protected void finalize() throws Throwable {
        // clear runs in the finally block, so it still executes if the superclass finalizer
        // throws.
        try {
            super.finalize();
        } finally {
            clear();
        }
    }
}

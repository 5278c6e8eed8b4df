/*
 * Maps RouteItem to and from RouteItemJson for Moshi, which handles the actual JSON of the
 * RouteItemJson form while RouteItem performs both conversions.
 */
package com.sysazo.local.sharecycle.util.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;
import com.sysazo.local.sharecycle.domain.data.route.RouteItem;
import com.sysazo.local.sharecycle.domain.data.route.RouteItemJson;

public final class RouteItemAdapter {

    @FromJson
    public final RouteItem fromJson(final RouteItemJson json) throws Throwable {
        return RouteItem.Companion.fromJson(json);
    }

    /**
     * The written JSON is whatever Moshi produces for the returned RouteItemJson.
     */
    @ToJson
    public final RouteItemJson toJson(final RouteItem routeItem) {
        return routeItem.toJson();
    }

}

package com.sysazo.local.sharecycle.util.json;

import com.c.a.FromJson;
import com.c.a.ToJson;
import com.sysazo.local.sharecycle.domain.data.route.RouteItem;
import com.sysazo.local.sharecycle.domain.data.route.RouteItemJson;

public final class RouteItemAdapter {

    @FromJson
    public final RouteItem fromJson(final RouteItemJson json) throws Throwable {
        return RouteItem.Companion.fromJson(json);
    }

    @ToJson
    public final RouteItemJson toJson(final RouteItem routeItem) {
        return routeItem.toJson();
    }

}

/*
 * Answers whether a point lies on the route currently shown, by fetching the route layer through
 * the GL layer helper and hit-testing a bounds whose two corners are both that point.
 */
package com.sysazo.components.map3.render.handler;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.overlay.RouteLayer;

/**
 * 地図上に表示しているルートを参照するハンドラ.
 */
public class LocationLayer extends NTAbstractGLManager {

    public LocationLayer(MapRenderManager mapGLContext) {
        super(mapGLContext);
    }

    @Override
    public void init() {
    }

    /**
     * 指定地点が表示中のルート上にあるか判定する.
     *
     * @param location 地点
     * @return ルート上にあればtrue
     */
    public boolean checkAlongRoute(NTGeoLocation location) {
        final RouteLayer routeLayer = getGLLayerHelper().getRouteLayerW();
        // Without a route layer or a point the answer is false rather than an exception.
        if (routeLayer == null || location == null) {
            return false;
        }
        return routeLayer.hitTest(new GeoBounds(location, location));
    }
}

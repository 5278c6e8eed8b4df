/*
 * Chains other routes into one native route that inherits painting and rendering from NTNvRoute.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

/**
 * 複数のRouteを連結するコンテナ。
 */
public class NTNvLinkedRoute extends NTNvRoute {

    public NTNvLinkedRoute() {
        super(ndkCreate());
    }

    private static native long ndkCreate();

    private native boolean ndkAddRoute(long thiz, long route);

    private native boolean ndkClearRoute(long thiz);

    /** ルート追加 */
    public void addRoute(NTNvRoute route) {
        if (route == null) {
            return;
        }
        // Only the added route's native handle is handed over. The Java object is not kept, and a
        // null route is ignored.
        ndkAddRoute(getNative(), route.getNative());
    }

    /** 連結したルートを全て削除 */
    public void clearRoute() {
        ndkClearRoute(getNative());
    }
}

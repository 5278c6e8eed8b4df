/*
 * Owns a native route-matching instance together with a route holder, a search radius, a last
 * match time and an enabled flag. The static block loads three native libraries in order and runs
 * ndkInit once when the class loads, before any instance exists. The constructor then allocates
 * the native instance. destroy, guarded by a reentrant lock, frees it, zeroes the handle and drops
 * the route holder, and finalize calls destroy when the object is collected.
 */
package com.sysazo.components.positioning.location;

import com.sysazo.components.routesearch.route.RouteResultHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * ルートマップマッチを行うクラス.
 */
public class NTNvRouteMatch {

    static {
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("Positioning");
        ndkInit();
    }

    private final ReentrantLock lock = new ReentrantLock();

    private long instance;
    private RouteResultHolder routeResultHolder;
    private int searchRadius = 50;
    private long lastMatchTime = Long.MIN_VALUE;
    private boolean enabled = false;

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkDeleteRoute(long wrapper);

    private native int ndkUpdateRouteMatchResult(long instance, NTPositioningData positioningData,
                                                 int correctionMode, NTRouteMatchResult result);

    private native boolean ndkGetRouteMatchResult(long instance, NTRouteMatchResult result);

    private native boolean ndkSetRoute(long instance, long wrapper);

    private static native void ndkInit();

    public NTNvRouteMatch() {
        instance = ndkCreate();
    }

    public void destroy() {
        lock.lock();
        try {
            ndkDestroy(instance);
            instance = 0L;
            routeResultHolder = null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

}

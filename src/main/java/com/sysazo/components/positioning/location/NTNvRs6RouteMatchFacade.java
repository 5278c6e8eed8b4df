/*
 * Loads the Positioning library and declares static native functions that set, forward-set or
 * delete a route, fill an array of on-route mesh ID results up to a maximum mesh level, and set a
 * maximum on-route mesh count. Every member is static, including a counter and a read-write lock,
 * so they are shared by the class rather than held per instance.
 */
package com.sysazo.components.positioning.location;

import com.sysazo.components.routesearch.guidance.NTGuidanceOnRouteMeshIDResult;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NTNvRs6RouteMatchFacade {

    static {
        System.loadLibrary("Positioning");
    }

    private static int counter = 0;
    private static ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    private static native void ndkNvRs6RouteMatchFacadeSetRoute(long route);

    private static native void ndkNvRs6RouteMatchFacadeSetForwardRoute(long route);

    private static native void ndkNvRs6RouteMatchFacadeDeleteRoute();

    private static native int ndkNvRs6RouteMatchFacadeGetOnRouteMeshID(int maxMeshLevel, NTGuidanceOnRouteMeshIDResult[] outResult);

    private static native void ndkNvRs6RouteMatchFacadeSetMaxOnRouteMeshNum(int num);
}

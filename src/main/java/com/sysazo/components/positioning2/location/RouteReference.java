/*
 * Reference-counted holder of a native positioning route, with a label and a time.
 */
package com.sysazo.components.positioning2.location;

public class RouteReference {

    private int refCount;

    private String label;

    private NTNvPositioningRoute route;

    private long time;

    /**
     * Returns the route's getRoute() value, not the time field; getTime returns that.
     */
    long getRouteTime() {
        return route.getRoute();
    }

    long getTime() {
        return time;
    }

    public String getLabel() {
        return label;
    }

    void acquire() {
        refCount++;
    }

    void release() {
        // 参照がなくなった時点で経路を破棄する
        if (--refCount <= 0) {
            route.deleteRoute();
        }
    }

}

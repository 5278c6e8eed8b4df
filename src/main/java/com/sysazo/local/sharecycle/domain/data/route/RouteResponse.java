/*
 * Wraps a single Route, which may be null, as an immutable value whose equality, hash and text all
 * follow that Route.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import java.util.Objects;

public final class RouteResponse {

    private final Route item;

    public RouteResponse(Route item) {
        this.item = item;
    }

    public Route getItem() {
        return item;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteResponse)) {
            return false;
        }
        RouteResponse that = (RouteResponse) other;
        return Objects.equals(this.item, that.item);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The result is 0 for a null item, and otherwise equals item.hashCode(), because 31 * 0 +
        // h = h.
        hash = 31 * hash + ((item != null) ? item.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return "RouteResponse(item=" + item +
                ")";
    }
}

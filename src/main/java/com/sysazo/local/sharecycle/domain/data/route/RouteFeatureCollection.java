/*
 * Immutable wrapper that gives a list of route features value semantics. Two collections are equal
 * and hash alike exactly when their lists are equal, and toString prints the list.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RouteFeatureCollection {

    @NotNull
    private final List<RouteFeature> features;

    public RouteFeatureCollection(@NotNull List<RouteFeature> features) {
        // Rejects a null list, so getFeatures never returns null. The list is kept by reference,
        // so changes made through the caller's list show here.
        Intrinsics.checkParameterIsNotNull(features, "features");

        this.features = features;
    }

    @NotNull
    public final List<RouteFeature> getFeatures() {
        return features;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RouteFeatureCollection) {
                RouteFeatureCollection collection = (RouteFeatureCollection) o;
                if (Intrinsics.areEqual(features, collection.features)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }


    public int hashCode() {
        return features != null ? features.hashCode() : 0;
    }


    public String toString() {
        return "RouteFeatureCollection(features=" + features + ")";
    }
}

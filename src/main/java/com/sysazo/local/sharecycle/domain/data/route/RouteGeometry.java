/*
 * Holds a type string and a list of coordinate lists, each inner list holding Float values; both
 * arguments must be non-null. equals and hashCode compare the type and then the nested lists
 * element by element.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RouteGeometry {

    @NotNull
    private final String type;

    @NotNull
    private final List<List<Float>> coordinates;

    public RouteGeometry(@NotNull String type, @NotNull List<? extends List<Float>> coordinates) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(coordinates, "coordinates");
        this.type = type;
        // Casting through the raw List type turns the wildcard list into List<List<Float>> without
        // copying it, so the stored list is the caller's own.
        this.coordinates = (List<List<Float>>) (List) coordinates;
    }

    @NotNull
    public final List<List<Float>> getCoordinates() {
        return coordinates;
    }

    @NotNull
    public final String getType() {
        return type;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RouteGeometry) {
                RouteGeometry geometry = (RouteGeometry) o;
                if (Intrinsics.areEqual(type, geometry.type) && Intrinsics.areEqual(coordinates, geometry.coordinates)) {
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
        int result = type != null ? type.hashCode() : 0;
        // The nested list hash depends on every Float in every inner list, so each hashCode call
        // walks all the coordinates.
        result = result * 31 + (coordinates != null ? coordinates.hashCode() : 0);
        return result;
    }


    public String toString() {
        return "RouteGeometry(type=" + type + ", coordinates=" + coordinates + ")";
    }
}

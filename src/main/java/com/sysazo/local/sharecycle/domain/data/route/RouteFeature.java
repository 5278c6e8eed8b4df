/*
 * Groups a type string, a list of Float values named bbox, a RouteGeometry and a RouteProperty
 * into one record. The constructor rejects null for all four references and then keeps each one as
 * passed, without copying the list. equals compares all four in order and hashCode folds them with
 * the factor 31, so two features match only when type, bbox, geometry and properties are all
 * equal.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RouteFeature {

    @NotNull
    private final String type;

    @NotNull
    private final List<Float> bbox;

    @NotNull
    private final RouteGeometry geometry;

    @NotNull
    private final RouteProperty properties;

    public RouteFeature(@NotNull String type, @NotNull List<Float> bbox, @NotNull RouteGeometry geometry, @NotNull RouteProperty properties) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(bbox, "bbox");
        Intrinsics.checkParameterIsNotNull(geometry, "geometry");
        Intrinsics.checkParameterIsNotNull(properties, "properties");

        this.type = type;
        // The bbox list is kept by reference, so a caller that changes it afterwards also changes
        // this feature's equality and hash.
        this.bbox = bbox;
        this.geometry = geometry;
        this.properties = properties;
    }

    @NotNull
    public final List<Float> getBbox() {
        return bbox;
    }

    @NotNull
    public final RouteGeometry getGeometry() {
        return geometry;
    }

    @NotNull
    public final RouteProperty getProperties() {
        return properties;
    }

    @NotNull
    public final String getType() {
        return type;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RouteFeature) {
                RouteFeature feature = (RouteFeature) o;
                // bbox is compared with List.equals, so the same Float values in a different order
                // make the features unequal.
                if (Intrinsics.areEqual(type, feature.type) && Intrinsics.areEqual(bbox, feature.bbox) && Intrinsics.areEqual(geometry, feature.geometry) && Intrinsics.areEqual(properties, feature.properties)) {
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
        result = result * 31 + (bbox != null ? bbox.hashCode() : 0);
        result = result * 31 + (geometry != null ? geometry.hashCode() : 0);
        result = result * 31 + (properties != null ? properties.hashCode() : 0);
        return result;
    }


    public String toString() {
        return "RouteFeature(type=" + type + ", bbox=" + bbox + ", geometry=" + geometry + ", properties=" + properties + ")";
    }
}

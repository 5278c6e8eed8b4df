/*
 * Immutable value object for a map spot, holding its name, display location, spot code, node id
 * and address. One constructor copies these from an NTMapSpotData and derives the spot code
 * through the nested Companion. The other constructor takes the values directly and rejects a null
 * location or address. Equality, hashing and toString cover all five fields. nodeId has no getter
 * but still takes part in those three methods.
 */
package com.sysazo.map.control.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

public final class MapSpotData {
    public static final Companion Companion = new Companion(null);
    @Nullable
    private final String name;
    private final NTGeoLocation location;
    @Nullable
    private final String spotCode;
    @Nullable
    private final String nodeId;
    @NonNull
    private final String address;

    public MapSpotData(@NonNull NTMapSpotData mapSpot) {
        Intrinsics.checkParameterIsNotNull(mapSpot, "mapSpot");

        String name = mapSpot.getName();
        NTGeoLocation location = mapSpot.getDispCoordinate();
        // The spot code is derived from the provider and spot ids rather than read as a single
        // value.
        String spotCode = Companion.spotCodeOf(Companion, mapSpot);
        String nodeId = mapSpot.getNodeId();
        String address = mapSpot.getAddress();

        this.name = name;
        this.location = location;
        this.spotCode = spotCode;
        this.nodeId = nodeId;
        this.address = address;
    }

    public MapSpotData(@Nullable String name, @NonNull NTGeoLocation location, @Nullable String spotCode, @Nullable String nodeId, @NonNull String address) {
        // Throws immediately if location or address is null. name, spotCode and nodeId may be
        // null.
        Intrinsics.checkParameterIsNotNull(location, "location");
        Intrinsics.checkParameterIsNotNull(address, "address");
        this.name = name;
        this.location = location;
        this.spotCode = spotCode;
        this.nodeId = nodeId;
        this.address = address;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Nullable
        private final String buildSpotCode(@NonNull NTMapSpotData mapSpot) {
            // Both parts are needed: if either the provider id or the spot id is null, there is no
            // code. Otherwise the two are joined with a hyphen, so provider p1 and spot 42 give
            // p1-42.
            if (mapSpot.getProviderId() == null || mapSpot.getSpotId() == null) {
                return null;
            } else return mapSpot.getProviderId() + "-" + mapSpot.getSpotId();
        }

        @Nullable
        public static final String spotCodeOf(Companion companion, @NonNull NTMapSpotData mapSpot) {
            return companion.buildSpotCode(mapSpot);
        }
    }

    @Nullable public final String getName() {
        return this.name;
    }

    @NonNull public final NTGeoLocation getLocation() {
        return this.location;
    }

    @Nullable public final String getSpotCode() {
        return this.spotCode;
    }

    @NonNull public final String getAddress() {
        return this.address;
    }

    @Override public boolean equals(Object result) {
        if (this == result) return true;
        if (!(result instanceof MapSpotData)) return false;

        MapSpotData data = (MapSpotData) result;
        // Intrinsics.areEqual treats two nulls as equal, so spots that lack a code or a node id
        // can still match.
        return Intrinsics.areEqual(this.name, data.name)
                && Intrinsics.areEqual(this.location, data.location)
                && Intrinsics.areEqual(this.spotCode, data.spotCode)
                && Intrinsics.areEqual(this.nodeId, data.nodeId)
                && Intrinsics.areEqual(this.address, data.address);
    }

    @Override public int hashCode() {
        String name = this.name;
        // Combines the fields by multiplying by 31, in the same field order as equals, with null
        // fields contributing 0, so hashCode agrees with equals.
        int result = (name != null ? name.hashCode() : 0) * 31;
        NTGeoLocation location = this.location;
        result = (result + (location != null ? location.hashCode() : 0)) * 31;
        String spotCode = this.spotCode;
        result = (result + (spotCode != null ? spotCode.hashCode() : 0)) * 31;
        String nodeId = this.nodeId;
        result = (result + (nodeId != null ? nodeId.hashCode() : 0)) * 31;
        String address = this.address;
        result = (result + (address != null ? address.hashCode() : 0));

        return result;
    }

    @NonNull
    @Override public String toString() {
        return "MapSpotData(name=" + this.name + ", location=" + this.location + ", spotCode=" + this.spotCode + ", nodeId=" + this.nodeId + ", address=" + this.address + ")";
    }
}

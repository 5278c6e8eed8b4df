/*
 * Holds the one Spot returned for a spot detail request; the constructor rejects a null item, and
 * equality, hash and text form all delegate to that spot.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

/**
 * スポット詳細のレスポンスデータ
 */
public final class SpotDetailResponse {

    /** スポット詳細 */
    private final Spot item;

    public SpotDetailResponse(Spot item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    public Spot getItem() {
        return item;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotDetailResponse)) return false;

        SpotDetailResponse that = (SpotDetailResponse) other;
        // Null-safe comparison of the wrapped spots, so equality follows Spot.equals.
        if (!Intrinsics.areEqual(this.item, that.item)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SpotDetailResponse(item=" + item + ')';
    }

}

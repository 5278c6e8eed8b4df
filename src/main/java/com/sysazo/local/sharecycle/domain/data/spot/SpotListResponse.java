/*
 * Holds the SpotSummaryList returned for a spot list request; the constructor rejects a null item,
 * and equality, hash and text form all delegate to that list wrapper.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * スポット一覧のレスポンスデータ
 */
public final class SpotListResponse implements Serializable {

    /** スポットのサマリー情報のリスト */
    private final SpotSummaryList item;

    public SpotListResponse(SpotSummaryList item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    public SpotSummaryList getItem() {
        return item;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotListResponse)) return false;

        SpotListResponse that = (SpotListResponse) other;
        if (!Intrinsics.areEqual(this.item, that.item)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Equals the hash of the wrapped SpotSummaryList, which is itself the hash of its inner
        // list, so two responses over equal lists hash alike.
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SpotListResponse(item=" + item + ')';
    }

}

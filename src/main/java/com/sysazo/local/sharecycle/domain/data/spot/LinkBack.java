/*
 * Holds three optional links (top, reserve and coupon) as an immutable value that is compared by
 * content. The constructor takes them in top, reserve, coupon order, which is not the order the
 * fields are declared in, so callers passing them by position must follow the constructor. Any of
 * the three may be null.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class LinkBack implements Serializable {
    private final String couponUrl;
    private final String reserveUrl;
    private final String topUrl;

    public LinkBack(String topUrl, String reserveUrl, String couponUrl) {
        this.topUrl = topUrl;
        this.reserveUrl = reserveUrl;
        this.couponUrl = couponUrl;
    }

    public final String getCouponUrl() {
        return this.couponUrl;
    }

    public final String getReserveUrl() {
        return this.reserveUrl;
    }

    public final String getTopUrl() {
        return this.topUrl;
    }

    @Override
    public int hashCode() {
        // Folds the fields as (top*31 + reserve)*31 + coupon, with a null field counting as 0. An
        // all-null instance therefore hashes to 0, which agrees with equals on the same three
        // fields.
        String topUrl = this.topUrl;
        int couponHash = 0;
        int topHash = (topUrl != null ? topUrl.hashCode() : 0) * 31;
        String reserveUrl = this.reserveUrl;
        int reserveHash = (topHash + (reserveUrl != null ? reserveUrl.hashCode() : 0)) * 31;
        String couponUrl = this.couponUrl;
        if (couponUrl != null) {
            couponHash = couponUrl.hashCode();
        }
        return reserveHash + couponHash;
    }

    @Override
    public String toString() {
        return "LinkBack(topUrl=" + this.topUrl + ", reserveUrl=" + this.reserveUrl + ", couponUrl=" + this.couponUrl + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinkBack)) {
            return false;
        }
        LinkBack linkBack = (LinkBack) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null links
        // compare without throwing.
        return Intrinsics.areEqual(this.topUrl, linkBack.topUrl) && Intrinsics.areEqual(this.reserveUrl, linkBack.reserveUrl) && Intrinsics.areEqual(this.couponUrl, linkBack.couponUrl);
    }
}

/*
 * Immutable, serializable wrapper around one CompanySummaryList held in the field item. Equality,
 * hashing and the text form all defer to that wrapped list holder, so two responses carrying equal
 * company lists count as the same value.
 */
package com.sysazo.local.sharecycle.domain.data.company;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class CompanyListResponse implements Serializable {
    private final CompanySummaryList item;

    public CompanyListResponse(CompanySummaryList item) {
        // Throws when item is null, naming the parameter item in the message, so a built response
        // always holds a list holder.
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    public final CompanySummaryList getItem() {
        return this.item;
    }

    public String toString() {
        return "CompanyListResponse(item=" + this.item + ")";
    }

    public int hashCode() {
        CompanySummaryList companySummaryList = this.item;
        return companySummaryList != null ? companySummaryList.hashCode() : 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CompanyListResponse) {
                CompanyListResponse companyListResponse = (CompanyListResponse) other;
                // Intrinsics.areEqual compares with equals after a null check, so responses with
                // equal lists match even when they are different objects.
                if (Intrinsics.areEqual(this.item, companyListResponse.item)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}

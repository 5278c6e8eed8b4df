/*
 * Immutable, serializable holder for a list of SharecycleCompany entries, with equality, hashing
 * and text taken from the list itself. The nested Companion, reached through the static Companion
 * field, offers empty() to build an instance over an empty list for callers that have no companies
 * to pass.
 */
package com.sysazo.local.sharecycle.domain.data.company;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;

import java.io.Serializable;
import java.util.List;

public final class CompanySummaryList implements Serializable {

    public static final Companion Companion = new Companion(null);

    private final List<SharecycleCompany> list;

    public CompanySummaryList(List<? extends SharecycleCompany> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // Keeps the caller's list reference without copying it, so equality and hashing follow
        // whatever that list contains when they run.
        this.list = (List<SharecycleCompany>) list;
    }

    public final List<SharecycleCompany> getList() {
        return this.list;
    }

    public String toString() {
        return "CompanySummaryList(list=" + this.list + ")";
    }

    public int hashCode() {
        List<SharecycleCompany> list = this.list;
        return list != null ? list.hashCode() : 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CompanySummaryList) {
                CompanySummaryList companySummaryList = (CompanySummaryList) other;
                if (Intrinsics.areEqual(this.list, companySummaryList.list)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker parameter only tells this constructor apart from the private one; the static
         * Companion field is created through it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CompanySummaryList empty() {
            // Each call builds a fresh holder, but all of them compare equal and share one hash,
            // because empty lists are equal to each other.
            return new CompanySummaryList(CollectionsKt.emptyList());
        }
    }
}

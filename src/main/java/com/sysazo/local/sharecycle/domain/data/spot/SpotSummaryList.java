/*
 * Wraps the list of spot summaries carried by SpotListResponse, rejecting a null list at
 * construction and basing equality, hash and text form on that list alone.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

/**
 * スポットのサマリーのリスト
 * list: スポットのサマリーのリスト
 */
public final class SpotSummaryList implements Serializable {


    /**
     * Holds the static factory reached through the Companion field; its one shown operation builds
     * an empty summary list.
     */
    public static final class Companion {



        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call makes a new wrapper around the library's empty read-only list; the returned
         * objects are distinct yet equal, since equality compares the lists.
         */
        public final SpotSummaryList empty() {
            return new SpotSummaryList(CollectionsKt.emptyList());
        }

    }

    private final List<SpotSummary> list;

    public SpotSummaryList(List<SpotSummary> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.list = list;
    }

    public List<SpotSummary> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotSummaryList)) return false;

        SpotSummaryList that = (SpotSummaryList) other;
        if (!Intrinsics.areEqual(this.list, that.list)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SpotSummaryList(list=" + list + ')';
    }

    public static final Companion Companion = new Companion(null);
}

/*
 * Holds one route as a RouteSummary plus an ordered list of RouteItem sections and rejects null
 * for either in the constructor. The list reference is stored and returned as given, so equality
 * and hashing follow its current contents.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * ルート情報
 */
public final class Route {

    @NotNull
    private final RouteSummary summary;

    @NotNull
    private final List<RouteItem> sections;

    public Route(@NotNull RouteSummary summary, @NotNull List<? extends RouteItem> sections) {
        Intrinsics.checkParameterIsNotNull(summary, "summary");
        Intrinsics.checkParameterIsNotNull(sections, "sections");

        this.summary = summary;
        // The unchecked cast lets the getter expose List<RouteItem> while keeping the caller's
        // list rather than a copy, so changes made through either reference show in this Route.
        this.sections = (List<RouteItem>) sections;
    }

    @NotNull
    public final List<RouteItem> getSections() {
        return this.sections;
    }

    @NotNull
    public final RouteSummary getSummary() {
        return this.summary;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Route) {
                Route route = (Route) o;
                if (Intrinsics.areEqual(summary, route.summary) && Intrinsics.areEqual(sections, route.sections)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }


    /**
     * The sections hash comes from the list contents, so changing the list after this Route goes
     * into a hash-based set or map changes its hash.
     */
    public int hashCode() {
        int result = summary != null ? summary.hashCode() : 0;
        result = result * 31 + (sections != null ? sections.hashCode() : 0);
        return result;
    }


    public String toString() {
        return "Route(summary=" + summary + ", sections=" + sections + ")";
    }
}

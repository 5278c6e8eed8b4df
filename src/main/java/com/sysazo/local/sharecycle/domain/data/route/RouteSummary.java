/*
 * Holds summary figures for a route as an immutable value: two primitive ints and a nullable
 * arrival string, with equality and hashing over all three.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import java.util.Objects;

public final class RouteSummary {

    /**
     * Both int fields are primitive, so they can never be null. No sign or range is checked.
     */
    private final int time;

    private final int transitCount;

    private final String toTime;

    public RouteSummary(int time, int transitCount, String toTime) {
        this.time = time;
        this.transitCount = transitCount;
        this.toTime = toTime;
    }

    public int getTime() {
        return time;
    }

    public int getTransitCount() {
        return transitCount;
    }

    public String getToTime() {
        return toTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteSummary)) {
            return false;
        }
        RouteSummary that = (RouteSummary) other;
        // The ints are compared with ==, and toString is compared with Objects.equals, so two null
        // toString values count as equal.
        return this.time == that.time &&
                this.transitCount == that.transitCount &&
                Objects.equals(this.toTime, that.toTime);
    }

    @Override
    public int hashCode() {
        // Example: time = 1, transitCount = 2 and toTime = null gives 1, then 31 * 1 + 2 = 33,
        // then 31 * 33 + 0 = 1023.
        int hash = 0;
        hash = 31 * hash + time;
        hash = 31 * hash + transitCount;
        hash = 31 * hash + ((toTime != null) ? toTime.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return "RouteSummary(time=" + time +
                ", transitCount=" + transitCount +
                ", toTime=" + toTime +
                ")";
    }
}

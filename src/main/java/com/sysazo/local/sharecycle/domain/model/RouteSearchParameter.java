/*
 * Holds one route search request made of a transport type, a start point, a goal point and a start
 * time. The object cannot be changed after construction, and all four values are required to be
 * non-null. equals and hashCode both use all four fields, so two requests with the same values
 * compare equal and hash alike. Because it implements Serializable, serialization succeeds only if
 * each field's runtime type is also serializable.
 */
package com.sysazo.local.sharecycle.domain.model;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.common.TransportType;

import java.io.Serializable;
import java.util.Date;

public final class RouteSearchParameter implements Serializable {
    private final TransportType type;
    private final PointInputParameter start;
    private final PointInputParameter goal;
    private final Date startTime;

    public final TransportType getType() {
        return this.type;
    }

    public final PointInputParameter getStart() {
        return this.start;
    }

    public final PointInputParameter getGoal() {
        return this.goal;
    }

    public final Date getStartTime() {
        return this.startTime;
    }

    public RouteSearchParameter(TransportType type, PointInputParameter start, PointInputParameter goal, Date startTime) {
        super();
        // Each argument is checked before any field is assigned, so a null throws and no
        // half-built instance is returned.
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        Intrinsics.checkParameterIsNotNull(startTime, "startTime");
        this.type = type;
        this.start = start;
        this.goal = goal;
        this.startTime = startTime;
    }

    public String toString() {
        return "RouteSearchParameter(type=" + this.type + ", start=" + this.start + ", goal=" + this.goal + ", startTime=" + this.startTime + ")";
    }

    /**
     * Folds the four field hashes in declaration order with multiplier 31; for example, hashes 1,
     * 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
     */
    public int hashCode() {
        TransportType type2 = this.type;
        // The null branches contribute 0, although the constructor already rejects null fields.
        int result = type2 != null ? type2.hashCode() : 0;
        result *= 31;
        PointInputParameter start2 = this.start;
        result = (result + (start2 != null ? start2.hashCode() : 0)) * 31;
        PointInputParameter goal2 = this.goal;
        result = (result + (goal2 != null ? goal2.hashCode() : 0)) * 31;
        Date startTime2 = this.startTime;
        return result + (startTime2 != null ? startTime2.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise the other object must be a
        // RouteSearchParameter whose four fields all match by the null-tolerant areEqual.
        if (this != other) {
            if (other instanceof RouteSearchParameter) {
                RouteSearchParameter that = (RouteSearchParameter) other;
                if (Intrinsics.areEqual(this.type, that.type) && Intrinsics.areEqual(this.start, that.start) && Intrinsics.areEqual(this.goal, that.goal) && Intrinsics.areEqual(this.startTime, that.startTime)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

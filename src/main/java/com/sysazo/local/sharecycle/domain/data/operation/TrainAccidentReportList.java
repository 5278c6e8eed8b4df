/*
 * Holds a list of TrainAccidentReport objects, with equality and hashing taken from the list's own
 * equals and hashCode. Two wrappers therefore match when their lists hold equal reports in the
 * same order.
 */
package com.sysazo.local.sharecycle.domain.data.operation;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TrainAccidentReportList {
    private final List<TrainAccidentReport> list;

    public TrainAccidentReportList(List<TrainAccidentReport> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // The reference is stored as given, not copied, so changes the caller later makes through
        // that list show up in getList.
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TrainAccidentReportList) {
                TrainAccidentReportList other = (TrainAccidentReportList) o;
                if (Intrinsics.areEqual(list, other.list)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final List<TrainAccidentReport> getList() {
        return list;
    }

    @Override
    public int hashCode() {
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TrainAccidentReportList(list=" + list + ")";
    }
}

/*
 * Wraps one TrainAccidentReportList as a response object, and its equality, hash and text all come
 * from that wrapped list object.
 */
package com.sysazo.local.sharecycle.domain.data.operation;

import kotlin.jvm.internal.Intrinsics;

public final class OperationTrainResponse {
    private final TrainAccidentReportList item;

    public OperationTrainResponse(TrainAccidentReportList item) {
        // Null is rejected here, so for instances built through this constructor getItem returns a
        // non-null value and the null branch in hashCode is not taken.
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OperationTrainResponse) {
                OperationTrainResponse response = (OperationTrainResponse) o;
                if (Intrinsics.areEqual(item, response.item)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final TrainAccidentReportList getItem() {
        return item;
    }

    @Override
    public int hashCode() {
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "OperationTrainResponse(item=" + item + ")";
    }
}

/*
 * Carries a ResponseStatus. The private, non-final field has no constructor or setter here that
 * assigns it, so it stays null unless set from outside this class; equals and hashCode both
 * tolerate that null.
 */
package com.sysazo.local.sharecycle.domain.data.response;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseBase {
    private ResponseStatus responseStatus;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ResponseBase) {
                ResponseBase base = (ResponseBase) o;
                if (Intrinsics.areEqual(responseStatus, base.responseStatus)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    @Override
    public int hashCode() {
        return responseStatus != null ? responseStatus.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ResponseBase(responseStatus=" + responseStatus + ")";
    }
}

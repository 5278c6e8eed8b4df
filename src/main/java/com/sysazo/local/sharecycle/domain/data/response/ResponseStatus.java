/*
 * Status part of a response: a numeric code, a message, a view-type name and a URL, held in
 * private mutable fields that have only getters. Equality compares all four, and hashCode folds
 * them in the same order.
 */
package com.sysazo.local.sharecycle.domain.data.response;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseStatus {
    private int code;
    /**
     * Nothing in this class assigns the string fields, so the getters can return null and code can
     * be 0; equals and hashCode handle the nulls through Intrinsics.areEqual and the conditional
     * checks.
     */
    private String message;
    private String viewType;
    private String url;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ResponseStatus) {
                ResponseStatus status = (ResponseStatus) o;
                if (code == status.code && Intrinsics.areEqual(message, status.message)
                        && Intrinsics.areEqual(viewType, status.viewType) && Intrinsics.areEqual(url, status.url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getUrl() {
        return url;
    }

    public final String getViewType() {
        return viewType;
    }

    @Override
    public int hashCode() {
        int result = code * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        result = (result + (viewType != null ? viewType.hashCode() : 0)) * 31;
        return result + (url != null ? url.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ResponseStatus(code=" + code + ", message=" + message + ", viewType=" + viewType + ", url=" + url + ")";
    }
}

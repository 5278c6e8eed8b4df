/*
 * Immutable value holding a notification's numeric id, title and message, with equality, hashing
 * and text built from all three fields. The second constructor lets a caller leave out the id,
 * which then falls back to 0.
 */
package com.sysazo.local.sharecycle.domain.data.notification;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationItem {
    private final int id;
    private final String title;
    private final String message;

    public NotificationItem(int id, String title, String message) {
        // Title and message are checked before assignment, so a null for either throws and no item
        // is built.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.id = id;
        this.title = title;
        this.message = message;
    }

    // Uses an id of 0 when bit 0 of defaultsMask is set
    public NotificationItem(int id, String title, String message, int defaultsMask, DefaultConstructorMarker marker) {
        // With id 7, a mask of 1 gives an item with id 0, while a mask of 0 keeps 7; the marker
        // argument is not read.
        this((defaultsMask & 1) != 0 ? 0 : id, title, message);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NotificationItem) {
                NotificationItem item = (NotificationItem) o;
                if (id == item.id && Intrinsics.areEqual(title, item.title)
                        && Intrinsics.areEqual(message, item.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int getId() {
        return id;
    }

    public final String getMessage() {
        return message;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Computes (id*31 + title hash)*31 + message hash, so items that are equal under equals
        // share a hash; int overflow wraps.
        int result = id * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        return result + (message != null ? message.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "NotificationItem(id=" + id + ", title=" + title + ", message=" + message + ")";
    }
}

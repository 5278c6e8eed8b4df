/*
 * Wraps a single TransportLinkList under item, and equality, hash and text form all delegate to
 * it, so two responses are equal exactly when their items are equal.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import java.util.Objects;

public final class TransportLinkListResponse {
    private final TransportLinkList item;

    public TransportLinkListResponse(TransportLinkList item) {
        this.item = item;
    }

    public final TransportLinkList getItem() {
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof TransportLinkListResponse) {
            TransportLinkListResponse other = (TransportLinkListResponse) o;
            return Objects.equals(item, other.item);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null item hashes to 0, and equals also treats two null items as equal.
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TransportLinkListResponse(item=" + item + ")";
    }
}

/*
 * Holds a list of TransportLink values and bases equality, hash and text form on that list. The
 * constructor stores the reference it is given and getList returns that same reference, so changes
 * made to the list elsewhere show through here.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import java.util.List;
import java.util.Objects;

public final class TransportLinkList {
    private final List<TransportLink> list;

    public TransportLinkList(List<TransportLink> list) {
        this.list = list;
    }

    public final List<TransportLink> getList() {
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof TransportLinkList) {
            TransportLinkList other = (TransportLinkList) o;
            return Objects.equals(list, other.list);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, which matches equals, since Objects.equals treats two null
        // lists as equal.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TransportLinkList(list=" + list + ")";
    }
}

/*
 * Single-field wrapper around a TransportDiagram, read and written by the response adapter, which
 * refuses to build it when item is missing.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

public final class TransportDiagramResponse {

  private final TransportDiagram item;

  public TransportDiagramResponse(TransportDiagram item) {
    this.item = item;
  }

  public TransportDiagram getItem() {
    return item;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TransportDiagramResponse)) return false;
    TransportDiagramResponse that = (TransportDiagramResponse) o;
    return Intrinsics.areEqual(item, that.item);
  }

  @Override
  public int hashCode() {
    // With one field, the hash is simply the item's hash, or 0 when item is null.
    return item != null ? item.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "TransportDiagramResponse(item=" + item + ")";
  }

}

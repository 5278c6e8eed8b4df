/*
 * Immutable triple of id, name and color held by TransportDiagram, compared and hashed on all
 * three fields. None of the fields is checked for null.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

public final class TransportDiagramLink {

  private final String id;
  private final String name;
  private final String color;

  public TransportDiagramLink(String id, String name, String color) {
    this.id = id;
    this.name = name;
    this.color = color;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getColor() {
    return color;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TransportDiagramLink)) return false;
    TransportDiagramLink that = (TransportDiagramLink) o;
    // All three fields must match, and null equals only null.
    return Intrinsics.areEqual(id, that.id) &&
           Intrinsics.areEqual(name, that.name) &&
           Intrinsics.areEqual(color, that.color);
  }

  @Override
  public int hashCode() {
    // Example: id "a" with name and color null gives (97 * 31 + 0) * 31 + 0 = 93217.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (color != null ? color.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TransportDiagramLink(id=" + id + ", name=" + name + ", color=" + color + ")";
  }
}

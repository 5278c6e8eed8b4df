/*
 * Immutable pair of id and name with equality, hashing and text form based on value. Either field
 * may be null.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

public final class Node {

  private final String id;
  private final String name;

  public Node(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // instanceof also rejects null, so equals(null) is false.
    if (!(o instanceof Node)) return false;
    Node node = (Node) o;
    return Intrinsics.areEqual(id, node.id) &&
           Intrinsics.areEqual(name, node.name);
  }

  @Override
  public int hashCode() {
    // The hash is 31 * hash(id) + hash(name), with 0 for a null field, and it uses the same fields
    // that equals compares.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Node(id=" + id + ", name=" + name + ")";
  }
}

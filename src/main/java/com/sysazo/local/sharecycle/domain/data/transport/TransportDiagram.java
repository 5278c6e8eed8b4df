/*
 * Groups a Node, a TransportDiagramLink, a Direction and a TimeTable into one immutable value,
 * which is the payload read from the "item" key of TransportDiagramResponse. equals, hashCode and
 * toString reach into each part, so comparing two diagrams also compares their whole timetables.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

public final class TransportDiagram {

  private final Node node;
  private final TransportDiagramLink link;
  private final Direction direction;
  private final TimeTable timeTable;

  public TransportDiagram(
      Node node,
      TransportDiagramLink link,
      Direction direction,
      TimeTable timeTable
  ) {
    this.node = node;
    this.link = link;
    this.direction = direction;
    this.timeTable = timeTable;
  }

  public Node getNode() {
    return node;
  }

  public TransportDiagramLink getLink() {
    return link;
  }

  public Direction getDirection() {
    return direction;
  }

  public TimeTable getTimeTable() {
    return timeTable;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TransportDiagram)) return false;
    // Each part is compared with its own equals; for timeTable this walks every Operation in both
    // lists.
    TransportDiagram that = (TransportDiagram) o;
    return Intrinsics.areEqual(node, that.node) &&
           Intrinsics.areEqual(link, that.link) &&
           Intrinsics.areEqual(direction, that.direction) &&
           Intrinsics.areEqual(timeTable, that.timeTable);
  }

  @Override
  public int hashCode() {
    // Combines the four part hashes as ((node * 31 + link) * 31 + direction) * 31 + timeTable,
    // with nulls counting as 0.
    int result = node != null ? node.hashCode() : 0;
    result = 31 * result + (link != null ? link.hashCode() : 0);
    result = 31 * result + (direction != null ? direction.hashCode() : 0);
    result = 31 * result + (timeTable != null ? timeTable.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TransportDiagram(node=" + node + ", link=" + link + ", direction=" + direction + ", timeTable=" + timeTable + ")";
  }
}

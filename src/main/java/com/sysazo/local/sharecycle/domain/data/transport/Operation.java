/*
 * Immutable record of eight fields compared by value: six strings plus a Destination and a Line,
 * whose own equals and hashCode decide how those two contribute. Nothing is validated, so any
 * field may be null, and equals, hashCode and toString all accept that. Instances make up the up
 * and down lists of TimeTable.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

public final class Operation {

  /**
   * Stored as text exactly as passed in; nothing here parses it or sorts by it.
   */
  private final String time;
  private final String id;
  private final String name;
  private final String longName;
  private final String color;
  private final Destination destination;
  private final Line line;
  private final String paymentAndEntrance;

  public Operation(
      String time,
      String id,
      String name,
      String longName,
      String color,
      Destination destination,
      Line line,
      String paymentAndEntrance
  ) {
    this.time = time;
    this.id = id;
    this.name = name;
    this.longName = longName;
    this.color = color;
    this.destination = destination;
    this.line = line;
    this.paymentAndEntrance = paymentAndEntrance;
  }

  public String getTime() {
    return time;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getLongName() {
    return longName;
  }

  public String getColor() {
    return color;
  }

  public Destination getDestination() {
    return destination;
  }

  public Line getLine() {
    return line;
  }

  public String getPaymentAndEntrance() {
    return paymentAndEntrance;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Operation)) return false;
    Operation operation = (Operation) o;
    // Intrinsics.areEqual is null-safe: two null fields match, but a null and a non-null field do
    // not.
    return Intrinsics.areEqual(time, operation.time) &&
           Intrinsics.areEqual(id, operation.id) &&
           Intrinsics.areEqual(name, operation.name) &&
           Intrinsics.areEqual(longName, operation.longName) &&
           Intrinsics.areEqual(color, operation.color) &&
           Intrinsics.areEqual(destination, operation.destination) &&
           Intrinsics.areEqual(line, operation.line) &&
           Intrinsics.areEqual(paymentAndEntrance, operation.paymentAndEntrance);
  }

  @Override
  public int hashCode() {
    // Fields are folded in declaration order, each step computing result = 31 * result +
    // fieldHash, with null counting as 0. For example, if only time is set, the hash is
    // time.hashCode() multiplied by 31 seven times, with int overflow.
    int result = time != null ? time.hashCode() : 0;
    result = 31 * result + (id != null ? id.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (longName != null ? longName.hashCode() : 0);
    result = 31 * result + (color != null ? color.hashCode() : 0);
    result = 31 * result + (destination != null ? destination.hashCode() : 0);
    result = 31 * result + (line != null ? line.hashCode() : 0);
    result = 31 * result + (paymentAndEntrance != null ? paymentAndEntrance.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The nested destination and line print through their own toString.
    return "Operation(time=" + time + ", id=" + id + ", name=" + name + ", longName=" + longName + ", color=" + color + ", destination=" + destination + ", line=" + line + ", paymentAndEntrance=" + paymentAndEntrance + ")";
  }

}

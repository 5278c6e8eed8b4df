/*
 * Holds two lists of Operation, one per direction, plus a note string for each direction. Equality
 * and hashing go through List.equals and List.hashCode, so two tables match only when both lists
 * hold equal operations in the same order. The lists are stored and returned as given, so a
 * caller's changes to them show through this object.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TimeTable {

  /**
   * May be null or empty; nothing here checks either case.
   */
  private final List<Operation> upOperations;
  private final List<Operation> downOperations;
  private final String upBusLocationNote;
  private final String downBusLocationNote;

  public TimeTable(
      List<Operation> upOperations,
      List<Operation> downOperations,
      String upBusLocationNote,
      String downBusLocationNote
  ) {
    this.upOperations = upOperations;
    this.downOperations = downOperations;
    this.upBusLocationNote = upBusLocationNote;
    this.downBusLocationNote = downBusLocationNote;
  }

  public List<Operation> getUpOperations() {
    return upOperations;
  }

  public List<Operation> getDownOperations() {
    return downOperations;
  }

  public String getUpBusLocationNote() {
    return upBusLocationNote;
  }

  public String getDownBusLocationNote() {
    return downBusLocationNote;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TimeTable)) return false;
    TimeTable timeTable = (TimeTable) o;
    // The comparison is order-sensitive: the same operations in a different order make two tables
    // unequal.
    return Intrinsics.areEqual(upOperations, timeTable.upOperations) &&
           Intrinsics.areEqual(downOperations, timeTable.downOperations) &&
           Intrinsics.areEqual(upBusLocationNote, timeTable.upBusLocationNote) &&
           Intrinsics.areEqual(downBusLocationNote, timeTable.downBusLocationNote);
  }

  @Override
  public int hashCode() {
    // An empty list still hashes to 1 under List.hashCode, while a null list counts as 0, so the
    // two give different table hashes.
    int result = upOperations != null ? upOperations.hashCode() : 0;
    result = 31 * result + (downOperations != null ? downOperations.hashCode() : 0);
    result = 31 * result + (upBusLocationNote != null ? upBusLocationNote.hashCode() : 0);
    result = 31 * result + (downBusLocationNote != null ? downBusLocationNote.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TimeTable(upOperations=" + upOperations + ", downOperations=" + downOperations + ", upBusLocationNote=" + upBusLocationNote + ", downBusLocationNote=" + downBusLocationNote + ")";
  }
}

/*
 * Immutable description of a link with an id, name, type, Company, icon name, color and a
 * bus-location flag, read and written by the TransportLink adapter. The adapter requires id, name,
 * type, company and the flag, but lets iconName and color be null. This class itself accepts null
 * in every reference field. It implements Serializable, and default serialization covers all seven
 * fields.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class TransportLink implements Serializable {

  private final String id;
  private final String name;
  private final String type;
  private final Company company;
  private final String iconName;
  private final String color;
  /**
   * Primitive, so it always holds a value; the adapter tracks separately whether the JSON supplied
   * it.
   */
  private final boolean hasBuslocation;

  public TransportLink(
      String id,
      String name,
      String type,
      Company company,
      String iconName,
      String color,
      boolean hasBuslocation
  ) {
    this.id = id;
    this.name = name;
    this.type = type;
    this.company = company;
    this.iconName = iconName;
    this.color = color;
    this.hasBuslocation = hasBuslocation;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public Company getCompany() {
    return company;
  }

  public String getIconName() {
    return iconName;
  }

  public String getColor() {
    return color;
  }

  /**
   * The adapter calls this exact getter name when writing the "hasBuslocation" key.
   */
  public boolean getHasBuslocation() {
    return hasBuslocation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TransportLink)) return false;
    TransportLink that = (TransportLink) o;
    // Strings and company are compared with null-safe equals, and the boolean is compared with ==.
    return Intrinsics.areEqual(id, that.id) &&
           Intrinsics.areEqual(name, that.name) &&
           Intrinsics.areEqual(type, that.type) &&
           Intrinsics.areEqual(company, that.company) &&
           Intrinsics.areEqual(iconName, that.iconName) &&
           Intrinsics.areEqual(color, that.color) &&
           hasBuslocation == that.hasBuslocation;
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (company != null ? company.hashCode() : 0);
    result = 31 * result + (iconName != null ? iconName.hashCode() : 0);
    result = 31 * result + (color != null ? color.hashCode() : 0);
    // After the other six fields are folded in, the flag adds 1 when true and 0 when false.
    result = 31 * result + (hasBuslocation ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TransportLink(id=" + id + ", name=" + name + ", type=" + type + ", company=" + company + ", iconName=" + iconName + ", color=" + color + ", hasBuslocation=" + hasBuslocation + ")";
  }
}

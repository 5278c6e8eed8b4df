/*
 * Holds the details of one transport leg as an immutable value with eleven nullable fields,
 * including a Fee and a list of Link. Each field is set once in the constructor and returned by
 * reference from its getter. equals, hashCode and toString all cover the same eleven fields and
 * defer to Fee, Link and List for the nested values.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import java.util.List;
import java.util.Objects;

/**
 * 交通情報
 */
public final class RouteTransport {

    /**
     * This field has no description. It is read only by its getter and by the equality, hash and
     * text methods.
     */
    private final String name;

    /**
     * 出発フラグ
     */
    private final Boolean departure;

    /**
     * 行き先
     */
    private final String destinationName;

    /**
     * 降車情報
     */
    private final String getoff;

    /**
     * アイコンの識別名
     */
    private final String iconName;

    /**
     * 色
     */
    private final String color;

    /**
     * バスロケーション情報があるかどうか
     */
    private final Boolean hasBusLocation;

    /**
     * 停車数
     */
    private final Integer stopCount;

    /**
     * 運賃
     */
    private final Integer fare;

    /**
     * 運賃詳細
     */
    private final Fee fee;

    /**
     * 関連リンク
     */
    private final List<Link> links;

    /**
     * The links list is stored as the same reference that was passed in, not a copy. Changes the
     * caller makes to that list afterwards show up in getLinks, equals and hashCode.
     */
    public RouteTransport(String name, Boolean departure, String destinationName, String getoff,
                          String iconName, String color, Boolean hasBusLocation, Integer stopCount,
                          Integer fare, Fee fee, List<Link> links) {
        this.name = name;
        this.departure = departure;
        this.destinationName = destinationName;
        this.getoff = getoff;
        this.iconName = iconName;
        this.color = color;
        this.hasBusLocation = hasBusLocation;
        this.stopCount = stopCount;
        this.fare = fare;
        this.fee = fee;
        this.links = links;
    }

    public String getName() {
        return name;
    }

    /**
     * Both Boolean getters here return boxed values that may be null. Unboxing them without a
     * check throws NullPointerException.
     */
    public Boolean getDeparture() {
        return departure;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getGetoff() {
        return getoff;
    }

    public String getIconName() {
        return iconName;
    }

    public String getColor() {
        return color;
    }

    public Boolean getHasBusLocation() {
        return hasBusLocation;
    }

    public Integer getStopCount() {
        return stopCount;
    }

    /**
     * fare is a boxed Integer that may be null, and it is stored separately from the Fee object
     * returned by getFee.
     */
    public Integer getFare() {
        return fare;
    }

    public Fee getFee() {
        return fee;
    }

    /**
     * Returns the stored list itself, which may be null. An empty list and null are not equal
     * under equals.
     */
    public List<Link> getLinks() {
        return links;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteTransport)) {
            return false;
        }
        RouteTransport that = (RouteTransport) other;
        // Lists compare element by element in order, so the same links in a different order make
        // two transports unequal. Fee is compared through its own equals.
        return Objects.equals(this.name, that.name) &&
                Objects.equals(this.departure, that.departure) &&
                Objects.equals(this.destinationName, that.destinationName) &&
                Objects.equals(this.getoff, that.getoff) &&
                Objects.equals(this.iconName, that.iconName) &&
                Objects.equals(this.color, that.color) &&
                Objects.equals(this.hasBusLocation, that.hasBusLocation) &&
                Objects.equals(this.stopCount, that.stopCount) &&
                Objects.equals(this.fare, that.fare) &&
                Objects.equals(this.fee, that.fee) &&
                Objects.equals(this.links, that.links);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = 31 * hash + ((name != null) ? name.hashCode() : 0);
        hash = 31 * hash + ((departure != null) ? departure.hashCode() : 0);
        hash = 31 * hash + ((destinationName != null) ? destinationName.hashCode() : 0);
        hash = 31 * hash + ((getoff != null) ? getoff.hashCode() : 0);
        hash = 31 * hash + ((iconName != null) ? iconName.hashCode() : 0);
        hash = 31 * hash + ((color != null) ? color.hashCode() : 0);
        hash = 31 * hash + ((hasBusLocation != null) ? hasBusLocation.hashCode() : 0);
        hash = 31 * hash + ((stopCount != null) ? stopCount.hashCode() : 0);
        hash = 31 * hash + ((fare != null) ? fare.hashCode() : 0);
        hash = 31 * hash + ((fee != null) ? fee.hashCode() : 0);
        // The list's hash depends on the order of its elements and on their hashes, which matches
        // the list comparison in equals. A null list adds 0.
        hash = 31 * hash + ((links != null) ? links.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // The links list prints through List.toString, with its elements in order, and null fields
        // print as "null".
        return "RouteTransport(name=" + name +
                ", departure=" + departure +
                ", destinationName=" + destinationName +
                ", getoff=" + getoff +
                ", iconName=" + iconName +
                ", color=" + color +
                ", hasBusLocation=" + hasBusLocation +
                ", stopCount=" + stopCount +
                ", fare=" + fare +
                ", fee=" + fee +
                ", links=" + links +
                ")";
    }
}

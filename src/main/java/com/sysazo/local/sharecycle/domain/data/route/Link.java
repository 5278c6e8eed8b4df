/*
 * Holds one immutable link between a from Node and a to Node, with an id, a name, a direction, a
 * destination Node and a bus-location flag. The constructor rejects a null in any reference
 * argument before it sets the fields, so every getter returns exactly what was passed in. equals
 * and hashCode both cover all seven fields, so links built from equal arguments are
 * interchangeable as set members or map keys.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.transport.Node;

import org.jetbrains.annotations.NotNull;

public final class Link {

    @NotNull
    private final String id;

    @NotNull
    private final String name;

    /**
     * 方向
     */
    @NotNull
    private final String direction;

    @NotNull
    private final Node destination;

    /**
     * スタート地点ノード
     */
    @NotNull
    private final Node from;

    /**
     * ゴール地点ノード
     */
    @NotNull
    private final Node to;

    private final boolean hasBuslocation;

    /**
     * Each checkParameterIsNotNull call throws when its argument is null and names that parameter,
     * so no field is ever left null.
     */
    public Link(@NotNull String id, @NotNull String name, @NotNull String direction, @NotNull Node destination, @NotNull Node from, @NotNull Node to, boolean hasBuslocation) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(direction, "direction");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");

        this.id = id;
        this.name = name;
        this.direction = direction;
        this.destination = destination;
        this.from = from;
        this.to = to;
        this.hasBuslocation = hasBuslocation;
    }

    @NotNull
    public final String getDirection() {
        return direction;
    }

    @NotNull
    public final Node getDestination() {
        return destination;
    }

    @NotNull
    public final Node getFrom() {
        return from;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final Node getTo() {
        return to;
    }

    public final boolean getHasBuslocation() {
        return hasBuslocation;
    }


    /**
     * The same instance returns true at once; otherwise o must be a Link and all seven fields must
     * match, with Intrinsics.areEqual handing each reference pair to its own equals.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Link) {
                Link link = (Link) o;
                if (Intrinsics.areEqual(id, link.id) && Intrinsics.areEqual(name, link.name) && Intrinsics.areEqual(direction, link.direction) && Intrinsics.areEqual(destination, link.destination) && Intrinsics.areEqual(from, link.from) && Intrinsics.areEqual(to, link.to) && hasBuslocation == link.hasBuslocation) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }


    /**
     * Folds the fields in declaration order, multiplying the running value by 31 before adding the
     * next one; the null branches are never taken because the constructor rejects null. The flag
     * is the last term, so two links that differ only in it have hashes exactly 1 apart.
     */
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (direction != null ? direction.hashCode() : 0);
        result = result * 31 + (destination != null ? destination.hashCode() : 0);
        result = result * 31 + (from != null ? from.hashCode() : 0);
        result = result * 31 + (to != null ? to.hashCode() : 0);
        result = result * 31 + (hasBuslocation ? 1 : 0);
        return result;
    }


    public String toString() {
        return "Link(id=" + id + ", name=" + name + ", direction=" + direction + ", destination=" + destination + ", from=" + from + ", to=" + to + ", hasBuslocation=" + hasBuslocation + ")";
    }
}

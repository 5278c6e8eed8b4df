/*
 * Models one step of a route as either a Move or a Point. A Move is a travelled leg with time,
 * distance, line, platform and transport details; a Point is a named stop with times, a through
 * flag and a coordinate. Either kind converts to and from the flat RouteItemJson record. toJson
 * fills only the slots of the concrete subclass and leaves the rest null. Companion.fromJson reads
 * the type string to pick the subclass and rejects records that lack that subclass's required
 * fields. Both subclasses are immutable value types whose equals, hashCode and toString cover
 * every field.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import com.sysazo.local.sharecycle.domain.data.Coordinate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RouteItem {

    /**
     * The nested subclasses reach this constructor through super(). There is no shared state to
     * set.
     */
    private RouteItem() {

    }

    /**
     * The marker argument is ignored; this simply delegates to the private constructor.
     */
    public RouteItem(DefaultConstructorMarker g) {
        this();
    }

    /**
     * 移動
     *
     * @param type          種別
     * @param time          時間
     * @param distance      距離
     * @param move          移動状況
     * @param lineName      線名
     * @param startPlatform startPlatform
     * @param goalPlatform  goalPlatform
     * @param transport     交通機関情報
     * @param gateway       乗り場
     * @param note          インターネット遷移情報
     * @param taxiFare      参考金額
     */
    public final static class Move extends RouteItem {

        /**
         * This is the string fromJson dispatches on. A Move built with any type other than "move"
         * still converts to JSON, but fromJson throws when reading it back.
         */
        @NotNull
        private final String type;

        /**
         * A primitive, so every Move has a time. fromJson throws rather than default it when the
         * JSON lacks one.
         */
        private final int time;

        @Nullable
        private final Integer distance;

        @Nullable
        private final String move;

        @Nullable
        private final String lineName;

        @Nullable
        private final String startPlatform;

        @Nullable
        private final String goalPlatform;

        @Nullable
        private final RouteTransport transport;

        @Nullable
        private final Gateway gateway;

        @Nullable
        private final Note note;

        @Nullable
        private final Integer taxiFare;

        /**
         * Only type is null-checked, and a null type throws at once. The other ten values are
         * stored as given, nulls included.
         */
        public Move(@NotNull String type, int time, @Nullable Integer distance, @Nullable String move, @Nullable String lineName, @Nullable String startPlatform, @Nullable String goalPlatform, @Nullable RouteTransport transport, @Nullable Gateway gateway, @Nullable Note note, @Nullable Integer taxiFare) {
            super();
            Intrinsics.checkParameterIsNotNull(type, "type");

            this.type = type;
            this.time = time;
            this.distance = distance;
            this.move = move;
            this.lineName = lineName;
            this.startPlatform = startPlatform;
            this.goalPlatform = goalPlatform;
            this.transport = transport;
            this.gateway = gateway;
            this.note = note;
            this.taxiFare = taxiFare;
        }

        @Nullable
        public final Integer getDistance() {
            return distance;
        }

        @Nullable
        public final Gateway getGateway() {
            return gateway;
        }

        @Nullable
        public final String getGoalPlatform() {
            return goalPlatform;
        }

        @Nullable
        public final String getLineName() {
            return lineName;
        }

        @Nullable
        public final String getMove() {
            return move;
        }

        @Nullable
        public final Note getNote() {
            return note;
        }

        @Nullable
        public final String getStartPlatform() {
            return startPlatform;
        }

        @Nullable
        public final Integer getTaxiFare() {
            return taxiFare;
        }

        public final int getTime() {
            return time;
        }

        @Nullable
        public final RouteTransport getTransport() {
            return transport;
        }

        @NotNull
        public final String getType() {
            return type;
        }


        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Move) {
                    Move other = (Move) o;
                    // Every field takes part. The nullable fields go through Intrinsics.areEqual,
                    // so two nulls count as equal, while time is compared as an int.
                    if (Intrinsics.areEqual(type, other.type) && time == other.time && Intrinsics.areEqual(distance, other.distance) && Intrinsics.areEqual(move, other.move) && Intrinsics.areEqual(lineName, other.lineName) && Intrinsics.areEqual(startPlatform, other.startPlatform) && Intrinsics.areEqual(goalPlatform, other.goalPlatform) && Intrinsics.areEqual(transport, other.transport) && Intrinsics.areEqual(gateway, other.gateway) && Intrinsics.areEqual(note, other.note) && Intrinsics.areEqual(taxiFare, other.taxiFare)) {
                        return true;
                    }

                    return false;
                }

                return false;
            } else {
                return true;
            }
        }


        public int hashCode() {
            // Folds the fields in declaration order with the factor 31 and uses 0 for each null,
            // which keeps it consistent with equals. A null taxiFare and a taxiFare of 0 add the
            // same term; this is allowed, since equal hashes need not mean equal objects.
            int result = type != null ? type.hashCode() : 0;
            result = result * 31 + time;
            result = result * 31 + (distance != null ? distance.hashCode() : 0);
            result = result * 31 + (move != null ? move.hashCode() : 0);
            result = result * 31 + (lineName != null ? lineName.hashCode() : 0);
            result = result * 31 + (startPlatform != null ? startPlatform.hashCode() : 0);
            result = result * 31 + (goalPlatform != null ? goalPlatform.hashCode() : 0);
            result = result * 31 + (transport != null ? transport.hashCode() : 0);
            result = result * 31 + (gateway != null ? gateway.hashCode() : 0);
            result = result * 31 + (note != null ? note.hashCode() : 0);
            result = result * 31 + (taxiFare != null ? taxiFare.hashCode() : 0);
            return result;
        }


        public String toString() {
            return "Move(type=" + type + ", time=" + time + ", distance=" + distance + ", move=" + move + ", lineName=" + lineName + ", startPlatform=" + startPlatform + ", goalPlatform=" + goalPlatform + ", transport=" + transport + ", gateway=" + gateway + ", note=" + note + ", taxiFare=" + taxiFare + ")";
        }
    }

    /**
     * ポイント
     *
     * @property type     種別
     * @property name     名称
     * @property fromTime from_time
     * @property toTime   to_time
     * @property through  through
     * @property coord    座標
     */
    public final static class Point extends RouteItem {

        /**
         * As with Move.type, fromJson rebuilds a Point only when this is exactly "point".
         */
        @NotNull
        private final String type;

        @NotNull
        private final String name;

        @Nullable
        private final String fromTime;

        @Nullable
        private final String toTime;

        /**
         * A primitive, so fromJson requires the JSON to carry it and throws when it is absent.
         */
        private final boolean through;

        @Nullable
        private final Coordinate coord;

        /**
         * type and name must be non-null. Both times and the coordinate may be null.
         */
        public Point(@NotNull String type, @NotNull String name, @Nullable String fromTime, @Nullable String toTime, boolean through, @Nullable Coordinate coord) {
            super();
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(name, "name");

            this.type = type;
            this.name = name;
            this.fromTime = fromTime;
            this.toTime = toTime;
            this.through = through;
            this.coord = coord;
        }

        @Nullable
        public final Coordinate getCoord() {
            return coord;
        }

        @Nullable
        public final String getFromTime() {
            return fromTime;
        }

        @NotNull
        public final String getName() {
            return name;
        }

        public final boolean getThrough() {
            return through;
        }

        @Nullable
        public final String getToTime() {
            return toTime;
        }

        @NotNull
        public final String getType() {
            return type;
        }


        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Point) {
                    Point point = (Point) o;
                    if (Intrinsics.areEqual(type, point.type) && Intrinsics.areEqual(name, point.name) && Intrinsics.areEqual(fromTime, point.fromTime) && Intrinsics.areEqual(toTime, point.toTime) && through == point.through && Intrinsics.areEqual(coord, point.coord)) {
                        return true;
                    }

                    return false;
                }

                return false;
            } else {
                return true;
            }
        }


        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            result = result * 31 + (name != null ? name.hashCode() : 0);
            result = result * 31 + (fromTime != null ? fromTime.hashCode() : 0);
            result = result * 31 + (toTime != null ? toTime.hashCode() : 0);
            // The flag adds 1 when true and 0 when false.
            result = result * 31 + (through ? 1 : 0);
            result = result * 31 + (coord != null ? coord.hashCode() : 0);
            return result;
        }


        public String toString() {
            return "Point(type=" + type + ", name=" + name + ", fromTime=" + fromTime + ", toTime=" + toTime + ", through=" + through + ", coord=" + coord + ")";
        }
    }

    /**
     * Builds the flat JSON form from whichever subclass this is, passing null for the slots that
     * belong to the other kind. Only the record's type string then tells the two kinds apart when
     * it is read back.
     */
    public final RouteItemJson toJson() {
        RouteItemJson json;
        // A Point fills its six slots: type, name, both times, through and coordinate. Every Move
        // slot is null.
        if (this instanceof RouteItem.Point) {
            json = new RouteItemJson(((RouteItem.Point) this).getType(), ((RouteItem.Point) this).getName(), ((RouteItem.Point) this).getFromTime(), ((RouteItem.Point) this).getToTime(), ((RouteItem.Point) this).getThrough(), ((RouteItem.Point) this).getCoord(), null, null, null, null, null, null, null, null, null, null, null, 131008, null);
        } else {
            // Any RouteItem that is neither a Point nor a Move ends here and throws.
            if (!(this instanceof RouteItem.Move)) {
                throw new NoWhenBranchMatchedException();
            }

            // A Move fills its type, movement, time, distance, line, platform, gateway, transport,
            // note and fare slots. It leaves Point's name, times, through flag and coordinate
            // null.
            json = new RouteItemJson(((RouteItem.Move) this).getType(), null, null, null, null, null, ((RouteItem.Move) this).getMove(), ((RouteItem.Move) this).getTime(), ((RouteItem.Move) this).getDistance(), null, ((RouteItem.Move) this).getLineName(), ((RouteItem.Move) this).getStartPlatform(), ((RouteItem.Move) this).getGoalPlatform(), ((RouteItem.Move) this).getGateway(), ((RouteItem.Move) this).getTransport(), ((RouteItem.Move) this).getNote(), ((RouteItem.Move) this).getTaxiFare(), 574, null);
        }

        return json;
    }


    /**
     * The single shared instance through which callers reach fromJson.
     */
    public static final com.sysazo.local.sharecycle.domain.data.route.RouteItem.Companion Companion = new com.sysazo.local.sharecycle.domain.data.route.RouteItem.Companion(null);

    /**
     * ルートアイテムのコンパニオンオブジェクト
     */
    public final static class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker g) {
            this();
        }

        /**
         * Reverses toJson. It throws JsonDataException for an unknown type, or when a field the
         * chosen subclass needs is null. For example, type "move" with time 15 yields a Move with
         * its other fields copied as they are, while type "move" without a time throws.
         */
        @NotNull
        public final com.sysazo.local.sharecycle.domain.data.route.RouteItem fromJson(@NotNull RouteItemJson json) throws Throwable {
            Intrinsics.checkParameterIsNotNull(json, "json");
            RouteItem item;
            // The switch is on the type's hash code, and each case re-checks the exact string with
            // equals, because different strings can share a hash. Matching is case-sensitive, so a
            // type of "Move" reaches the final throw.
            switch (json.getType().hashCode()) {
                case 3357649:
                    if (json.getType().equals("move")) {
                        Integer time = json.getTime();
                        // A Move needs a time. The Integer is unboxed into the int parameter only
                        // after this null check.
                        if (time != null) {
                            item = new Move(json.getType(), time, json.getDistance(), json.getMove(), json.getLineName(), json.getStartPlatform(), json.getGoalPlatform(), json.getTransport(), json.getGateway(), json.getNote(), json.getTaxiFare());
                            return item;
                        }

                        throw new com.squareup.moshi.JsonDataException();
                    }
                    // A hash match whose string is not "move" leaves the switch and reaches the
                    // final throw.
                    break;
                case 106845584:
                    if (json.getType().equals("point")) {
                        String type = json.getType();
                        String name = json.getName();
                        // A Point needs both name and the through flag. fromTime, toTime and coord
                        // pass through even when null.
                        if (name != null) {
                            String fromTime = json.getFromTime();
                            String toTime = json.getToTime();
                            Boolean through = json.getThrough();
                            // Checked before unboxing into the boolean parameter, so a missing
                            // flag throws JsonDataException rather than failing during unboxing.
                            if (through != null) {
                                item = new Point(type, name, fromTime, toTime, through, json.getCoord());
                                return item;
                            }

                            throw new com.squareup.moshi.JsonDataException();
                        }

                        throw new com.squareup.moshi.JsonDataException();
                    }
            }

            // Reached for any type other than exactly "move" or "point", including a type whose
            // hash matches a case but whose string differs.
            throw new com.squareup.moshi.JsonDataException();
        }

    }

}

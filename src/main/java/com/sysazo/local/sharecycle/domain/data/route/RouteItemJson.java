/*
 * Holds one item of a route as an immutable value with seventeen fields, all of which may be null.
 * Both constructors end up in the full constructor: the second one first swaps masked arguments
 * for defaults and then delegates. The nested Coordinate, Gateway, RouteTransport and Note objects
 * are kept by reference, so equals, hashCode and toString call into their own methods. equals and
 * hashCode read the same seventeen fields, so two items that are equal also hash alike.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.sysazo.local.sharecycle.domain.data.Coordinate;

import java.util.Objects;

/**
 * ルート情報
 */
public final class RouteItemJson {

    /**
     * 経路項目の種類
     */
    private final String type;

    /**
     * 名称
     */
    private final String name;

    /**
     * 出発時刻
     */
    private final String fromTime;

    /**
     * 到着時刻
     */
    private final String toTime;

    /**
     * 通過ポイントフラグ
     */
    private final Boolean through;

    /**
     * 緯度・経度情報
     */
    private final Coordinate coord;

    /**
     * 次の移動手段
     */
    private final String move;

    /**
     * 所要時間
     */
    private final Integer time;

    /**
     * 距離
     */
    private final Integer distance;

    /**
     * 方角
     */
    private final String direction;

    /**
     * 路線名
     */
    private final String lineName;

    /**
     * 乗車ホーム
     */
    private final String startPlatform;

    /**
     * 降車ホーム
     */
    private final String goalPlatform;

    /**
     * 出入口
     */
    private final Gateway gateway;

    /**
     * 交通情報
     */
    private final RouteTransport transport;

    /**
     * 注記
     */
    private final Note note;

    /**
     * タクシー料金
     */
    private final Integer taxiFare;

    /**
     * Stores every argument exactly as given, with no null checks, defaults or copies, so any
     * field can be null after construction.
     */
    public RouteItemJson(String type, String name, String fromTime, String toTime, Boolean through,
                         Coordinate coord, String move, Integer time, Integer distance, String direction,
                         String lineName, String startPlatform, String goalPlatform, Gateway gateway,
                         RouteTransport transport, Note note, Integer taxiFare) {
        this.type = type;
        this.name = name;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.through = through;
        this.coord = coord;
        this.move = move;
        this.time = time;
        this.distance = distance;
        this.direction = direction;
        this.lineName = lineName;
        this.startPlatform = startPlatform;
        this.goalPlatform = goalPlatform;
        this.gateway = gateway;
        this.transport = transport;
        this.note = note;
        this.taxiFare = taxiFare;
    }

    // mask のビットが立っている引数を既定値で置き換える
    public RouteItemJson(String type, String name, String fromTime, String toTime, Boolean through,
                         Coordinate coord, String move, Integer time, Integer distance, String direction,
                         String lineName, String startPlatform, String goalPlatform, Gateway gateway,
                         RouteTransport transport, Note note, Integer taxiFare, int mask, DefaultConstructorMarker marker) {
        // Each mask bit selects one parameter in declaration order, from 0x2 for name up to
        // 0x10000 for taxiFare. A set bit replaces that argument with null, except through, which
        // becomes false. No bit is tested for type, so type is always passed on as given, and
        // marker is never read. Example: mask 0x12 = 0x10 | 0x02 gives name = null and through =
        // false, and keeps every other argument.
        this(type, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : fromTime,
                (mask & 8) != 0 ? null : toTime, (mask & 0x10) != 0 ? Boolean.valueOf(false) : through,
                (mask & 0x20) != 0 ? null : coord, (mask & 0x40) != 0 ? null : move,
                (mask & 0x80) != 0 ? null : time, (mask & 0x100) != 0 ? null : distance,
                (mask & 0x200) != 0 ? null : direction, (mask & 0x400) != 0 ? null : lineName,
                (mask & 0x800) != 0 ? null : startPlatform, (mask & 0x1000) != 0 ? null : goalPlatform,
                (mask & 0x2000) != 0 ? null : gateway, (mask & 0x4000) != 0 ? null : transport,
                (mask & 0x8000) != 0 ? null : note, (mask & 0x10000) != 0 ? null : taxiFare);
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    /**
     * Returns a boxed Boolean. It is only forced to false by the masked constructor, so an item
     * built through the full constructor can still hold null here.
     */
    public Boolean getThrough() {
        return through;
    }

    public Coordinate getCoord() {
        return coord;
    }

    public String getMove() {
        return move;
    }

    /**
     * Returns a boxed Integer that may be null. Auto-unboxing it to int without a check would
     * throw NullPointerException.
     */
    public Integer getTime() {
        return time;
    }

    /**
     * May be null, just like time, so check it before any arithmetic.
     */
    public Integer getDistance() {
        return distance;
    }

    public String getDirection() {
        return direction;
    }

    public String getLineName() {
        return lineName;
    }

    public String getStartPlatform() {
        return startPlatform;
    }

    public String getGoalPlatform() {
        return goalPlatform;
    }

    public Gateway getGateway() {
        return gateway;
    }

    /**
     * Returns the nested transport object by reference, not a copy, and it may be null for items
     * that have no transport data.
     */
    public RouteTransport getTransport() {
        return transport;
    }

    public Note getNote() {
        return note;
    }

    public Integer getTaxiFare() {
        return taxiFare;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test returns false for null and for other types. Because the class is
        // final, a subclass can never make the comparison asymmetric.
        if (!(other instanceof RouteItemJson)) {
            return false;
        }
        RouteItemJson that = (RouteItemJson) other;
        // Objects.equals treats two nulls as equal and uses each nested type's own equals.
        // Comparison stops at the first field that differs.
        return Objects.equals(this.type, that.type) &&
                Objects.equals(this.name, that.name) &&
                Objects.equals(this.fromTime, that.fromTime) &&
                Objects.equals(this.toTime, that.toTime) &&
                Objects.equals(this.through, that.through) &&
                Objects.equals(this.coord, that.coord) &&
                Objects.equals(this.move, that.move) &&
                Objects.equals(this.time, that.time) &&
                Objects.equals(this.distance, that.distance) &&
                Objects.equals(this.direction, that.direction) &&
                Objects.equals(this.lineName, that.lineName) &&
                Objects.equals(this.startPlatform, that.startPlatform) &&
                Objects.equals(this.goalPlatform, that.goalPlatform) &&
                Objects.equals(this.gateway, that.gateway) &&
                Objects.equals(this.transport, that.transport) &&
                Objects.equals(this.note, that.note) &&
                Objects.equals(this.taxiFare, that.taxiFare);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as hash = 31 * hash + fieldHash, and a null field
        // adds 0. Example: every field null gives 0, and only taxiFare = 5 set gives 5, because
        // taxiFare is folded last. A field added to equals must also be added here in the same
        // way.
        int hash = 0;
        hash = 31 * hash + ((type != null) ? type.hashCode() : 0);
        hash = 31 * hash + ((name != null) ? name.hashCode() : 0);
        hash = 31 * hash + ((fromTime != null) ? fromTime.hashCode() : 0);
        hash = 31 * hash + ((toTime != null) ? toTime.hashCode() : 0);
        hash = 31 * hash + ((through != null) ? through.hashCode() : 0);
        hash = 31 * hash + ((coord != null) ? coord.hashCode() : 0);
        hash = 31 * hash + ((move != null) ? move.hashCode() : 0);
        hash = 31 * hash + ((time != null) ? time.hashCode() : 0);
        hash = 31 * hash + ((distance != null) ? distance.hashCode() : 0);
        hash = 31 * hash + ((direction != null) ? direction.hashCode() : 0);
        hash = 31 * hash + ((lineName != null) ? lineName.hashCode() : 0);
        hash = 31 * hash + ((startPlatform != null) ? startPlatform.hashCode() : 0);
        hash = 31 * hash + ((goalPlatform != null) ? goalPlatform.hashCode() : 0);
        hash = 31 * hash + ((gateway != null) ? gateway.hashCode() : 0);
        hash = 31 * hash + ((transport != null) ? transport.hashCode() : 0);
        hash = 31 * hash + ((note != null) ? note.hashCode() : 0);
        hash = 31 * hash + ((taxiFare != null) ? taxiFare.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and nested objects print through their own toString.
        return "RouteItemJson(type=" + type +
                ", name=" + name +
                ", fromTime=" + fromTime +
                ", toTime=" + toTime +
                ", through=" + through +
                ", coord=" + coord +
                ", move=" + move +
                ", time=" + time +
                ", distance=" + distance +
                ", direction=" + direction +
                ", lineName=" + lineName +
                ", startPlatform=" + startPlatform +
                ", goalPlatform=" + goalPlatform +
                ", gateway=" + gateway +
                ", transport=" + transport +
                ", note=" + note +
                ", taxiFare=" + taxiFare +
                ")";
    }
}

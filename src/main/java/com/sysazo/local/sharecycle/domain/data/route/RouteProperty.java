/*
 * Holds the attributes used to draw one route as an immutable value: six fields, two of which are
 * RoutePropertyLine objects for the inner and outer line. equals, hashCode and toString all cover
 * the same six fields, and the line fields defer to RoutePropertyLine's own methods.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import java.util.Objects;

public final class RouteProperty {

    private final String ways;

    /**
     * 移動手段の種別
     */
    private final String transport_type;

    /**
     * 区間
     */
    private final String section;

    /**
     * 内側の線の描画設定
     */
    private final RoutePropertyLine inline;

    /**
     * 外側の線の描画設定
     */
    private final RoutePropertyLine outline;

    /**
     * ルート番号
     */
    private final String route_no;

    /**
     * Each argument is stored unchanged, and null is accepted for every parameter, including both
     * line settings.
     */
    public RouteProperty(String ways, String transport_type,
                         String section, RoutePropertyLine inline,
                         RoutePropertyLine outline, String route_no) {
        this.ways = ways;
        this.transport_type = transport_type;
        this.section = section;
        this.inline = inline;
        this.outline = outline;
        this.route_no = route_no;
    }

    public String getWays() {
        return ways;
    }

    public String getTransport_type() {
        return transport_type;
    }

    public String getSection() {
        return section;
    }

    public RoutePropertyLine getInline() {
        return inline;
    }

    public RoutePropertyLine getOutline() {
        return outline;
    }

    public String getRoute_no() {
        return route_no;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteProperty)) {
            return false;
        }
        RouteProperty that = (RouteProperty) other;
        // inline and outline are compared with RoutePropertyLine.equals, so their opacity follows
        // that class's Float.compare rule. Nulls on both sides count as equal.
        return Objects.equals(this.ways, that.ways) &&
                Objects.equals(this.transport_type, that.transport_type) &&
                Objects.equals(this.section, that.section) &&
                Objects.equals(this.inline, that.inline) &&
                Objects.equals(this.outline, that.outline) &&
                Objects.equals(this.route_no, that.route_no);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the same 31-multiplier fold as equals, over the same six fields in order. Example:
        // only route_no non-null gives route_no.hashCode(), because it is folded last. A null
        // inline or outline adds 0.
        hash = 31 * hash + ((ways != null) ? ways.hashCode() : 0);
        hash = 31 * hash + ((transport_type != null) ? transport_type.hashCode() : 0);
        hash = 31 * hash + ((section != null) ? section.hashCode() : 0);
        hash = 31 * hash + ((inline != null) ? inline.hashCode() : 0);
        hash = 31 * hash + ((outline != null) ? outline.hashCode() : 0);
        hash = 31 * hash + ((route_no != null) ? route_no.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the nested lines print through
        // RoutePropertyLine.toString.
        return "RouteProperty(ways=" + ways +
                ", transport_type=" + transport_type +
                ", section=" + section +
                ", inline=" + inline +
                ", outline=" + outline +
                ", route_no=" + route_no +
                ")";
    }
}

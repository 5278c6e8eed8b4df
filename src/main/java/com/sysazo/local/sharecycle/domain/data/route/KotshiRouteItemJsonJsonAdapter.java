package com.sysazo.local.sharecycle.domain.data.route;

import com.c.a.h;
import com.c.a.l;
import com.c.a.p;
import com.c.a.s;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiRouteItemJsonJsonAdapter extends b_2<RouteItemJson> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"type", "name", "fromTime", "toTime", "through", "coord", "move", "time", "distance", "direction", "lineName", "startPlatform", "goalPlatform", "gateway", "transport", "note", "taxiFare"});
    private final h<Coordinate> coordAdapter;
    private final h<Gateway> gatewayAdapter;
    private final h<Note> noteAdapter;
    private final h<RouteTransport> transportAdapter;

    public KotshiRouteItemJsonJsonAdapter(s moshi) {
        super("KotshiJsonAdapter(RouteItemJson)");
        this.coordAdapter = moshi.a(Coordinate.class);
        this.gatewayAdapter = moshi.a(Gateway.class);
        this.transportAdapter = moshi.a(RouteTransport.class);
        this.noteAdapter = moshi.a(Note.class);
    }

    @Override
    public final RouteItemJson fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (RouteItemJson) reader.l();
        }
        reader.e();
        String type = null;
        String name = null;
        String fromTime = null;
        String toTime = null;
        Boolean through = null;
        Coordinate coordinate = null;
        String move = null;
        Integer time = null;
        Integer distance = null;
        String direction = null;
        String lineName = null;
        String startPlatform = null;
        String goalPlatform = null;
        Gateway gateway = null;
        RouteTransport routeTransport = null;
        Note note = null;
        Integer taxiFare = null;
        while (reader.g()) {
            switch (reader.a(OPTIONS)) {
                case 0:
                    if (reader.h() != l.b_2.NULL) {
                        type = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 1:
                    if (reader.h() != l.b_2.NULL) {
                        name = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 2:
                    if (reader.h() != l.b_2.NULL) {
                        fromTime = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 3:
                    if (reader.h() != l.b_2.NULL) {
                        toTime = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 4:
                    if (reader.h() != l.b_2.NULL) {
                        through = Boolean.valueOf(reader.k());
                    } else {
                        reader.l();
                    }
                    break;
                case 5:
                    coordinate = this.coordAdapter.fromJson(reader);
                    break;
                case 6:
                    if (reader.h() != l.b_2.NULL) {
                        move = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 7:
                    if (reader.h() != l.b_2.NULL) {
                        time = Integer.valueOf(reader.o());
                    } else {
                        reader.l();
                    }
                    break;
                case 8:
                    if (reader.h() != l.b_2.NULL) {
                        distance = Integer.valueOf(reader.o());
                    } else {
                        reader.l();
                    }
                    break;
                case 9:
                    if (reader.h() != l.b_2.NULL) {
                        direction = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 10:
                    if (reader.h() != l.b_2.NULL) {
                        lineName = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 11:
                    if (reader.h() != l.b_2.NULL) {
                        startPlatform = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 12:
                    if (reader.h() != l.b_2.NULL) {
                        goalPlatform = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 13:
                    gateway = this.gatewayAdapter.fromJson(reader);
                    break;
                case 14:
                    routeTransport = this.transportAdapter.fromJson(reader);
                    break;
                case 15:
                    note = this.noteAdapter.fromJson(reader);
                    break;
                case 16:
                    if (reader.h() != l.b_2.NULL) {
                        taxiFare = Integer.valueOf(reader.o());
                    } else {
                        reader.l();
                    }
                    break;
                default:
                    // Unknown property: skip its name and value.
                    reader.i();
                    reader.p();
                    break;
            }
        }
        reader.f();
        StringBuilder error = null;
        if (type == null) {
            error = f.a.a.a_2.a(error, "type");
        }
        if (error == null) {
            return new RouteItemJson(type, name, fromTime, toTime, through, coordinate, move, time, distance, direction, lineName, startPlatform, goalPlatform, gateway, routeTransport, note, taxiFare);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(p writer, RouteItemJson routeItemJson) throws IOException {
        if (routeItemJson == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("type");
        writer.b(routeItemJson.getType());
        writer.a("name");
        writer.b(routeItemJson.getName());
        writer.a("fromTime");
        writer.b(routeItemJson.getFromTime());
        writer.a("toTime");
        writer.b(routeItemJson.getToTime());
        writer.a("through");
        writer.a(routeItemJson.getThrough());
        writer.a("coord");
        this.coordAdapter.toJson(writer, routeItemJson.getCoord());
        writer.a("move");
        writer.b(routeItemJson.getMove());
        writer.a("time");
        writer.a(routeItemJson.getTime());
        writer.a("distance");
        writer.a(routeItemJson.getDistance());
        writer.a("direction");
        writer.b(routeItemJson.getDirection());
        writer.a("lineName");
        writer.b(routeItemJson.getLineName());
        writer.a("startPlatform");
        writer.b(routeItemJson.getStartPlatform());
        writer.a("goalPlatform");
        writer.b(routeItemJson.getGoalPlatform());
        writer.a("gateway");
        this.gatewayAdapter.toJson(writer, routeItemJson.getGateway());
        writer.a("transport");
        this.transportAdapter.toJson(writer, routeItemJson.getTransport());
        writer.a("note");
        this.noteAdapter.toJson(writer, routeItemJson.getNote());
        writer.a("taxiFare");
        writer.a(routeItemJson.getTaxiFare());
        writer.d();
    }
}

package com.sysazo.local.sharecycle.domain.data.route;

import com.c.a.h;
import com.c.a.l;
import com.c.a.p;
import com.c.a.s;
import com.c.a.v;

import f.a.a.b_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class KotshiRouteGeometryJsonAdapter extends b_2<RouteGeometry> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"type", "coordinates"});
    private final h<List<List<Float>>> coordinatesAdapter;

    public KotshiRouteGeometryJsonAdapter(s moshi) {
        super("KotshiJsonAdapter(RouteGeometry)");
        this.coordinatesAdapter = moshi.a(v.a(List.class, new Type[]{v.a(List.class, new Type[]{Float.class})}));
    }

    @Override
    public final RouteGeometry fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (RouteGeometry) reader.l();
        }
        reader.e();
        String type = null;
        List<List<Float>> coordinates = null;
        while (reader.g()) {
            int index = reader.a(OPTIONS);
            if (index == 0) {
                if (reader.h() != l.b_2.NULL) {
                    type = reader.j();
                } else {
                    reader.l();
                }
            } else if (index != 1) {
                // Unknown property: skip its name and value.
                reader.i();
                reader.p();
            } else {
                coordinates = this.coordinatesAdapter.fromJson(reader);
            }
        }
        reader.f();
        StringBuilder error = null;
        if (type == null) {
            error = f.a.a.a_2.a(error, "type");
        }
        if (coordinates == null) {
            error = f.a.a.a_2.a(error, "coordinates");
        }
        if (error == null) {
            return new RouteGeometry(type, coordinates);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(p writer, RouteGeometry routeGeometry) throws IOException {
        if (routeGeometry == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("type");
        writer.b(routeGeometry.getType());
        writer.a("coordinates");
        this.coordinatesAdapter.toJson(writer, routeGeometry.getCoordinates());
        writer.d();
    }
}

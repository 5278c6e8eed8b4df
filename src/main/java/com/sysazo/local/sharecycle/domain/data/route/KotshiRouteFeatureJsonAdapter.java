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

public final class KotshiRouteFeatureJsonAdapter extends b_2<RouteFeature> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"type", "bbox", "geometry", "properties"});
    private final h<List<Float>> bboxAdapter;
    private final h<RouteGeometry> geometryAdapter;
    private final h<RouteProperty> propertiesAdapter;

    public KotshiRouteFeatureJsonAdapter(s moshi) {
        super("KotshiJsonAdapter(RouteFeature)");
        this.bboxAdapter = moshi.a(v.a(List.class, new Type[]{Float.class}));
        this.geometryAdapter = moshi.a(RouteGeometry.class);
        this.propertiesAdapter = moshi.a(RouteProperty.class);
    }

    @Override
    public final RouteFeature fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (RouteFeature) reader.l();
        }
        reader.e();
        String type = null;
        List<Float> bbox = null;
        RouteGeometry routeGeometry = null;
        RouteProperty routeProperty = null;
        while (reader.g()) {
            int index = reader.a(OPTIONS);
            if (index == 0) {
                if (reader.h() != l.b_2.NULL) {
                    type = reader.j();
                } else {
                    reader.l();
                }
            } else if (index == 1) {
                bbox = this.bboxAdapter.fromJson(reader);
            } else if (index == 2) {
                routeGeometry = this.geometryAdapter.fromJson(reader);
            } else if (index != 3) {
                // Unknown property: skip its name and value.
                reader.i();
                reader.p();
            } else {
                routeProperty = this.propertiesAdapter.fromJson(reader);
            }
        }
        reader.f();
        StringBuilder error = null;
        if (type == null) {
            error = f.a.a.a_2.a(error, "type");
        }
        if (bbox == null) {
            error = f.a.a.a_2.a(error, "bbox");
        }
        if (routeGeometry == null) {
            error = f.a.a.a_2.a(error, "geometry");
        }
        if (routeProperty == null) {
            error = f.a.a.a_2.a(error, "properties");
        }
        if (error == null) {
            return new RouteFeature(type, bbox, routeGeometry, routeProperty);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(p writer, RouteFeature routeFeature) throws IOException {
        if (routeFeature == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("type");
        writer.b(routeFeature.getType());
        writer.a("bbox");
        this.bboxAdapter.toJson(writer, routeFeature.getBbox());
        writer.a("geometry");
        this.geometryAdapter.toJson(writer, routeFeature.getGeometry());
        writer.a("properties");
        this.propertiesAdapter.toJson(writer, routeFeature.getProperties());
        writer.d();
    }
}

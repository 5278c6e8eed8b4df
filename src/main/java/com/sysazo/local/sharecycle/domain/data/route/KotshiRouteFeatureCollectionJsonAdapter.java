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

public final class KotshiRouteFeatureCollectionJsonAdapter extends b_2<RouteFeatureCollection> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"features"});
    private final h<List<RouteFeature>> featuresAdapter;

    public KotshiRouteFeatureCollectionJsonAdapter(s moshi) {
        super("KotshiJsonAdapter(RouteFeatureCollection)");
        this.featuresAdapter = moshi.a(v.a(List.class, new Type[]{RouteFeature.class}));
    }

    @Override
    public final RouteFeatureCollection fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (RouteFeatureCollection) reader.l();
        }
        reader.e();
        List<RouteFeature> features = null;
        while (reader.g()) {
            int index = reader.a(OPTIONS);
            if (index != 0) {
                // Unknown property: skip its name and value.
                reader.i();
                reader.p();
            } else {
                features = this.featuresAdapter.fromJson(reader);
            }
        }
        reader.f();
        StringBuilder error = features == null ? f.a.a.a_2.a(null, "features") : null;
        if (error == null) {
            return new RouteFeatureCollection(features);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(p writer, RouteFeatureCollection routeFeatureCollection) throws IOException {
        if (routeFeatureCollection == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("features");
        this.featuresAdapter.toJson(writer, routeFeatureCollection.getFeatures());
        writer.d();
    }
}

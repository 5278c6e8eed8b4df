package com.sysazo.local.sharecycle.domain.model;

import com.c.a.l;
import com.c.a.p;

import java.io.IOException;

public final class PointInputParameterJsonAdapter extends f.a.a.b_2 {
    private static final l.a_2 OPTIONS = l.a_2.a("lat", "lon", "spot", "node", "name");

    public PointInputParameterJsonAdapter() {
        super("KotshiJsonAdapter(PointInputParameter)");
    }

    public PointInputParameter read(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (PointInputParameter) reader.l();
        }
        reader.e();
        StringBuilder builder = null;
        double lat = 0.0;
        boolean lat_set = false;
        double lon = 0.0;
        boolean lon_set = false;
        String spot = null;
        String node = null;
        String name = null;

        while (reader.g()) {
            switch (reader.a(OPTIONS)) {
                case 0:
                    if (reader.h() != l.b_2.NULL) {
                        lat = reader.m();
                        lat_set = true;
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                case 1:
                    if (reader.h() != l.b_2.NULL) {
                        lon = reader.m();
                        lon_set = true;
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                case 2:
                    if (reader.h() != l.b_2.NULL) {
                        spot = reader.j();
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                case 3:
                    if (reader.h() != l.b_2.NULL) {
                        node = reader.j();
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                case 4:
                    if (reader.h() != l.b_2.NULL) {
                        name = reader.j();
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                default:
                    reader.i();
                    reader.p();
            }
        }
        reader.f();
        if (!lat_set) {
            builder = f.a.a.a_2.a(builder, "lat");
        }
        if (!lon_set) {
            builder = f.a.a.a_2.a(builder, "lon");
        }

        if (builder != null) {
            throw new NullPointerException(builder.toString());
        }
        PointInputParameter pointInputParameter_value = new PointInputParameter(lat, lon, spot, node, name);
        return pointInputParameter_value;
    }

    public void write(p writer, PointInputParameter value) throws IOException {
        if (value == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("lat");
        writer.a(value.getLat());
        writer.a("lon");
        writer.a(value.getLon());
        writer.a("spot");
        writer.b(value.getSpot());
        writer.a("node");
        writer.b(value.getNode());
        writer.a("name");
        writer.b(value.getName());
        writer.d();
    }

    @Override
    public Object fromJson(l reader) throws IOException {
        return read(reader);
    }

    @Override
    public void toJson(p writer, Object value) throws IOException {
        write(writer, (PointInputParameter) value);
    }
}

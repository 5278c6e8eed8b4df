/*
 * Converts RouteGeometry objects to and from JSON objects with a string "type" and a nested array
 * "coordinates". The coordinates go through a List<List<Float>> adapter built from Moshi at
 * construction, and other keys are skipped. Both keys must be present and non-null; otherwise,
 * after the object is closed, a NullPointerException naming the missing ones is thrown.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class KotshiRouteGeometryJsonAdapter extends NamedJsonAdapter<RouteGeometry> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"type", "coordinates"});
    private final JsonAdapter<List<List<Float>>> coordinatesAdapter;

    public KotshiRouteGeometryJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(RouteGeometry)");
        // The inner type List<Float> is built first and then wrapped as the element of the outer
        // List, so e.g. [[1.0,2.0],[3.0,4.0]] reads as two lists of two floats each.
        this.coordinatesAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{Types.newParameterizedType(List.class, new Type[]{Float.class})}));
    }

    @Override
    public final RouteGeometry fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String type = null;
        List<List<Float>> coordinates = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            if (index == 0) {
                if (reader.peek() != JsonReader.Token.NULL) {
                    type = reader.nextString();
                } else {
                    reader.nextNull();
                }
            } else if (index != 1) {
                // Unknown property: skip its name and value.
                reader.skipName();
                reader.skipValue();
            } else {
                // Inner lists may differ in length; nothing here checks their size or the value of
                // type.
                coordinates = this.coordinatesAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        StringBuilder error = null;
        if (type == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "type");
        }
        // An empty array [] is a non-null list and passes; only a missing or null coordinates
        // value fails.
        if (coordinates == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "coordinates");
        }
        if (error == null) {
            return new RouteGeometry(type, coordinates);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(JsonWriter writer, RouteGeometry routeGeometry) throws IOException {
        if (routeGeometry == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type");
        writer.value(routeGeometry.getType());
        writer.name("coordinates");
        this.coordinatesAdapter.toJson(writer, routeGeometry.getCoordinates());
        writer.endObject();
    }
}

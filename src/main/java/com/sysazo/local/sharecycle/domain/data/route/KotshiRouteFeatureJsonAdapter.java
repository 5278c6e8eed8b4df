/*
 * Converts RouteFeature objects to and from JSON objects with the keys "type", "bbox", "geometry"
 * and "properties". The type string is read directly. The other three values go through adapters
 * fetched from Moshi in the constructor: a List<Float> adapter and the adapters for RouteGeometry
 * and RouteProperty. All four keys are required; after the object closes, each field that is still
 * null is added to one error message and a NullPointerException is thrown. Writing emits the four
 * keys in option order and delegates nested values to the same adapters.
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

public final class KotshiRouteFeatureJsonAdapter extends NamedJsonAdapter<RouteFeature> {
    /**
     * Option indices 0 to 3 map to type, bbox, geometry and properties; the if chain below tests
     * these numbers.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"type", "bbox", "geometry", "properties"});
    private final JsonAdapter<List<Float>> bboxAdapter;
    private final JsonAdapter<RouteGeometry> geometryAdapter;
    private final JsonAdapter<RouteProperty> propertiesAdapter;

    public KotshiRouteFeatureJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(RouteFeature)");
        // bbox is read as a list of floats, and this adapter enforces no length on it.
        this.bboxAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{Float.class}));
        this.geometryAdapter = moshi.adapter(RouteGeometry.class);
        this.propertiesAdapter = moshi.adapter(RouteProperty.class);
    }

    @Override
    public final RouteFeature fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String type = null;
        List<Float> bbox = null;
        RouteGeometry routeGeometry = null;
        RouteProperty routeProperty = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            if (index == 0) {
                if (reader.peek() != JsonReader.Token.NULL) {
                    type = reader.nextString();
                } else {
                    reader.nextNull();
                }
            } else if (index == 1) {
                // A repeated bbox key replaces the earlier list.
                bbox = this.bboxAdapter.fromJson(reader);
            } else if (index == 2) {
                routeGeometry = this.geometryAdapter.fromJson(reader);
            } else if (index != 3) {
                // Unknown property: skip its name and value.
                reader.skipName();
                reader.skipValue();
            } else {
                // Reached only for index 3, because every other non-matching index was sent to the
                // skip branch above.
                routeProperty = this.propertiesAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        StringBuilder error = null;
        // For example, an object with only type and geometry throws one exception naming bbox and
        // properties, in that order.
        if (type == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "type");
        }
        if (bbox == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "bbox");
        }
        if (routeGeometry == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "geometry");
        }
        if (routeProperty == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "properties");
        }
        if (error == null) {
            return new RouteFeature(type, bbox, routeGeometry, routeProperty);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(JsonWriter writer, RouteFeature routeFeature) throws IOException {
        if (routeFeature == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type");
        writer.value(routeFeature.getType());
        writer.name("bbox");
        this.bboxAdapter.toJson(writer, routeFeature.getBbox());
        writer.name("geometry");
        this.geometryAdapter.toJson(writer, routeFeature.getGeometry());
        writer.name("properties");
        this.propertiesAdapter.toJson(writer, routeFeature.getProperties());
        writer.endObject();
    }
}

/*
 * Converts RouteFeatureCollection objects to and from JSON objects whose one known key,
 * "features", holds an array of RouteFeature. The list is read and written by a List<RouteFeature>
 * adapter obtained from Moshi, which resolves the element adapter for RouteFeature itself. Any
 * other key is skipped.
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

public final class KotshiRouteFeatureCollectionJsonAdapter extends NamedJsonAdapter<RouteFeatureCollection> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"features"});
    private final JsonAdapter<List<RouteFeature>> featuresAdapter;

    public KotshiRouteFeatureCollectionJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(RouteFeatureCollection)");
        // Types.newParameterizedType builds the List<RouteFeature> type at runtime, because a
        // class literal cannot carry the element type.
        this.featuresAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{RouteFeature.class}));
    }

    @Override
    public final RouteFeatureCollection fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        List<RouteFeature> features = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            if (index != 0) {
                // Unknown property: skip its name and value.
                reader.skipName();
                reader.skipValue();
            } else {
                // A later features key replaces an earlier one; a JSON null here is read by the
                // list adapter, and a null result fails the check below.
                features = this.featuresAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        // Only a missing or null list fails; an empty array [] gives an empty list and a valid
        // collection.
        StringBuilder error = features == null ? se.ansman.kotshi.KotshiUtils.appendNullableError(null, "features") : null;
        if (error == null) {
            return new RouteFeatureCollection(features);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(JsonWriter writer, RouteFeatureCollection routeFeatureCollection) throws IOException {
        if (routeFeatureCollection == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("features");
        this.featuresAdapter.toJson(writer, routeFeatureCollection.getFeatures());
        writer.endObject();
    }
}

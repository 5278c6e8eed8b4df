/*
 * Moshi adapter for PointInputParameter, read from and written to a JSON object with keys lat,
 * lon, spot, node and name. read requires lat and lon and treats the three strings as optional,
 * then builds the object with the five-argument constructor. write always emits all five keys in
 * that order. fromJson and toJson delegate to read and write.
 */
package com.sysazo.local.sharecycle.domain.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class PointInputParameterJsonAdapter extends se.ansman.kotshi.NamedJsonAdapter {
    /**
     * The selectName index follows this order: 0 is lat through 4 is name. The switch cases rely
     * on it.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("lat", "lon", "spot", "node", "name");

    public PointInputParameterJsonAdapter() {
        super("KotshiJsonAdapter(PointInputParameter)");
    }

    public PointInputParameter read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            // A top-level JSON null yields a null object.
            return reader.nextNull();
        }
        reader.beginObject();
        StringBuilder builder = null;
        double lat = 0.0;
        // Separate flags are needed because a double has no null, and a missing lat cannot be told
        // from 0.0 by value alone.
        boolean lat_set = false;
        double lon = 0.0;
        boolean lon_set = false;
        String spot = null;
        String node = null;
        String name = null;

        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    // An explicit null for lat is consumed without setting the flag, so it fails
                    // the same way as an absent key.
                    if (reader.peek() != JsonReader.Token.NULL) {
                        lat = reader.nextDouble();
                        lat_set = true;
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        lon = reader.nextDouble();
                        lon_set = true;
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 2:
                    // For the string fields, an explicit null just leaves the value null, which
                    // the model accepts.
                    if (reader.peek() != JsonReader.Token.NULL) {
                        spot = reader.nextString();
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 3:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        node = reader.nextString();
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 4:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        name = reader.nextString();
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                default:
                    // Unknown keys are skipped together with their values.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Only the coordinates are checked. For example, {"lat":35.0} throws with "lon" in the
        // message, while {"lat":1,"lon":2} succeeds with spot, node and name all null.
        if (!lat_set) {
            builder = se.ansman.kotshi.KotshiUtils.appendNullableError(builder, "lat");
        }
        if (!lon_set) {
            builder = se.ansman.kotshi.KotshiUtils.appendNullableError(builder, "lon");
        }

        if (builder != null) {
            throw new NullPointerException(builder.toString());
        }
        // Any coordinate reaching here was read from JSON, because both flags were confirmed.
        return new PointInputParameter(lat, lon, spot, node, name);
    }

    public void write(JsonWriter writer, PointInputParameter value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("lat");
        writer.value(value.getLat());
        writer.name("lon");
        writer.value(value.getLon());
        writer.name("spot");
        // The spot, node and name values may be null and are handed to the writer as they are.
        writer.value(value.getSpot());
        writer.name("node");
        writer.value(value.getNode());
        writer.name("name");
        writer.value(value.getName());
        writer.endObject();
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        return read(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        write(writer, (PointInputParameter) value);
    }
}

/*
 * Turns Line values into JSON objects with id, name and color keys, and back. Reading accepts the
 * keys in any order and skips unknown ones. id and name are required and are checked only after
 * the object is fully read, while color may be missing or null. Writing emits the three keys in
 * the order of the options table.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiLineJsonAdapter extends NamedJsonAdapter<Line> {
    /**
     * Positions 0, 1 and 2 select the id, name and color cases in fromJson.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "name", "color");

    public KotshiLineJsonAdapter() {
        super("KotshiJsonAdapter(Line)");
    }

    @Override
    public Line fromJson(JsonReader reader) throws IOException {
        // A JSON null at the top yields a null Line without opening an object.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        StringBuilder builder = null;
        String id = null;
        String name = null;
        String color = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            switch (index) {
                case -1:
                    reader.nextName();
                    reader.skipValue();
                    break;
                case 0:
                    // Each field case peeks first because nextString fails on a null token. A null
                    // is consumed and the field keeps its earlier value, so "id":"a" followed
                    // later by "id":null still leaves "a".
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        id = reader.nextString();
                    }
                    break;
                case 1:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        name = reader.nextString();
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        color = reader.nextString();
                    }
                    break;
            }
        }
        reader.endObject();
        // Failures accumulate, so {"color":"red"} fails on both id and name in one
        // NullPointerException.
        if (id == null) {
            builder = KotshiUtils.appendNullableError(builder, "id");
        }
        if (name == null) {
            builder = KotshiUtils.appendNullableError(builder, "name");
        }
        if (builder != null) {
            throw new NullPointerException(builder.toString());
        }
        return new Line(id, name, color);
    }

    @Override
    public void toJson(JsonWriter writer, Line value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("id");
        writer.value(value.getId());
        writer.name("name");
        writer.value(value.getName());
        writer.name("color");
        writer.value(value.getColor());
        writer.endObject();
    }
}

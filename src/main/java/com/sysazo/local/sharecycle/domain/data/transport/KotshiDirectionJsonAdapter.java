/*
 * Maps Direction to and from a JSON object with optional up and down keys. Unknown keys are
 * skipped and no key is required, so an empty object reads back as a Direction whose two values
 * are null.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiDirectionJsonAdapter extends NamedJsonAdapter<Direction> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("up", "down");

    public KotshiDirectionJsonAdapter() {
        super("KotshiJsonAdapter(Direction)");
    }

    @Override
    public Direction fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        // There is no error builder here: both fields start null and stay null when their key is
        // missing or JSON null.
        String up = null;
        String down = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            switch (index) {
                case -1:
                    reader.nextName();
                    reader.skipValue();
                    break;
                case 0:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        up = reader.nextString();
                    }
                    break;
                case 1:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        down = reader.nextString();
                    }
                    break;
            }
        }
        reader.endObject();
        // Uses the two-argument constructor, so absent values stay null instead of becoming the
        // empty strings the no-argument constructor gives.
        return new Direction(up, down);
    }

    @Override
    public void toJson(JsonWriter writer, Direction value) throws IOException {
        // A null Direction is written as JSON null. Otherwise both keys are written, and each
        // value goes through writer.value even when it is null.
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("up");
        writer.value(value.getUp());
        writer.name("down");
        writer.value(value.getDown());
        writer.endObject();
    }
}

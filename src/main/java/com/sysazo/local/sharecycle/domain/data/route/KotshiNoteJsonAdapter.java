/*
 * Converts Note objects to and from JSON objects with the keys "url" and "label", both required.
 * Reading dispatches on the option index with an if chain instead of a switch and skips unknown
 * keys. Once the object is closed, it throws a NullPointerException naming each key that was
 * missing or null.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiNoteJsonAdapter extends NamedJsonAdapter<Note> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"url", "label"});

    public KotshiNoteJsonAdapter() {
        super("KotshiJsonAdapter(Note)");
    }

    @Override
    public final Note fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String url = null;
        String label = null;
        while (reader.hasNext()) {
            // Index 0 is url, 1 is label and -1 any other name; the chain tests 0 first, then
            // sends every index except 1 to the skip branch, so only index 1 reaches the label
            // branches.
            int index = reader.selectName(OPTIONS);
            if (index == 0) {
                if (reader.peek() != JsonReader.Token.NULL) {
                    url = reader.nextString();
                } else {
                    reader.nextNull();
                }
            } else if (index != 1) {
                // Unknown property: skip its name and value.
                reader.skipName();
                reader.skipValue();
            } else if (reader.peek() != JsonReader.Token.NULL) {
                label = reader.nextString();
            } else {
                reader.nextNull();
            }
        }
        reader.endObject();
        StringBuilder error = null;
        // For example, {"url":"u"} passes this check but fails the next one, so the message names
        // only label.
        if (url == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "url");
        }
        if (label == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "label");
        }
        if (error == null) {
            return new Note(url, label);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(JsonWriter writer, Note note) throws IOException {
        if (note == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("url");
        writer.value(note.getUrl());
        writer.name("label");
        writer.value(note.getLabel());
        writer.endObject();
    }
}

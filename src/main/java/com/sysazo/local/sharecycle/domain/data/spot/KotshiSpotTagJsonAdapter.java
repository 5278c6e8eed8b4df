/*
 * Converts a spot tag between JSON and SpotTag, an object with the string keys id and name, both
 * required. fromJson reads them in any order, skips any other keys, and fails if either is absent
 * or null. toJson writes both back in a fixed order.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiSpotTagJsonAdapter extends NamedJsonAdapter<SpotTag> {
    /**
     * Index 0 is id and index 1 is name, matching the switch cases below.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "name");

    public KotshiSpotTagJsonAdapter() {
        super("KotshiJsonAdapter(SpotTag)");
    }

    @Override
    public SpotTag fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String id = null;
        String name = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        id = reader.nextString();
                        break;
                    }
                    // A JSON null is consumed but leaves id null, so it fails the same check as a
                    // missing key.
                    reader.nextNull();
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        name = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                default:
                    // selectName returned -1 without consuming the unknown name, so the name and
                    // then its value are skipped.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Both checks run before anything is thrown. So {} yields one exception naming id and
        // name, while {"id":"a"} names only name.
        StringBuilder sb = null;
        if (id == null) {
            sb = KotshiUtils.appendNullableError(sb, "id");
        }
        if (name == null) {
            sb = KotshiUtils.appendNullableError(sb, "name");
        }
        if (sb == null) {
            return new SpotTag(id, name);
        }
        throw new NullPointerException(sb.toString());
    }

    @Override
    public void toJson(JsonWriter writer, SpotTag value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("id");
        writer.value(value.getId());
        writer.name("name");
        writer.value(value.getName());
        writer.endObject();
    }
}

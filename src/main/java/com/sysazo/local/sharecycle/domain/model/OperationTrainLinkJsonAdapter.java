/*
 * Moshi adapter that reads and writes OperationTrainLink as a JSON object with keys link,
 * direction and section. read collects the three strings and skips unknown keys, then throws if
 * any of the three is absent or null. write emits the keys in the same fixed order. fromJson and
 * toJson delegate to read and write.
 */
package com.sysazo.local.sharecycle.domain.model;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class OperationTrainLinkJsonAdapter extends se.ansman.kotshi.NamedJsonAdapter {
    /**
     * The key order defines the selectName indices: 0 is link, 1 is direction, 2 is section. The
     * case labels below depend on it.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("link", "direction", "section");

    public OperationTrainLinkJsonAdapter() {
        super("KotshiJsonAdapter(OperationTrainLink)");
    }

    public OperationTrainLink read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            // A JSON null at the top level yields a null object rather than an error.
            return reader.nextNull();
        }
        String link = null;
        String direction = null;
        String section = null;
        // Stays null until a required field is found missing; each miss appends that field's name
        // so one exception can list all of them.
        StringBuilder builder = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    // An explicit JSON null is consumed and leaves the field null, so it is
                    // reported exactly like an absent key.
                    if (reader.peek() != JsonReader.Token.NULL) {
                        link = reader.nextString();
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        direction = reader.nextString();
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 2:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        section = reader.nextString();
                        continue;
                    } else {
                        reader.nextNull();
                    }
                    break;
                default:
                    // An unmatched key gives -1, and both its name and its value are skipped, so
                    // extra fields are tolerated.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // For example, {"link":"a"} leaves direction and section null, and the thrown message
        // names both.
        if (link == null) {
            builder = se.ansman.kotshi.KotshiUtils.appendNullableError(builder, "link");
        }
        if (direction == null) {
            builder = se.ansman.kotshi.KotshiUtils.appendNullableError(builder, "direction");
        }
        if (section == null) {
            builder = se.ansman.kotshi.KotshiUtils.appendNullableError(builder, "section");
        }

        if (builder != null) {
            throw new NullPointerException(builder.toString());
        }
        // Reached only when all three strings are non-null, which satisfies the constructor's
        // checks.
        return new OperationTrainLink(link, direction, section);
    }

    public void write(JsonWriter writer, OperationTrainLink value) throws IOException {
        // Writing null emits a JSON null, mirroring the null handling in read.
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("link");
        writer.value(value.getLink());
        writer.name("direction");
        writer.value(value.getDirection());
        writer.name("section");
        writer.value(value.getSection());
        writer.endObject();
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        return read(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        write(writer, (OperationTrainLink) value);
    }
}

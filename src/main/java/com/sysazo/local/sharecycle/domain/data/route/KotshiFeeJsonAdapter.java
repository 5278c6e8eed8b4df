/*
 * Converts Fee objects to and from JSON objects with the two keys "label" and "value", reading the
 * keys in any order and writing them in a fixed order. Reading stores each known key in a local
 * and skips the rest. It builds a Fee only when both keys held a non-null value; otherwise it
 * throws one NullPointerException naming every missing key.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiFeeJsonAdapter extends NamedJsonAdapter<Fee> {
    /**
     * Names are matched by their index in this list, with 0 for label and 1 for value; selectName
     * returns -1 for any other name, which lands in the default branch.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"label", "value"});

    public KotshiFeeJsonAdapter() {
        super("KotshiJsonAdapter(Fee)");
    }

    @Override
    public final Fee fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String label = null;
        // An int cannot be null, so this flag records whether value was really read; a missing or
        // null value leaves it false, e.g. {"label":"x","value":null} fails with a message naming
        // value.
        boolean hasValue = false;
        int value = 0;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        label = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        value = reader.nextInt();
                        hasValue = true;
                    } else {
                        reader.nextNull();
                    }
                    break;
                default:
                    // Unknown property: skip its name and value.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        StringBuilder error = null;
        if (label == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "label");
        }
        if (!hasValue) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "value");
        }
        if (error == null) {
            return new Fee(label, value);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(JsonWriter writer, Fee fee) throws IOException {
        if (fee == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("label");
        writer.value(fee.getLabel());
        writer.name("value");
        writer.value(fee.getValue());
        writer.endObject();
    }
}

/*
 * Converts Gateway objects to and from JSON objects with the keys "enter" and "exit". Unlike the
 * other adapters here it requires neither key: missing, null or unknown entries still yield a
 * Gateway, so {} becomes a Gateway with both fields null. Writing emits both names in a fixed
 * order.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiGatewayJsonAdapter extends NamedJsonAdapter<Gateway> {
    /**
     * Index 0 is enter and 1 is exit; the switch below depends on this order.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"enter", "exit"});

    public KotshiGatewayJsonAdapter() {
        super("KotshiJsonAdapter(Gateway)");
    }

    @Override
    public final Gateway fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String enter = null;
        String exit = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        enter = reader.nextString();
                    } else {
                        // A JSON null must still be consumed to advance the reader; it leaves the
                        // field unchanged, so with a repeated key a later null keeps an earlier
                        // string.
                        reader.nextNull();
                    }
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        exit = reader.nextString();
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
        // No required-field check is made here, so either argument may be null.
        return new Gateway(enter, exit);
    }

    @Override
    public final void toJson(JsonWriter writer, Gateway gateway) throws IOException {
        if (gateway == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("enter");
        writer.value(gateway.getEnter());
        writer.name("exit");
        writer.value(gateway.getExit());
        writer.endObject();
    }
}

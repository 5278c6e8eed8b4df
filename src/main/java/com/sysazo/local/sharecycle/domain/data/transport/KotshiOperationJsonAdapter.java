/*
 * Converts Operation to and from a JSON object of eight keys. Six are plain strings, and two,
 * destination and line, are nested objects handled by adapters resolved from the supplied Moshi
 * instance. fromJson gathers values in any key order and skips unknown keys. After closing the
 * object it requires time, id, name, longName and line, while color, destination and
 * paymentAndEntrance may be absent. toJson writes all eight keys in options order and delegates
 * the two nested values.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiOperationJsonAdapter extends NamedJsonAdapter<Operation> {
    /**
     * The eight positions map to switch cases 0 through 7, so adding a key means appending it here
     * and adding a matching case.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("time", "id", "name", "longName", "color", "destination", "line", "paymentAndEntrance");
    private final JsonAdapter<Destination> destinationAdapter;
    private final JsonAdapter<Line> lineAdapter;

    /**
     * The nested adapters are looked up once here and reused for every call, so the Moshi instance
     * must already be able to build adapters for Destination and Line.
     */
    public KotshiOperationJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(Operation)");
        this.destinationAdapter = moshi.adapter(Destination.class);
        this.lineAdapter = moshi.adapter(Line.class);
    }

    @Override
    public Operation fromJson(JsonReader reader) throws IOException {
        // A JSON null at the top yields a null Operation without reading any fields.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        StringBuilder builder = null;
        String time = null;
        String id = null;
        String name = null;
        String longName = null;
        String color = null;
        Destination destination = null;
        Line line = null;
        String paymentAndEntrance = null;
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
                        time = reader.nextString();
                    }
                    break;
                case 1:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        id = reader.nextString();
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        name = reader.nextString();
                    }
                    break;
                case 3:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        longName = reader.nextString();
                    }
                    break;
                case 4:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        color = reader.nextString();
                    }
                    break;
                case 5:
                    // No null-token check is made here: the delegate must consume the whole value,
                    // a JSON null included, and a null destination is allowed.
                    destination = this.destinationAdapter.fromJson(reader);
                    break;
                case 6:
                    // Whatever the Line delegate returns is kept. A null result is caught by the
                    // required-field check after the loop.
                    line = this.lineAdapter.fromJson(reader);
                    break;
                case 7:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        paymentAndEntrance = reader.nextString();
                    }
                    break;
            }
        }
        reader.endObject();
        // The five required fields are checked in this order. Input holding only time and id fails
        // with name, longName and line named together in one exception.
        if (time == null) {
            builder = KotshiUtils.appendNullableError(builder, "time");
        }
        if (id == null) {
            builder = KotshiUtils.appendNullableError(builder, "id");
        }
        if (name == null) {
            builder = KotshiUtils.appendNullableError(builder, "name");
        }
        if (longName == null) {
            builder = KotshiUtils.appendNullableError(builder, "longName");
        }
        if (line == null) {
            builder = KotshiUtils.appendNullableError(builder, "line");
        }
        if (builder != null) {
            throw new NullPointerException(builder.toString());
        }
        return new Operation(time, id, name, longName, color, destination, line, paymentAndEntrance);
    }

    @Override
    public void toJson(JsonWriter writer, Operation value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("time");
        writer.value(value.getTime());
        writer.name("id");
        writer.value(value.getId());
        writer.name("name");
        writer.value(value.getName());
        writer.name("longName");
        writer.value(value.getLongName());
        writer.name("color");
        writer.value(value.getColor());
        writer.name("destination");
        // Nested values go through the same delegates used for reading, so those adapters decide
        // what is written for a null destination.
        this.destinationAdapter.toJson(writer, value.getDestination());
        writer.name("line");
        this.lineAdapter.toJson(writer, value.getLine());
        writer.name("paymentAndEntrance");
        writer.value(value.getPaymentAndEntrance());
        writer.endObject();
    }
}

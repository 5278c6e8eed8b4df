/*
 * Maps TimeTable to and from a JSON object holding up and down lists of Operation plus two
 * optional note strings. One list adapter, built by Moshi for List<Operation>, reads and writes
 * both lists. Nothing here marks a key as required, so absent or null keys reach the TimeTable
 * constructor as null.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class KotshiTimeTableJsonAdapter extends NamedJsonAdapter<TimeTable> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("upOperations", "downOperations", "upBusLocationNote", "downBusLocationNote");
    /**
     * One adapter serves both upOperations and downOperations, since both keys hold the same
     * element type.
     */
    private final JsonAdapter<List<Operation>> operationsAdapter;

    public KotshiTimeTableJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(TimeTable)");
        // Types.newParameterizedType builds the List<Operation> type at runtime, which a plain
        // class literal cannot express because of erasure.
        this.operationsAdapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{Operation.class}));
    }

    @Override
    public TimeTable fromJson(JsonReader reader) throws IOException {
        // A JSON null at the top returns a null TimeTable without opening an object.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        List<Operation> upOperations = null;
        List<Operation> downOperations = null;
        String upBusLocationNote = null;
        String downBusLocationNote = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            switch (index) {
                case -1:
                    reader.nextName();
                    reader.skipValue();
                    break;
                case 0:
                    // The list adapter consumes the whole array, and each element goes through
                    // whatever Operation adapter Moshi supplies. An exception from any element
                    // propagates out of this read.
                    upOperations = this.operationsAdapter.fromJson(reader);
                    break;
                case 1:
                    downOperations = this.operationsAdapter.fromJson(reader);
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        upBusLocationNote = reader.nextString();
                    }
                    break;
                case 3:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        downBusLocationNote = reader.nextString();
                    }
                    break;
            }
        }
        reader.endObject();
        // No validation is done here: with {} as input, all four constructor arguments are null.
        return new TimeTable(upOperations, downOperations, upBusLocationNote, downBusLocationNote);
    }

    @Override
    public void toJson(JsonWriter writer, TimeTable value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("upOperations");
        this.operationsAdapter.toJson(writer, value.getUpOperations());
        writer.name("downOperations");
        this.operationsAdapter.toJson(writer, value.getDownOperations());
        writer.name("upBusLocationNote");
        writer.value(value.getUpBusLocationNote());
        writer.name("downBusLocationNote");
        writer.value(value.getDownBusLocationNote());
        writer.endObject();
    }
}

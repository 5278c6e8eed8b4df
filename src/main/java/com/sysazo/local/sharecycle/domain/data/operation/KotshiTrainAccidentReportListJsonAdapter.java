/*
 * Maps TrainAccidentReportList to and from a JSON object whose "list" key holds an array. The
 * array goes to a Moshi adapter for List<TrainAccidentReport>, which uses whatever adapter the
 * Moshi instance supplies for each element. Reading skips other keys and fails if "list" is absent
 * or null.
 */
package com.sysazo.local.sharecycle.domain.data.operation;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import se.ansman.kotshi.NamedJsonAdapter;
import se.ansman.kotshi.KotshiUtils;

import java.io.IOException;
import java.util.List;

public final class KotshiTrainAccidentReportListJsonAdapter extends NamedJsonAdapter<TrainAccidentReportList> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "list"
    );

    private final JsonAdapter<List<TrainAccidentReport>> listAdapter;

    public KotshiTrainAccidentReportListJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(TrainAccidentReportList)");

        // The parameterized type carries the element type. With List.class alone, Moshi would see
        // a raw List and not build TrainAccidentReport elements.
        listAdapter = moshi.adapter(Types.newParameterizedType(List.class, TrainAccidentReport.class));
    }

    @Override
    public TrainAccidentReportList fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }

        List<TrainAccidentReport> list = null;

        StringBuilder missingProperties = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0: {
                    // If "list" appears more than once, the last value read replaces the earlier
                    // ones.
                    list = listAdapter.fromJson(reader);
                    continue;
                }
                default: {
                    reader.skipName();
                    reader.skipValue();
                    continue;
                }
            }
        }
        reader.endObject();

        // An empty array still passes this check, because only a null list is treated as missing.
        if (list == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "list");
        }

        if (missingProperties != null) throw new NullPointerException(missingProperties.toString());

        return new TrainAccidentReportList(
                list
        );
    }

    @Override
    public void toJson(JsonWriter writer, TrainAccidentReportList value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("list");
        // Writing reuses the same list adapter, so each element is serialized by the element
        // adapter Moshi resolved in the constructor.
        listAdapter.toJson(writer, value.getList());
        writer.endObject();
    }
}

/*
 * Converts between OperationTrainResponse and a JSON object with one "item" key. The nested value
 * goes through the Moshi adapter for TrainAccidentReportList in both directions. Reading consumes
 * the whole object, skips unknown keys and fails if "item" is absent or null. Writing emits only
 * the "item" key.
 */
package com.sysazo.local.sharecycle.domain.data.operation;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.NamedJsonAdapter;
import se.ansman.kotshi.KotshiUtils;

import java.io.IOException;

public final class KotshiOperationTrainResponseJsonAdapter extends NamedJsonAdapter<OperationTrainResponse> {
    /**
     * selectName matches names against this table, and index 0 is case 0 in fromJson, so names and
     * cases must stay in the same order.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "item"
    );

    private final JsonAdapter<TrainAccidentReportList> trainAccidentReportListAdapter;

    public KotshiOperationTrainResponseJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(OperationTrainResponse)");

        trainAccidentReportListAdapter = moshi.adapter(TrainAccidentReportList.class);
    }

    @Override
    public OperationTrainResponse fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }

        TrainAccidentReportList item = null;

        StringBuilder missingProperties = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0: {
                    item = trainAccidentReportListAdapter.fromJson(reader);
                    continue;
                }
                default: {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value must be skipped or the loop would stall on that token.
                    reader.skipName();
                    reader.skipValue();
                    continue;
                }
            }
        }
        reader.endObject();

        // This runs after endObject, so the object is fully read before a null item, from an
        // absent key or a JSON null, raises NullPointerException.
        if (item == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "item");
        }

        if (missingProperties != null) throw new NullPointerException(missingProperties.toString());

        return new OperationTrainResponse(
                item
        );
    }

    @Override
    public void toJson(JsonWriter writer, OperationTrainResponse value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("item");
        trainAccidentReportListAdapter.toJson(writer, value.getItem());
        writer.endObject();
    }
}

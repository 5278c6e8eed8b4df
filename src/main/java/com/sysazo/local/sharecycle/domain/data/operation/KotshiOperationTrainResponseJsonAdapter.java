package com.sysazo.local.sharecycle.domain.data.operation;

import com.c.a.JsonAdapter;
import com.c.a.JsonReader;
import com.c.a.JsonWriter;
import com.c.a.Moshi;

import f.a.a.KotshiJsonAdapter;
import f.a.a.KotshiUtils;

import java.io.IOException;

public final class KotshiOperationTrainResponseJsonAdapter extends KotshiJsonAdapter<OperationTrainResponse> {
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
                    reader.skipName();
                    reader.skipValue();
                    continue;
                }
            }
        }
        reader.endObject();

        if (item == null) {
            missingProperties = KotshiUtils.a(missingProperties, "item");
        }

        if (missingProperties != null) throw new NullPointerException(missingProperties.toString());

        OperationTrainResponse result = new OperationTrainResponse(
                item
        );

        return result;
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

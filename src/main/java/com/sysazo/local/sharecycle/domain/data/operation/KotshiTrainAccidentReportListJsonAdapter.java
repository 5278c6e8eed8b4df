package com.sysazo.local.sharecycle.domain.data.operation;

import com.c.a.JsonAdapter;
import com.c.a.JsonReader;
import com.c.a.JsonWriter;
import com.c.a.Moshi;
import com.c.a.Types;

import f.a.a.KotshiJsonAdapter;
import f.a.a.KotshiUtils;

import java.io.IOException;
import java.util.List;

public final class KotshiTrainAccidentReportListJsonAdapter extends KotshiJsonAdapter<TrainAccidentReportList> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "list"
    );

    private final JsonAdapter<List<TrainAccidentReport>> listAdapter;

    public KotshiTrainAccidentReportListJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(TrainAccidentReportList)");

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

        if (list == null) {
            missingProperties = KotshiUtils.a(missingProperties, "list");
        }

        if (missingProperties != null) throw new NullPointerException(missingProperties.toString());

        TrainAccidentReportList result = new TrainAccidentReportList(
                list
        );

        return result;
    }

    @Override
    public void toJson(JsonWriter writer, TrainAccidentReportList value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("list");
        listAdapter.toJson(writer, value.getList());
        writer.endObject();
    }
}

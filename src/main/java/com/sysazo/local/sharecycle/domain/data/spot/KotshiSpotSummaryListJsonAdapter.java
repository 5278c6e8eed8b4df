/*
 * Reads and writes a SpotSummaryList, an object whose single "list" key holds an array of spot
 * summaries. The array is converted by a List<SpotSummary> adapter obtained from Moshi, which
 * handles each element with the SpotSummary adapter Moshi supplies.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiSpotSummaryListJsonAdapter extends NamedJsonAdapter<SpotSummaryList> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("list");
    private final JsonAdapter<List<SpotSummary>> listAdapter;

    public KotshiSpotSummaryListJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(SpotSummaryList)");
        // Built once per instance from the parameterized List<SpotSummary> type and reused for
        // both directions.
        this.listAdapter = moshi.adapter(Types.newParameterizedType(List.class, SpotSummary.class));
    }

    @Override
    public SpotSummaryList fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        List<SpotSummary> list = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    // An exception from any element's adapter propagates from here and aborts the
                    // whole list, not just that entry.
                    list = this.listAdapter.fromJson(reader);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        StringBuilder sb = null;
        // The "list" key is required. If it is absent, or the list adapter returns null for a JSON
        // null, reading fails; an empty array [] passes and yields an empty list.
        if (list == null) {
            sb = KotshiUtils.appendNullableError(sb, "list");
        }
        if (sb == null) {
            return new SpotSummaryList(list);
        }
        throw new NullPointerException(sb.toString());
    }

    @Override
    public void toJson(JsonWriter writer, SpotSummaryList value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("list");
        this.listAdapter.toJson(writer, value.getList());
        writer.endObject();
    }
}

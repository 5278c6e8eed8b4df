/*
 * Unwraps a SpotListResponse, a JSON object whose single required key item carries a
 * SpotSummaryList. The list body is parsed and written by the adapter the Moshi instance supplies
 * for SpotSummaryList, fetched once in the constructor. This class only walks the wrapper's keys,
 * enforces that item is present, and writes the wrapper back.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiSpotListResponseJsonAdapter extends NamedJsonAdapter<SpotListResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("item");

  private final JsonAdapter<SpotSummaryList> spotSummaryListAdapter;

  public KotshiSpotListResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SpotListResponse)");
    this.spotSummaryListAdapter = moshi.adapter(SpotSummaryList.class);
  }

  @Override
  public SpotListResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    SpotSummaryList item = null;

    while (reader.hasNext()) {
      // selectName gives 0 for item and -1 for any other key, which is consumed with nextName and
      // skipValue so the loop can move on.
      switch (reader.selectName(OPTIONS)) {
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          item = spotSummaryListAdapter.fromJson(reader);
          break;
      }
    }

    reader.endObject();

    StringBuilder missingPropertyBuilder = null;
    // A missing item, or one the delegate turns into null, ends the parse with a
    // NullPointerException naming item.
    if (item == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "item");
    }

    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }

    return new SpotListResponse(
        item
    );
  }

  @Override
  public void toJson(JsonWriter writer, SpotListResponse value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("item");
    spotSummaryListAdapter.toJson(writer, value.getItem());
    writer.endObject();
  }
}

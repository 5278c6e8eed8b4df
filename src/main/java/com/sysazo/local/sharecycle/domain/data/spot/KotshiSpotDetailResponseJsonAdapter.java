/*
 * Unwraps a SpotDetailResponse, a JSON object whose single required key item holds a Spot. The
 * Spot itself is parsed by whatever adapter the Moshi instance supplies for Spot.class, fetched
 * once in the constructor. This class only handles the wrapper object, the missing-item check, and
 * writing the wrapper back.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiSpotDetailResponseJsonAdapter extends NamedJsonAdapter<SpotDetailResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("item");

  private final JsonAdapter<Spot> spotAdapter;

  public KotshiSpotDetailResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SpotDetailResponse)");
    this.spotAdapter = moshi.adapter(Spot.class);
  }

  @Override
  public SpotDetailResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    Spot item = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          // If item is JSON null, the result depends on the Spot adapter; when that adapter
          // returns null, the check below reports item as missing.
          item = spotAdapter.fromJson(reader);
          break;
      }
    }

    reader.endObject();

    StringBuilder missingPropertyBuilder = null;
    // An object with no item key, such as {}, fails here with a NullPointerException naming item.
    if (item == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "item");
    }

    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }

    return new SpotDetailResponse(
        item
    );
  }

  @Override
  public void toJson(JsonWriter writer, SpotDetailResponse value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("item");
    spotAdapter.toJson(writer, value.getItem());
    writer.endObject();
  }
}

/*
 * Maps an OpeningHours to a JSON object with two required booleans, open and open24h, and an
 * optional status string. Because the boolean locals start as false, a separate isSet flag per
 * boolean records whether the key actually arrived with a value. Those flags, not the values,
 * drive the missing-property check after the object closes. toJson writes all three keys
 * unconditionally.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiOpeningHoursJsonAdapter extends NamedJsonAdapter<OpeningHours> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("open", "open24h", "status");

  public KotshiOpeningHoursJsonAdapter() {
    super("KotshiJsonAdapter(OpeningHours)");
  }

  @Override
  public OpeningHours fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    boolean open = false;
    boolean open24h = false;
    String status = null;

    // Without these flags an absent open could not be told apart from an explicit false. For
    // example {"open24h":true} leaves open false and open$isSet false, so reading fails naming
    // open.
    boolean open$isSet = false;
    boolean open24h$isSet = false;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          // A JSON null is consumed without setting the flag, so for the two booleans it counts as
          // missing.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            open = reader.nextBoolean();
            open$isSet = true;
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            open24h = reader.nextBoolean();
            open24h$isSet = true;
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            // status has no required check; absent or null, it is passed to the constructor as
            // null.
            reader.nextNull();
          } else {
            status = reader.nextString();
          }
          break;
      }
    }

    reader.endObject();

    StringBuilder missingPropertyBuilder = null;
    if (!open$isSet) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "open");
    }
    if (!open24h$isSet) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "open24h");
    }

    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }

    return new OpeningHours(
        open, 
        open24h, 
        status
    );
  }

  @Override
  public void toJson(JsonWriter writer, OpeningHours value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("open");
    writer.value(value.getOpen());
    writer.name("open24h");
    writer.value(value.getOpen24h());
    writer.name("status");
    writer.value(value.getStatus());
    writer.endObject();
  }
}

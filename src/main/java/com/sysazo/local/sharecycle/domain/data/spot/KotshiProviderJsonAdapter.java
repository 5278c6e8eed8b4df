/*
 * Converts a Provider to and from a JSON object holding two required strings, id and name.
 * fromJson reads the keys in any order into locals and skips unknown keys. After the closing brace
 * it throws a NullPointerException that lists every key left null, so both can be reported at
 * once. toJson writes id then name.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiProviderJsonAdapter extends NamedJsonAdapter<Provider> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "name");

  public KotshiProviderJsonAdapter() {
    super("KotshiJsonAdapter(Provider)");
  }

  @Override
  public Provider fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String id = null;
    String name = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          // An explicit null is consumed but ignored, so an id given as null is treated the same
          // as an absent one.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            id = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            name = reader.nextString();
          }
          break;
      }
    }

    reader.endObject();

    // The builder stays null until the first missing key, and each later appendNullableError call
    // adds to the builder it is given, so a null check on it tells whether anything was missing.
    StringBuilder missingPropertyBuilder = null;
    if (id == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "id");
    }
    if (name == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "name");
    }

    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }

    return new Provider(
        id,
        name
    );
  }

  @Override
  public void toJson(JsonWriter writer, Provider value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("id");
    writer.value(value.getId());
    writer.name("name");
    writer.value(value.getName());
    writer.endObject();
  }
}

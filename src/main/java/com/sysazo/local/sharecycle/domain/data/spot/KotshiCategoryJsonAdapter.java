/*
 * Converts a Category to and from a JSON object with the string keys code, name and ruby, all
 * three required when reading. fromJson gathers the keys in any order into locals and skips
 * unknown ones. It then checks all three together, so a single NullPointerException names every
 * missing key. toJson writes the three keys back in a fixed order.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiCategoryJsonAdapter extends NamedJsonAdapter<Category> {
  /**
   * Position in this table is the case number in fromJson: code 0, name 1, ruby 2.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("code", "name", "ruby");

  public KotshiCategoryJsonAdapter() {
    super("KotshiJsonAdapter(Category)");
  }

  @Override
  public Category fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String code = null;
    String name = null;
    String ruby = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        // selectName returns -1 for a key not in OPTIONS without consuming it, so the name and its
        // value are both read off here to keep the reader in step.
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          // An explicit null leaves code unset, so {"code":null} fails the required check just as
          // a missing key does.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            code = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            name = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            ruby = reader.nextString();
          }
          break;
      }
    }

    reader.endObject();

    StringBuilder missingPropertyBuilder = null;
    if (code == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "code");
    }
    if (name == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "name");
    }
    if (ruby == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "ruby");
    }

    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }

    return new Category(
        code,
        name,
        ruby
    );
  }

  @Override
  public void toJson(JsonWriter writer, Category value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("code");
    writer.value(value.getCode());
    writer.name("name");
    writer.value(value.getName());
    writer.name("ruby");
    writer.value(value.getRuby());
    writer.endObject();
  }
}

/*
 * Converts Category objects to and from JSON objects with four string properties, all required.
 * fromJson records each value and a set flag while it scans the object. It checks the flags only
 * after the object closes, so one exception can name every absent property before the Category
 * constructor is called.
 */
package com.sysazo.local.sharecycle.domain.data;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiCategoryJsonAdapter extends NamedJsonAdapter<Category> {
  /**
   * The position of each name sets its case number in fromJson: code 0, name 1, ruby 2, level 3.
   * Reordering these names without reordering the switch would store values in the wrong fields.
   */
  private final static JsonReader.Options OPTIONS = JsonReader.Options.of("code","name","ruby","level");

  public KotshiCategoryJsonAdapter() {
    super("KotshiJsonAdapter(Category)");
  }

  @Override
  public Category fromJson(JsonReader reader) throws IOException {
    // A bare JSON null is consumed and yields a null Category rather than an error.
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();
    
    // A flag becomes 1 only after a non-null string is read, so a missing key and an explicit null
    // look the same to the checks after the loop.
    java.lang.String local_code_ = null;
    int local_code_is_set_ = 0;
    java.lang.String local_name_ = null;
    int local_name_is_set_ = 0;
    java.lang.String local_ruby_ = null;
    int local_ruby_is_set_ = 0;
    java.lang.String local_level_ = null;
    int local_level_is_set_ = 0;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            // continue moves straight to the next key and leaves the flag at 0, so {"code":null}
            // is later reported as a missing code.
            continue;
          } else {
            local_code_ = reader.nextString();
            local_code_is_set_ = 1;
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            continue;
          } else {
            local_name_ = reader.nextString();
            local_name_is_set_ = 1;
          }
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            continue;
          } else {
            local_ruby_ = reader.nextString();
            local_ruby_is_set_ = 1;
          }
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            continue;
          } else {
            local_level_ = reader.nextString();
            local_level_is_set_ = 1;
          }
          break;
        }
        // selectName gives -1 for names not in OPTIONS. The name and its whole value, however
        // nested, are skipped so that parsing resumes at the next key.
        case -1: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Collect every required property that was missing or null
    java.lang.StringBuilder error= null;
    // For input with only code and name, ruby and then level are appended, and one exception names
    // both.
    if (local_code_is_set_ == 0) {
      error = KotshiUtils.appendNullableError(error, "code");
    }
    if (local_name_is_set_ == 0) {
      error = KotshiUtils.appendNullableError(error, "name");
    }
    if (local_ruby_is_set_ == 0) {
      error = KotshiUtils.appendNullableError(error, "ruby");
    }
    if (local_level_is_set_ == 0) {
      error = KotshiUtils.appendNullableError(error, "level");
    }
    if (error != null) {
      throw new java.lang.NullPointerException(error.toString());
    }
    return new Category(local_code_,local_name_,local_ruby_,local_level_);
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
    writer.name("level");
    writer.value(value.getLevel());
    writer.endObject();
  }
}

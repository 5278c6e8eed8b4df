/*
 * Converts Address objects to and from JSON objects with a string code, a string name and a nested
 * coord. Only name and coord are required. code has no set flag and no check, so a missing or null
 * code reaches the Address constructor as null. coord is read and written through the Coordinate
 * adapter obtained from Moshi in the constructor.
 */
package com.sysazo.local.sharecycle.domain.data.address;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiAddressJsonAdapter extends NamedJsonAdapter<Address> {
  private final static JsonReader.Options OPTIONS = JsonReader.Options.of("code","name","coord");

  private final JsonAdapter<Coordinate> coordAdapter;

  public KotshiAddressJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Address)");
    coordAdapter = moshi.adapter(Coordinate.class);
  }

  @Override
  public Address fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();
    
    java.lang.String local_code_ = null;
    java.lang.String local_name_ = null;
    int local_name_is_set_ = 0;
    com.sysazo.local.sharecycle.domain.data.Coordinate local_coord_ = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            continue;
          } else {
            local_code_ = reader.nextString();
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
          // Unlike the string cases, a null value is not tested here and is left to the Coordinate
          // adapter. A null result trips the coord check after the loop.
          local_coord_ = coordAdapter.fromJson(reader);
          break;
        }
        case -1: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Collect every required property that was missing or null
    java.lang.StringBuilder error= null;
    // name is required through its flag, and coord through a null test on the object itself. With
    // both absent, the message names name and then coord.
    if (local_name_is_set_ == 0) {
      error = KotshiUtils.appendNullableError(error, "name");
    }
    if (local_coord_ == null) {
      error = KotshiUtils.appendNullableError(error, "coord");
    }
    if (error != null) {
      throw new java.lang.NullPointerException(error.toString());
    }
    return new Address(local_code_,local_name_,local_coord_);
  }

  @Override
  public void toJson(JsonWriter writer, Address value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("code");
    writer.value(value.getCode());
    writer.name("name");
    writer.value(value.getName());
    writer.name("coord");
    coordAdapter.toJson(writer, value.getCoord());
    writer.endObject();
  }
}

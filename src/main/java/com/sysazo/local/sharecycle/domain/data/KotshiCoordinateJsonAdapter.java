/*
 * Converts Coordinate objects to and from JSON objects with two required numeric properties, lat
 * and lon. fromJson reads both as doubles and then throws one exception naming each absent
 * property before it builds the Coordinate.
 */
package com.sysazo.local.sharecycle.domain.data;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiCoordinateJsonAdapter extends NamedJsonAdapter<Coordinate> {
  private final static JsonReader.Options OPTIONS = JsonReader.Options.of("lat","lon");

  public KotshiCoordinateJsonAdapter() {
    super("KotshiJsonAdapter(Coordinate)");
  }

  @Override
  public Coordinate fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();
    
    // A double cannot be null, so separate flags tell a real 0.0 from an absent key.
    // {"lat":0,"lon":0} is accepted, while {"lat":0} throws naming lon.
    double local_lat_ = 0d;
    int local_lat_is_set_ = 0;
    double local_lon_ = 0d;
    int local_lon_is_set_ = 0;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            // The null is consumed and ignored, so the flag stays 0 and the key counts as missing.
            continue;
          } else {
            local_lat_ = reader.nextDouble();
            local_lat_is_set_ = 1;
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            continue;
          } else {
            local_lon_ = reader.nextDouble();
            local_lon_is_set_ = 1;
          }
          break;
        }
        // Unknown keys are skipped together with their values, so extra properties do not fail the
        // parse.
        case -1: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Collect every required property that was missing or null
    java.lang.StringBuilder error= null;
    if (local_lat_is_set_ == 0) {
      error = KotshiUtils.appendNullableError(error, "lat");
    }
    if (local_lon_is_set_ == 0) {
      error = KotshiUtils.appendNullableError(error, "lon");
    }
    if (error != null) {
      throw new java.lang.NullPointerException(error.toString());
    }
    return new Coordinate(local_lat_,local_lon_);
  }

  @Override
  public void toJson(JsonWriter writer, Coordinate value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("lat");
    writer.value(value.getLat());
    writer.name("lon");
    writer.value(value.getLon());
    writer.endObject();
  }
}

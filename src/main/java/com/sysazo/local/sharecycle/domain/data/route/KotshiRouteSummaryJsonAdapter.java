/*
 * Reads and writes a RouteSummary as a JSON object of time, transitCount and toTime, all three
 * required. It uses no nested adapters, so it is built without Moshi.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiRouteSummaryJsonAdapter extends NamedJsonAdapter<RouteSummary> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("time", "transitCount", "toTime");

  public KotshiRouteSummaryJsonAdapter() {
    super("KotshiJsonAdapter(RouteSummary)");
  }

  @Override public RouteSummary fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Both integers are primitives, so each has a flag showing it was actually read;
    // {"time":0,"transitCount":0,"toTime":"x"} is valid, while leaving out transitCount is not.
    boolean set$time = false;
    int time = 0;
    boolean set$transitCount = false;
    int transitCount = 0;
    String toTime = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextInt fails on a number with a fraction or outside int range, such as 1.5, instead
            // of truncating it.
            time = reader.nextInt();
            set$time = true;
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            transitCount = reader.nextInt();
            set$transitCount = true;
          } else {
            reader.nextNull();
          }
          break;
        }
        case 2: {
          if (reader.peek() != JsonReader.Token.NULL) {
            toTime = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        default: {
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    // All three checks run before anything is thrown, so an empty object reports time,
    // transitCount and toTime together.
    StringBuilder exception = null;
    if (!set$time) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "time");
    }
    if (!set$transitCount) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "transitCount");
    }
    if (toTime == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "toTime");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new RouteSummary(
        time,
        transitCount,
        toTime
    );
  }

  @Override
  public void toJson(JsonWriter writer, RouteSummary value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // The primitive getters mean time and transitCount are always written as numbers, never as
    // null.
    writer.name("time");
    writer.value(value.getTime());
    writer.name("transitCount");
    writer.value(value.getTransitCount());
    writer.name("toTime");
    writer.value(value.getToTime());
    writer.endObject();
  }
}

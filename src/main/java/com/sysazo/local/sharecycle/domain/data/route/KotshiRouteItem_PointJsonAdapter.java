/*
 * Maps a JSON object with six keys to a RouteItem.Point and back. fromJson gathers values into
 * locals and hands coord to a Coordinate adapter from Moshi. After the object closes it requires
 * type, name and through before calling the constructor, while fromTime, toTime and coord may stay
 * null. toJson writes the same keys in the same order.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiRouteItem_PointJsonAdapter extends NamedJsonAdapter<RouteItem.Point> {
  /**
   * Position here is the switch case number: index 4 is through, index 5 is coord.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("type", "name", "fromTime", "toTime", "through", "coord");

  private final JsonAdapter<Coordinate> coordinateAdapter;

  public KotshiRouteItem_PointJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RouteItem.Point)");
    this.coordinateAdapter = moshi.adapter(Coordinate.class);
  }

  @Override public RouteItem.Point fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String type = null;
    String name = null;
    String fromTime = null;
    String toTime = null;
    // through is a primitive boolean, so false cannot signal absence; the flag is set only when a
    // non-null boolean is read, so {"through":false} passes while an omitted or null through is
    // reported.
    boolean set$through = false;
    boolean through = false;
    Coordinate coord = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            type = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            name = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 2: {
          if (reader.peek() != JsonReader.Token.NULL) {
            fromTime = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 3: {
          if (reader.peek() != JsonReader.Token.NULL) {
            toTime = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 4: {
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextBoolean accepts only a JSON boolean, so a string such as "true" fails the parse.
            through = reader.nextBoolean();
            set$through = true;
          } else {
            reader.nextNull();
          }
          break;
        }
        case 5: {
          coord = this.coordinateAdapter.fromJson(reader);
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
    // type, name and through are the required keys; each missing one is added to the same message
    // before one exception is thrown.
    StringBuilder exception = null;
    if (type == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "type");
    }
    if (name == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "name");
    }
    if (!set$through) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "through");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new RouteItem.Point(
        type,
        name,
        fromTime,
        toTime,
        through,
        coord
    );
  }

  @Override
  public void toJson(JsonWriter writer, RouteItem.Point value)
      throws IOException {
    // A null Point is written as a JSON null rather than an empty object.
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("type");
    writer.value(value.getType());
    writer.name("name");
    writer.value(value.getName());
    writer.name("fromTime");
    writer.value(value.getFromTime());
    writer.name("toTime");
    writer.value(value.getToTime());
    writer.name("through");
    writer.value(value.getThrough());
    writer.name("coord");
    this.coordinateAdapter.toJson(writer, value.getCoord());
    writer.endObject();
  }
}

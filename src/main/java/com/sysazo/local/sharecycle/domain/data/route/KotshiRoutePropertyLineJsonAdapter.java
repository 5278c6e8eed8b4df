/*
 * Maps a RoutePropertyLine to a flat JSON object of line_style, color, width and opacity and back.
 * It has no nested types, so unlike the other adapters it is built without a Moshi instance. All
 * four keys are required; width is kept as a string and opacity is the only numeric field.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiRoutePropertyLineJsonAdapter extends NamedJsonAdapter<RoutePropertyLine> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("line_style", "color", "width", "opacity");

  public KotshiRoutePropertyLineJsonAdapter() {
    super("KotshiJsonAdapter(RoutePropertyLine)");
  }

  @Override public RoutePropertyLine fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String line_style = null;
    String color = null;
    String width = null;
    // opacity is a primitive float whose 0.0 default would hide a missing key, so this flag marks
    // a real read; "opacity":0 is valid, while an absent or null opacity is reported.
    boolean set$opacity = false;
    float opacity = 0.0f;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            line_style = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            color = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 2: {
          if (reader.peek() != JsonReader.Token.NULL) {
            // width is read as a string, and nextString also accepts a JSON number, so 2 arrives
            // as "2" rather than being rejected.
            width = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 3: {
          if (reader.peek() != JsonReader.Token.NULL) {
            // The float comes from a Kotshi helper because JsonReader offers nextDouble, nextLong
            // and nextInt but no float reader.
            opacity = se.ansman.kotshi.KotshiUtils.nextFloat(reader);
            set$opacity = true;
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
    StringBuilder exception = null;
    if (line_style == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "line_style");
    }
    if (color == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "color");
    }
    if (width == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "width");
    }
    if (!set$opacity) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "opacity");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new RoutePropertyLine(
        line_style,
        color,
        width,
        opacity
    );
  }

  @Override
  public void toJson(JsonWriter writer, RoutePropertyLine value)
      throws IOException {
    // Null input writes a JSON null and returns before any object is opened.
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("line_style");
    writer.value(value.getLine_style());
    writer.name("color");
    writer.value(value.getColor());
    writer.name("width");
    writer.value(value.getWidth());
    writer.name("opacity");
    writer.value(value.getOpacity());
    writer.endObject();
  }
}

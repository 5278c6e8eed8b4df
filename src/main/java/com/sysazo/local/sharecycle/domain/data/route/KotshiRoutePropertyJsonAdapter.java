/*
 * Converts a RouteProperty to and from a JSON object whose keys use snake_case names such as
 * transport_type and route_no. Three string fields are read directly, while inline and outline
 * both go through one shared RoutePropertyLine adapter. All six keys are required: after reading,
 * each local still null is reported, and one exception names all of them.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiRoutePropertyJsonAdapter extends NamedJsonAdapter<RouteProperty> {
  /**
   * Index order drives the switch below; inline is case 3 and outline case 4, and both use
   * lineAdapter.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("ways", "transport_type", "section", "inline", "outline", "route_no");

  /**
   * One adapter instance serves both the inline and outline keys, which hold the same type.
   */
  private final JsonAdapter<RoutePropertyLine> lineAdapter;

  public KotshiRoutePropertyJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RouteProperty)");
    this.lineAdapter = moshi.adapter(RoutePropertyLine.class);
  }

  @Override public RouteProperty fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String ways = null;
    String transport_type = null;
    String section = null;
    RoutePropertyLine inline = null;
    RoutePropertyLine outline = null;
    String route_no = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A JSON null is consumed and leaves ways null, which then fails the required check just
          // as an absent key would.
          if (reader.peek() != JsonReader.Token.NULL) {
            ways = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            transport_type = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 2: {
          if (reader.peek() != JsonReader.Token.NULL) {
            section = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 3: {
          inline = this.lineAdapter.fromJson(reader);
          break;
        }
        case 4: {
          outline = this.lineAdapter.fromJson(reader);
          break;
        }
        case 5: {
          // Moshi's nextString also accepts a JSON number and returns its text, so a route_no of
          // 12 becomes "12".
          if (reader.peek() != JsonReader.Token.NULL) {
            route_no = reader.nextString();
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
    // Example: an object with only ways and section yields one message naming transport_type,
    // inline, outline and route_no, in that order.
    StringBuilder exception = null;
    if (ways == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "ways");
    }
    if (transport_type == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "transport_type");
    }
    if (section == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "section");
    }
    if (inline == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "inline");
    }
    if (outline == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "outline");
    }
    if (route_no == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "route_no");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new RouteProperty(
        ways,
        transport_type,
        section,
        inline,
        outline,
        route_no
    );
  }

  @Override
  public void toJson(JsonWriter writer, RouteProperty value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // Keys are written in the same order as OPTIONS, with inline before outline.
    writer.beginObject();
    writer.name("ways");
    writer.value(value.getWays());
    writer.name("transport_type");
    writer.value(value.getTransport_type());
    writer.name("section");
    writer.value(value.getSection());
    writer.name("inline");
    this.lineAdapter.toJson(writer, value.getInline());
    writer.name("outline");
    this.lineAdapter.toJson(writer, value.getOutline());
    writer.name("route_no");
    writer.value(value.getRoute_no());
    writer.endObject();
  }
}

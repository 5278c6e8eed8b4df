/*
 * Unwraps a JSON envelope whose only known key, item, holds a Route, and wraps a RouteResponse
 * back into that shape. The Route itself goes through the Route adapter fetched from Moshi, and
 * any other keys in the envelope are skipped on read.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiRouteResponseJsonAdapter extends NamedJsonAdapter<RouteResponse> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("item");

  private final JsonAdapter<Route> routeAdapter;

  public KotshiRouteResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RouteResponse)");
    this.routeAdapter = moshi.adapter(Route.class);
  }

  @Override public RouteResponse fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    Route item = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          item = this.routeAdapter.fromJson(reader);
          break;
        }
        // Keys other than item are consumed name first, then value, so extra envelope fields do
        // not break parsing.
        default: {
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    StringBuilder exception = null;
    // item is required, so an envelope without it, or whose value the Route adapter returns as
    // null, fails with a NullPointerException naming item.
    if (item == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "item");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new RouteResponse(
        item
    );
  }

  @Override
  public void toJson(JsonWriter writer, RouteResponse value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("item");
    this.routeAdapter.toJson(writer, value.getItem());
    writer.endObject();
  }
}

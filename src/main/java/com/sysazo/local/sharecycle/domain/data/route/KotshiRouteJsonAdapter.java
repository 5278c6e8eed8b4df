/*
 * Reads and writes a Route as a JSON object holding a summary object and a sections array, and
 * both are required. The summary goes to the RouteSummary adapter. The array goes to a
 * List<RouteItem> adapter that Moshi builds from a parameterized type, so each element is decoded
 * by whatever adapter Moshi holds for RouteItem.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiRouteJsonAdapter extends NamedJsonAdapter<Route> {
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("summary", "sections");

  private final JsonAdapter<RouteSummary> summaryAdapter;

  private final JsonAdapter<List<RouteItem>> sectionsAdapter;

  public KotshiRouteJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Route)");
    this.summaryAdapter = moshi.adapter(RouteSummary.class);
    // Types.newParameterizedType keeps the element type, which a plain List.class lookup would
    // lose.
    this.sectionsAdapter = moshi.adapter(Types.newParameterizedType(List.class, RouteItem.class));
  }

  @Override public Route fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    RouteSummary summary = null;
    List<RouteItem> sections = null;
    while (reader.hasNext()) {
      // Duplicate keys overwrite, so the last summary or sections value in the object wins.
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          summary = this.summaryAdapter.fromJson(reader);
          break;
        }
        case 1: {
          sections = this.sectionsAdapter.fromJson(reader);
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
    // An empty sections array still passes this check; only an absent key or a null returned by
    // the nested adapter is reported.
    if (summary == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "summary");
    }
    if (sections == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "sections");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new Route(
        summary,
        sections
    );
  }

  @Override
  public void toJson(JsonWriter writer, Route value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("summary");
    this.summaryAdapter.toJson(writer, value.getSummary());
    writer.name("sections");
    this.sectionsAdapter.toJson(writer, value.getSections());
    writer.endObject();
  }
}

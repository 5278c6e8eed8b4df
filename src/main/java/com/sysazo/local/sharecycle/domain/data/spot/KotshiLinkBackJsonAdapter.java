/*
 * Reads and writes a LinkBack as a JSON object with the string keys topUrl, reserveUrl and
 * couponUrl. No key is required: any that is absent or null reaches the LinkBack constructor as
 * null, and unknown keys are skipped.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiLinkBackJsonAdapter extends NamedJsonAdapter<LinkBack> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("topUrl", "reserveUrl", "couponUrl");

  public KotshiLinkBackJsonAdapter() {
    super("KotshiJsonAdapter(LinkBack)");
  }

  @Override
  public LinkBack fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String topUrl = null;
    String reserveUrl = null;
    String couponUrl = null;

    while (reader.hasNext()) {
      // Case numbers follow the order of names in OPTIONS. -1 means an unlisted key, which
      // selectName leaves unconsumed, hence the explicit nextName before skipValue.
      switch (reader.selectName(OPTIONS)) {
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          // A duplicated key keeps its last string value, but a later null does not clear an
          // earlier string because nextNull assigns nothing.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            topUrl = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            reserveUrl = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            couponUrl = reader.nextString();
          }
          break;
      }
    }

    reader.endObject();

    return new LinkBack(
        topUrl,
        reserveUrl,
        couponUrl
    );
  }

  @Override
  public void toJson(JsonWriter writer, LinkBack value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("topUrl");
    writer.value(value.getTopUrl());
    writer.name("reserveUrl");
    writer.value(value.getReserveUrl());
    writer.name("couponUrl");
    writer.value(value.getCouponUrl());
    writer.endObject();
  }
}

/*
 * Converts a RouteTransport to and from a JSON object with eleven keys, of which only name is
 * required. Scalars are read straight from the reader into boxed locals, so an absent key or JSON
 * null becomes null instead of a false or 0 default. fee and links go to adapters taken from
 * Moshi, links as a List<Link>. toJson writes every key in OPTIONS order and uses the same two
 * adapters.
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

public final class KotshiRouteTransportJsonAdapter extends NamedJsonAdapter<RouteTransport> {
  /**
   * Index order is the switch's case numbering, from name at 0 to links at 10.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("name", "departure", "destinationName", "getoff", "iconName", "color", "hasBusLocation", "stopCount", "fare", "fee", "links");

  private final JsonAdapter<Fee> feeAdapter;

  /**
   * Built from a parameterized List type so each array element is decoded as a Link.
   */
  private final JsonAdapter<List<Link>> linksAdapter;

  public KotshiRouteTransportJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RouteTransport)");
    this.feeAdapter = moshi.adapter(Fee.class);
    this.linksAdapter = moshi.adapter(Types.newParameterizedType(List.class, Link.class));
  }

  @Override public RouteTransport fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String name = null;
    // Boolean and Integer are boxed, so these fields need no set flags: null already means not
    // present.
    Boolean departure = null;
    String destinationName = null;
    String getoff = null;
    String iconName = null;
    String color = null;
    Boolean hasBusLocation = null;
    Integer stopCount = null;
    Integer fare = null;
    Fee fee = null;
    List<Link> links = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          if (reader.peek() != JsonReader.Token.NULL) {
            name = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            // nextBoolean accepts only a JSON boolean, so a string such as "true" fails the parse.
            departure = reader.nextBoolean();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 2: {
          if (reader.peek() != JsonReader.Token.NULL) {
            destinationName = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 3: {
          if (reader.peek() != JsonReader.Token.NULL) {
            getoff = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 4: {
          if (reader.peek() != JsonReader.Token.NULL) {
            iconName = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 5: {
          if (reader.peek() != JsonReader.Token.NULL) {
            color = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 6: {
          if (reader.peek() != JsonReader.Token.NULL) {
            hasBusLocation = reader.nextBoolean();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 7: {
          if (reader.peek() != JsonReader.Token.NULL) {
            // stopCount and fare use nextInt, which rejects fractional values such as 1.5 rather
            // than rounding them.
            stopCount = reader.nextInt();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 8: {
          if (reader.peek() != JsonReader.Token.NULL) {
            fare = reader.nextInt();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 9: {
          fee = this.feeAdapter.fromJson(reader);
          break;
        }
        case 10: {
          // Whatever the list adapter returns, an empty list or a null, is stored as is, since
          // links is optional.
          links = this.linksAdapter.fromJson(reader);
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
    // name is the only field checked, so {"name":"x"} alone builds a transport with ten null
    // fields.
    if (name == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "name");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new RouteTransport(
        name,
        departure,
        destinationName,
        getoff,
        iconName,
        color,
        hasBusLocation,
        stopCount,
        fare,
        fee,
        links
    );
  }

  @Override
  public void toJson(JsonWriter writer, RouteTransport value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("name");
    writer.value(value.getName());
    writer.name("departure");
    // Boxed getters use the JsonWriter overloads for Boolean and Number, which write a JSON null
    // when the value is null.
    writer.value(value.getDeparture());
    writer.name("destinationName");
    writer.value(value.getDestinationName());
    writer.name("getoff");
    writer.value(value.getGetoff());
    writer.name("iconName");
    writer.value(value.getIconName());
    writer.name("color");
    writer.value(value.getColor());
    writer.name("hasBusLocation");
    writer.value(value.getHasBusLocation());
    writer.name("stopCount");
    writer.value(value.getStopCount());
    writer.name("fare");
    writer.value(value.getFare());
    writer.name("fee");
    this.feeAdapter.toJson(writer, value.getFee());
    writer.name("links");
    this.linksAdapter.toJson(writer, value.getLinks());
    writer.endObject();
  }
}

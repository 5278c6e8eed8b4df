/*
 * Converts a JSON object into a RouteItem.Move and back, with eleven keys mapped to the
 * constructor arguments. fromJson reads keys in any order into locals and hands transport, gateway
 * and note to adapters looked up once from the Moshi instance. Only after the object closes does
 * it check that type and time were present and build the value. toJson writes every key in one
 * fixed order through the same three nested adapters, so both directions agree on key names.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiRouteItem_MoveJsonAdapter extends NamedJsonAdapter<RouteItem.Move> {
  /**
   * Each position in this list is the case number in fromJson's switch, so reordering or inserting
   * a key here must be matched there; selectName returns -1 for a key not listed.
   */
  private static final JsonReader.Options OPTIONS =
      JsonReader.Options.of("type", "time", "distance", "move", "lineName", "startPlatform", "goalPlatform", "transport", "gateway", "note", "taxiFare");

  private final JsonAdapter<RouteTransport> transportAdapter;

  private final JsonAdapter<Gateway> gatewayAdapter;

  private final JsonAdapter<Note> noteAdapter;

  public KotshiRouteItem_MoveJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RouteItem.Move)");
    this.transportAdapter = moshi.adapter(RouteTransport.class);
    this.gatewayAdapter = moshi.adapter(Gateway.class);
    this.noteAdapter = moshi.adapter(Note.class);
  }

  @Override public RouteItem.Move fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    String type = null;
    // time is a primitive int whose default 0 cannot tell absence from a real 0, so this flag
    // records a non-null read; {"time":0} passes the check below, while a missing key or
    // "time":null fails it.
    boolean set$time = false;
    int time = 0;
    Integer distance = null;
    String move = null;
    String lineName = null;
    String startPlatform = null;
    String goalPlatform = null;
    RouteTransport transport = null;
    Gateway gateway = null;
    Note note = null;
    Integer taxiFare = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // A JSON null is consumed but leaves the local untouched, so with duplicate keys
          // {"type":"a","type":null} still yields "a", while a later non-null value overwrites an
          // earlier one.
          if (reader.peek() != JsonReader.Token.NULL) {
            type = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 1: {
          if (reader.peek() != JsonReader.Token.NULL) {
            time = reader.nextInt();
            set$time = true;
          } else {
            reader.nextNull();
          }
          break;
        }
        case 2: {
          if (reader.peek() != JsonReader.Token.NULL) {
            distance = reader.nextInt();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 3: {
          if (reader.peek() != JsonReader.Token.NULL) {
            move = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 4: {
          if (reader.peek() != JsonReader.Token.NULL) {
            lineName = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 5: {
          if (reader.peek() != JsonReader.Token.NULL) {
            startPlatform = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 6: {
          if (reader.peek() != JsonReader.Token.NULL) {
            goalPlatform = reader.nextString();
          } else {
            reader.nextNull();
          }
          break;
        }
        case 7: {
          // No null check here: the token, null or not, is passed as is to the nested adapter, and
          // whatever it returns is stored.
          transport = this.transportAdapter.fromJson(reader);
          break;
        }
        case 8: {
          gateway = this.gatewayAdapter.fromJson(reader);
          break;
        }
        case 9: {
          note = this.noteAdapter.fromJson(reader);
          break;
        }
        case 10: {
          if (reader.peek() != JsonReader.Token.NULL) {
            taxiFare = reader.nextInt();
          } else {
            reader.nextNull();
          }
          break;
        }
        default: {
          // selectName does not consume an unknown name, so the name and then its whole value,
          // nested objects included, are skipped to keep the reader aligned.
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }
    reader.endObject();
    // Missing required fields are gathered into one message so a single NullPointerException names
    // every absent key, for example both type and time for an empty object.
    StringBuilder exception = null;
    if (type == null) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "type");
    }
    if (!set$time) {
      exception = se.ansman.kotshi.KotshiUtils.appendNullableError(exception, "time");
    }
    if (exception != null) {
      throw new NullPointerException(exception.toString());
    }
    return new RouteItem.Move(
        type,
        time,
        distance,
        move,
        lineName,
        startPlatform,
        goalPlatform,
        transport,
        gateway,
        note,
        taxiFare
    );
  }

  /**
   * All eleven keys are written even when optional values are null; whether those names appear or
   * are dropped depends on the writer's serializeNulls setting.
   */
  @Override
  public void toJson(JsonWriter writer, RouteItem.Move value)
      throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("type");
    writer.value(value.getType());
    writer.name("time");
    writer.value(value.getTime());
    writer.name("distance");
    writer.value(value.getDistance());
    writer.name("move");
    writer.value(value.getMove());
    writer.name("lineName");
    writer.value(value.getLineName());
    writer.name("startPlatform");
    writer.value(value.getStartPlatform());
    writer.name("goalPlatform");
    writer.value(value.getGoalPlatform());
    writer.name("transport");
    this.transportAdapter.toJson(writer, value.getTransport());
    writer.name("gateway");
    this.gatewayAdapter.toJson(writer, value.getGateway());
    writer.name("note");
    this.noteAdapter.toJson(writer, value.getNote());
    writer.name("taxiFare");
    writer.value(value.getTaxiFare());
    writer.endObject();
  }
}

/*
 * Converts RouteItemJson objects to and from JSON objects with seventeen keys: nine strings, a
 * Boolean, three Integers and four nested values. Reading matches each name against the option
 * list and stores its value in the local at the same position. Scalars are read directly, while
 * coord, gateway, transport and note go to adapters fetched from Moshi in the constructor. Only
 * type is required; every other field may be absent or null and is passed on as null. Writing
 * emits all seventeen names in option order.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiRouteItemJsonJsonAdapter extends NamedJsonAdapter<RouteItemJson> {
    /**
     * The switch in fromJson uses each name's position here as its case number, from 0 for type to
     * 16 for taxiFare, so inserting or reordering a name means renumbering the cases.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"type", "name", "fromTime", "toTime", "through", "coord", "move", "time", "distance", "direction", "lineName", "startPlatform", "goalPlatform", "gateway", "transport", "note", "taxiFare"});
    private final JsonAdapter<Coordinate> coordAdapter;
    private final JsonAdapter<Gateway> gatewayAdapter;
    private final JsonAdapter<Note> noteAdapter;
    /**
     * All four nested adapters are resolved once per instance in the constructor, not on each
     * call.
     */
    private final JsonAdapter<RouteTransport> transportAdapter;

    public KotshiRouteItemJsonJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(RouteItemJson)");
        this.coordAdapter = moshi.adapter(Coordinate.class);
        this.gatewayAdapter = moshi.adapter(Gateway.class);
        this.transportAdapter = moshi.adapter(RouteTransport.class);
        this.noteAdapter = moshi.adapter(Note.class);
    }

    @Override
    public final RouteItemJson fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            // A top-level JSON null is consumed and returned as null instead of being treated as a
            // missing type.
            return reader.nextNull();
        }
        reader.beginObject();
        String type = null;
        String name = null;
        String fromTime = null;
        String toTime = null;
        // Boxed types let null stand for a key that was absent or JSON null, so no presence flags
        // are needed for through, time, distance or taxiFare.
        Boolean through = null;
        Coordinate coordinate = null;
        String move = null;
        Integer time = null;
        Integer distance = null;
        String direction = null;
        String lineName = null;
        String startPlatform = null;
        String goalPlatform = null;
        Gateway gateway = null;
        RouteTransport routeTransport = null;
        Note note = null;
        Integer taxiFare = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // With a repeated key the last non-null value wins; a later null only
                        // consumes the token and keeps the earlier string.
                        type = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        name = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 2:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        fromTime = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 3:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        toTime = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 4:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // nextBoolean accepts only true or false; a string such as "true" makes
                        // the reader throw.
                        through = Boolean.valueOf(reader.nextBoolean());
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 5:
                    // The Coordinate adapter reads the whole nested value itself, including a JSON
                    // null.
                    coordinate = this.coordAdapter.fromJson(reader);
                    break;
                case 6:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        move = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 7:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // nextInt throws when the number is fractional or outside the int range,
                        // e.g. 1.5 for time.
                        time = Integer.valueOf(reader.nextInt());
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 8:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        distance = Integer.valueOf(reader.nextInt());
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 9:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        direction = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 10:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        lineName = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 11:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        startPlatform = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 12:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        goalPlatform = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 13:
                    gateway = this.gatewayAdapter.fromJson(reader);
                    break;
                case 14:
                    routeTransport = this.transportAdapter.fromJson(reader);
                    break;
                case 15:
                    note = this.noteAdapter.fromJson(reader);
                    break;
                case 16:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        taxiFare = Integer.valueOf(reader.nextInt());
                    } else {
                        reader.nextNull();
                    }
                    break;
                default:
                    // Unknown property: skip its name and value.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // Required-field checks run only after endObject, so every key is consumed before any
        // error is raised.
        reader.endObject();
        StringBuilder error = null;
        // type is the only field checked; e.g. {"name":"A"} throws naming type, while {"type":"x"}
        // builds an item whose other sixteen fields are null.
        if (type == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "type");
        }
        if (error == null) {
            // Arguments follow the option order, with the local coordinate passed in the coord
            // position.
            return new RouteItemJson(type, name, fromTime, toTime, through, coordinate, move, time, distance, direction, lineName, startPlatform, goalPlatform, gateway, routeTransport, note, taxiFare);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(JsonWriter writer, RouteItemJson routeItemJson) throws IOException {
        if (routeItemJson == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type");
        writer.value(routeItemJson.getType());
        writer.name("name");
        writer.value(routeItemJson.getName());
        writer.name("fromTime");
        writer.value(routeItemJson.getFromTime());
        writer.name("toTime");
        writer.value(routeItemJson.getToTime());
        writer.name("through");
        // Nullable fields are handed to the writer as they are; Moshi's writer either writes a
        // null value or drops it together with its name, depending on its serializeNulls setting.
        writer.value(routeItemJson.getThrough());
        writer.name("coord");
        // Nested values are written by the same adapters used for reading, so the nested shapes
        // match what fromJson reads.
        this.coordAdapter.toJson(writer, routeItemJson.getCoord());
        writer.name("move");
        writer.value(routeItemJson.getMove());
        writer.name("time");
        writer.value(routeItemJson.getTime());
        writer.name("distance");
        writer.value(routeItemJson.getDistance());
        writer.name("direction");
        writer.value(routeItemJson.getDirection());
        writer.name("lineName");
        writer.value(routeItemJson.getLineName());
        writer.name("startPlatform");
        writer.value(routeItemJson.getStartPlatform());
        writer.name("goalPlatform");
        writer.value(routeItemJson.getGoalPlatform());
        writer.name("gateway");
        this.gatewayAdapter.toJson(writer, routeItemJson.getGateway());
        writer.name("transport");
        this.transportAdapter.toJson(writer, routeItemJson.getTransport());
        writer.name("note");
        this.noteAdapter.toJson(writer, routeItemJson.getNote());
        writer.name("taxiFare");
        writer.value(routeItemJson.getTaxiFare());
        writer.endObject();
    }
}

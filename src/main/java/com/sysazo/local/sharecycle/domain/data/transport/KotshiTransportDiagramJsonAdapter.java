/*
 * Reads and writes TransportDiagram as a JSON object of four nested values, node, link, direction
 * and timeTable, each handed to its own adapter from Moshi. fromJson accepts the keys in any order
 * and skips unknown ones. Once the object is closed, it throws a NullPointerException naming every
 * key whose value came back null. toJson writes the four keys in a fixed order.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiTransportDiagramJsonAdapter extends NamedJsonAdapter<TransportDiagram> {
    /**
     * Positions 0 to 3 select node, link, direction and timeTable in fromJson.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("node", "link", "direction", "timeTable");
    private final JsonAdapter<Direction> directionAdapter;
    private final JsonAdapter<TransportDiagramLink> linkAdapter;
    private final JsonAdapter<Node> nodeAdapter;
    private final JsonAdapter<TimeTable> timeTableAdapter;

    /**
     * All four delegates are resolved once per adapter instance, so Moshi must be able to build
     * each of them when this constructor runs.
     */
    public KotshiTransportDiagramJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(TransportDiagram)");
        this.nodeAdapter = moshi.adapter(Node.class);
        this.linkAdapter = moshi.adapter(TransportDiagramLink.class);
        this.directionAdapter = moshi.adapter(Direction.class);
        this.timeTableAdapter = moshi.adapter(TimeTable.class);
    }

    @Override
    public TransportDiagram fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        StringBuilder builder = null;
        Node node = null;
        TransportDiagramLink link = null;
        Direction direction = null;
        TimeTable timeTable = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            switch (index) {
                case -1:
                    reader.nextName();
                    reader.skipValue();
                    break;
                case 0:
                    // There is no peek for null here: each delegate consumes its own value, and a
                    // value it returns as null is rejected after the loop.
                    node = this.nodeAdapter.fromJson(reader);
                    break;
                case 1:
                    link = this.linkAdapter.fromJson(reader);
                    break;
                case 2:
                    direction = this.directionAdapter.fromJson(reader);
                    break;
                case 3:
                    timeTable = this.timeTableAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();
        // All four values are required. Input with node, link and timeTable but no direction key
        // fails with an exception naming only direction.
        if (node == null) {
            builder = KotshiUtils.appendNullableError(builder, "node");
        }
        if (link == null) {
            builder = KotshiUtils.appendNullableError(builder, "link");
        }
        if (direction == null) {
            builder = KotshiUtils.appendNullableError(builder, "direction");
        }
        if (timeTable == null) {
            builder = KotshiUtils.appendNullableError(builder, "timeTable");
        }
        if (builder != null) {
            throw new NullPointerException(builder.toString());
        }
        return new TransportDiagram(node, link, direction, timeTable);
    }

    @Override
    public void toJson(JsonWriter writer, TransportDiagram value) throws IOException {
        // A null diagram becomes JSON null. Otherwise each nested value is written by the same
        // delegate that reads it, in node, link, direction, timeTable order.
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("node");
        this.nodeAdapter.toJson(writer, value.getNode());
        writer.name("link");
        this.linkAdapter.toJson(writer, value.getLink());
        writer.name("direction");
        this.directionAdapter.toJson(writer, value.getDirection());
        writer.name("timeTable");
        this.timeTableAdapter.toJson(writer, value.getTimeTable());
        writer.endObject();
    }
}

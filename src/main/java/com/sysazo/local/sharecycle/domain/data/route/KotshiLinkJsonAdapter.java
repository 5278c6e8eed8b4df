/*
 * Converts Link objects to and from JSON objects with seven keys: three strings, three Node values
 * and one boolean. The three Node keys share one Node adapter fetched from the Moshi instance at
 * construction, so that adapter decides how a node is parsed and how it treats a JSON null.
 * Reading requires every key to end up non-null; after the object is closed, each missing key is
 * appended to a single message, and one NullPointerException carries them all. Writing emits the
 * keys in the same order as the option list.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.data.transport.Node;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiLinkJsonAdapter extends NamedJsonAdapter<Link> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[]{"id", "name", "direction", "destination", "from", "to", "hasBuslocation"});
    /**
     * Obtained once in the constructor and used for destination, from and to, both when reading
     * and when writing.
     */
    private final JsonAdapter<Node> nodeAdapter;

    public KotshiLinkJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(Link)");
        this.nodeAdapter = moshi.adapter(Node.class);
    }

    @Override
    public final Link fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String id = null;
        String name = null;
        String direction = null;
        Node destination = null;
        Node from = null;
        Node to = null;
        boolean hasBuslocation = false;
        // A primitive boolean defaults to false, so this separate flag tells a real false apart
        // from an absent or null hasBuslocation.
        boolean hasBuslocationSet = false;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        id = reader.nextString();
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
                        direction = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                case 3:
                    // The Node adapter consumes the whole value itself; if it returns null,
                    // destination stays null and fails the check below.
                    destination = this.nodeAdapter.fromJson(reader);
                    break;
                case 4:
                    from = this.nodeAdapter.fromJson(reader);
                    break;
                case 5:
                    to = this.nodeAdapter.fromJson(reader);
                    break;
                case 6:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // nextBoolean accepts only a JSON true or false; any other token makes the
                        // reader throw instead of being converted.
                        hasBuslocation = reader.nextBoolean();
                        hasBuslocationSet = true;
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
        reader.endObject();
        // Checks run in declaration order, so the message lists missing keys in that order; e.g.
        // an object holding only id and name yields one exception naming direction, destination,
        // from, to and hasBuslocation.
        StringBuilder error = null;
        if (id == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "id");
        }
        if (name == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "name");
        }
        if (direction == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "direction");
        }
        if (destination == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "destination");
        }
        if (from == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "from");
        }
        if (to == null) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "to");
        }
        if (!hasBuslocationSet) {
            error = se.ansman.kotshi.KotshiUtils.appendNullableError(error, "hasBuslocation");
        }
        if (error == null) {
            return new Link(id, name, direction, destination, from, to, hasBuslocation);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(JsonWriter writer, Link link) throws IOException {
        if (link == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("id");
        writer.value(link.getId());
        writer.name("name");
        writer.value(link.getName());
        writer.name("direction");
        writer.value(link.getDirection());
        writer.name("destination");
        // Each Node is written through the shared adapter, so the nested object has the same shape
        // that fromJson reads.
        this.nodeAdapter.toJson(writer, link.getDestination());
        writer.name("from");
        this.nodeAdapter.toJson(writer, link.getFrom());
        writer.name("to");
        this.nodeAdapter.toJson(writer, link.getTo());
        writer.name("hasBuslocation");
        writer.value(link.getHasBuslocation());
        writer.endObject();
    }
}

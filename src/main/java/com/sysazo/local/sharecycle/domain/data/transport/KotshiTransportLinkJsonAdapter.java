/*
 * Reads and writes TransportLink as a flat JSON object of seven keys, using a Company adapter from
 * Moshi for the nested company value. fromJson collects each field into a local and accepts JSON
 * null on every key. It then requires id, name, type, company and hasBuslocation, and leaves
 * iconName and color optional. toJson writes all seven keys, in the same order as OPTIONS.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiTransportLinkJsonAdapter extends NamedJsonAdapter<TransportLink> {
  /**
   * The order of this list fixes the case numbers in fromJson: id is 0 and hasBuslocation is 6.
   * Reordering it means renumbering the switch.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "name", "type", "company", "iconName", "color", "hasBuslocation");

  private final JsonAdapter<Company> companyAdapter;

  public KotshiTransportLinkJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TransportLink)");
    this.companyAdapter = moshi.adapter(Company.class);
  }

  @Override
  public TransportLink fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();

    String id = null;
    String name = null;
    String type = null;
    Company company = null;
    String iconName = null;
    String color = null;
    // A primitive cannot hold null, so false here cannot tell an absent key from a real false.
    // setFields records whether a value was actually read.
    boolean hasBuslocation = false;
    // bit 0 marks that hasBuslocation was read
    int setFields = 0;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        // For each string field, a JSON null is consumed and leaves the local null. The checks
        // below then treat that null as missing when the field is required.
        case 0: if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); } else { id = reader.nextString(); } break;
        case 1: if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); } else { name = reader.nextString(); } break;
        case 2: if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); } else { type = reader.nextString(); } break;
        case 3: company = companyAdapter.fromJson(reader); break;
        case 4: if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); } else { iconName = reader.nextString(); } break;
        case 5: if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); } else { color = reader.nextString(); } break;
        // Only a real boolean sets the bit. {"hasBuslocation": null} leaves it clear, so it fails
        // the same way as an absent key.
        case 6: if (reader.peek() == JsonReader.Token.NULL) { reader.nextNull(); } else { hasBuslocation = reader.nextBoolean(); setFields |= 1 << 0; } break;
        case -1: reader.skipName(); reader.skipValue(); break;
      }
    }
    reader.endObject();

    StringBuilder missing = null;
    if (id == null) missing = KotshiUtils.appendNullableError(missing, "id");
    if (name == null) missing = KotshiUtils.appendNullableError(missing, "name");
    if (type == null) missing = KotshiUtils.appendNullableError(missing, "type");
    if (company == null) missing = KotshiUtils.appendNullableError(missing, "company");
    // Example: input that lacks both "name" and "hasBuslocation" collects both names into one
    // message before a single throw.
    if ((setFields & 1) != 1) missing = KotshiUtils.appendNullableError(missing, "hasBuslocation");
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportLink(
        id,
        name,
        type,
        company,
        iconName,
        color,
        hasBuslocation
    );
  }

  @Override
  public void toJson(JsonWriter writer, TransportLink object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("id");
    writer.value(object.getId());
    writer.name("name");
    writer.value(object.getName());
    writer.name("type");
    writer.value(object.getType());
    writer.name("company");
    companyAdapter.toJson(writer, object.getCompany());
    writer.name("iconName");
    // iconName and color are the only fields fromJson lets stay null, so these two calls are the
    // ones that can receive a null string.
    writer.value(object.getIconName());
    writer.name("color");
    writer.value(object.getColor());
    writer.name("hasBuslocation");
    writer.value(object.getHasBuslocation());
    writer.endObject();
  }
}

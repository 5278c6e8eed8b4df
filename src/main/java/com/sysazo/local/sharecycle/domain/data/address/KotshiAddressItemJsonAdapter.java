/*
 * Converts AddressItem objects to and from JSON objects whose single required property, item,
 * holds an Address. The nested object is read and written by the Address adapter that the Moshi
 * instance supplies. That adapter is fetched once in the constructor and reused for every call.
 */
package com.sysazo.local.sharecycle.domain.data.address;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiAddressItemJsonAdapter extends NamedJsonAdapter<AddressItem> {
  private final static JsonReader.Options OPTIONS = JsonReader.Options.of("item");

  private final JsonAdapter<Address> itemAdapter;

  public KotshiAddressItemJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(AddressItem)");
    itemAdapter = moshi.adapter(Address.class);
  }

  @Override
  public AddressItem fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();
    
    com.sysazo.local.sharecycle.domain.data.address.Address local_item_ = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: {
          // No null test comes first, so a JSON null for item is passed to the Address adapter.
          // Any null it returns leaves local_item_ null, which the check below reports just as it
          // would an absent key.
          local_item_ = itemAdapter.fromJson(reader);
          break;
        }
        case -1: {
          reader.skipName();
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // Collect every required property that was missing or null
    java.lang.StringBuilder error= null;
    if (local_item_ == null) {
      error = KotshiUtils.appendNullableError(error, "item");
    }
    if (error != null) {
      throw new java.lang.NullPointerException(error.toString());
    }
    return new AddressItem(local_item_);
  }

  @Override
  public void toJson(JsonWriter writer, AddressItem value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("item");
    itemAdapter.toJson(writer, value.getItem());
    writer.endObject();
  }
}

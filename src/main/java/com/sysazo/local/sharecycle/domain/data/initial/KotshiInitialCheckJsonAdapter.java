/*
 * Converts InitialCheck to and from a JSON object with one required "item" key. The nested value
 * is delegated to the InitialCheckItem adapter that Moshi supplies at construction. Unknown keys
 * are skipped, and a missing item fails after the whole object is read.
 */
package com.sysazo.local.sharecycle.domain.data.initial;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiInitialCheckJsonAdapter
  extends NamedJsonAdapter<InitialCheck>
{
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[] { "item" });
  private final JsonAdapter<InitialCheckItem> adapter;
  
  public KotshiInitialCheckJsonAdapter(Moshi moshi)
  {
    super("KotshiJsonAdapter(InitialCheck)");
    // The nested adapter is fetched once here and reused for every read and write.
    adapter = moshi.adapter(InitialCheckItem.class);
  }
  
  @Override
  public InitialCheck fromJson(JsonReader reader)
    throws IOException
  {
    if (reader.peek() == JsonReader.Token.NULL) {
      // A top-level JSON null returns null rather than raising the missing-item error.
      return reader.nextNull();
    }
    reader.beginObject();
    StringBuilder errors = null;
    InitialCheckItem item = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS))
      {
      default: 
        break;
      case 0: 
        item = adapter.fromJson(reader);
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.skipName();
        reader.skipValue();
        break;
      }
    }
    reader.endObject();
    // The item is null if the key never appeared or the nested adapter returned null, and either
    // case is reported under "item".
    if (item == null) {
      errors = se.ansman.kotshi.KotshiUtils.appendNullableError(null, "item");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new InitialCheck(item);
  }
  
  @Override
  public void toJson(JsonWriter writer, InitialCheck check)
    throws IOException
  {
    if (check == null)
    {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("item");
    // The nested adapter writes the item's own object as the value of the "item" key.
    adapter.toJson(writer, check.getItem());
    writer.endObject();
  }
}

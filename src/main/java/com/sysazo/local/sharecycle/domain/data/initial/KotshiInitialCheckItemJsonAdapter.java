/*
 * Reads and writes InitialCheckItem as a JSON object with a single required boolean
 * "needsForceUpdate". A primitive boolean cannot hold null, so a separate presence flag records
 * whether a real value was read. If it was not, a NullPointerException is raised.
 */
package com.sysazo.local.sharecycle.domain.data.initial;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiInitialCheckItemJsonAdapter
  extends NamedJsonAdapter<InitialCheckItem>
{
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[] { "needsForceUpdate" });
  
  public KotshiInitialCheckItemJsonAdapter()
  {
    super("KotshiJsonAdapter(InitialCheckItem)");
  }
  
  @Override
  public InitialCheckItem fromJson(JsonReader reader)
    throws IOException
  {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    boolean needsForceUpdate = false;
    // Without this flag a missing key would quietly become false, so {} would produce an item
    // saying no forced update is needed.
    boolean hasNeedsForceUpdate = false;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS))
      {
      default: 
        break;
      case 0: 
        if (reader.peek() != JsonReader.Token.NULL)
        {
          needsForceUpdate = reader.nextBoolean();
          hasNeedsForceUpdate = true;
        }
        else
        {
          // A JSON null is consumed without setting the flag, so it fails exactly like a missing
          // key.
          reader.nextNull();
        }
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    StringBuilder errors = null;
    if (!hasNeedsForceUpdate) {
      errors = se.ansman.kotshi.KotshiUtils.appendNullableError(null, "needsForceUpdate");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new InitialCheckItem(needsForceUpdate);
  }
  
  @Override
  public void toJson(JsonWriter writer, InitialCheckItem item)
    throws IOException
  {
    if (item == null)
    {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("needsForceUpdate");
    // The value is written as a JSON boolean, so output read back by fromJson sets the presence
    // flag.
    writer.value(item.getNeedsForceUpdate());
    writer.endObject();
  }
}

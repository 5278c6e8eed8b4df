/*
 * Maps CompanySummaryList to a JSON object whose required "list" key holds an array of
 * SharecycleCompany. The array is delegated to a parameterized List adapter obtained from Moshi.
 * Unknown keys are skipped, and a missing list raises a NullPointerException once the object has
 * been read.
 */
package com.sysazo.local.sharecycle.domain.data.company;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class KotshiCompanySummaryListJsonAdapter
  extends NamedJsonAdapter<CompanySummaryList>
{
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[] { "list" });
  private final JsonAdapter<List<SharecycleCompany>> adapter;
  
  public KotshiCompanySummaryListJsonAdapter(Moshi moshi)
  {
    super("KotshiJsonAdapter(CompanySummaryList)");
    // Types.newParameterizedType builds the List<SharecycleCompany> type, so Moshi resolves a
    // collection adapter rather than one for a raw List.
    adapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[] { SharecycleCompany.class }));
  }
  
  @Override
  public CompanySummaryList fromJson(JsonReader reader)
    throws IOException
  {
    if (reader.peek() == JsonReader.Token.NULL) {
      // A top-level JSON null yields a null list object instead of an error.
      return reader.nextNull();
    }
    reader.beginObject();
    StringBuilder errors = null;
    List<SharecycleCompany> list = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS))
      {
      default: 
        break;
      case 0: 
        // The list adapter consumes the whole array value, which leaves the reader positioned at
        // the next key.
        list = adapter.fromJson(reader);
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.skipName();
        reader.skipValue();
        break;
      }
    }
    reader.endObject();
    // The check runs after endObject, so even a failing read has consumed the entire object.
    if (list == null) {
      errors = se.ansman.kotshi.KotshiUtils.appendNullableError(null, "list");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new CompanySummaryList(list);
  }
  
  @Override
  public void toJson(JsonWriter writer, CompanySummaryList summaryList)
    throws IOException
  {
    if (summaryList == null)
    {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("list");
    adapter.toJson(writer, summaryList.getList());
    writer.endObject();
  }
}

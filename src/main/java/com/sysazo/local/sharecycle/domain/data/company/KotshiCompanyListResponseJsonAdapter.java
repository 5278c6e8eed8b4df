/*
 * Converts a CompanyListResponse to and from a JSON object with one required "item" key. The
 * nested value is handed to whatever CompanySummaryList adapter Moshi supplies. Unknown keys are
 * skipped on input, and only "item" is written on output.
 */
package com.sysazo.local.sharecycle.domain.data.company;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiCompanyListResponseJsonAdapter
  extends NamedJsonAdapter<CompanyListResponse>
{
  /**
   * selectName returns the position in this list, so index 0 in the switch means "item" and the
   * two orders must stay in step.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[] { "item" });
  private final JsonAdapter<CompanySummaryList> adapter;
  
  public KotshiCompanyListResponseJsonAdapter(Moshi moshi)
  {
    super("KotshiJsonAdapter(CompanyListResponse)");
    // The adapter is looked up once at construction, so Moshi must already be able to produce a
    // CompanySummaryList adapter when this one is created.
    adapter = moshi.adapter(CompanySummaryList.class);
  }
  
  @Override
  public CompanyListResponse fromJson(JsonReader reader)
    throws IOException
  {
    if (reader.peek() == JsonReader.Token.NULL) {
      // A top-level JSON null yields a null response rather than an error.
      return reader.nextNull();
    }
    reader.beginObject();
    StringBuilder errors = null;
    CompanySummaryList item = null;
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
    // A missing "item" key, or a nested read that produced null, ends in a NullPointerException
    // naming the field, raised only after the object is fully consumed.
    if (item == null) {
      errors = se.ansman.kotshi.KotshiUtils.appendNullableError(null, "item");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new CompanyListResponse(item);
  }
  
  @Override
  public void toJson(JsonWriter writer, CompanyListResponse response)
    throws IOException
  {
    if (response == null)
    {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("item");
    adapter.toJson(writer, response.getItem());
    writer.endObject();
  }
}

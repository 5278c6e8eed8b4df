/*
 * Reads and writes CompanySummary as a flat JSON object of three strings, matching keys by their
 * position in OPTIONS. platformId and platformName are required, and any that are absent are
 * collected into one error message before the object is built. url may be absent or null. Unknown
 * keys are skipped, and a repeated key keeps its last value.
 */
package com.sysazo.local.sharecycle.domain.data.company;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiCompanySummaryJsonAdapter
  extends NamedJsonAdapter<CompanySummary>
{
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of(new String[] { "platformId", "platformName", "url" });
  
  public KotshiCompanySummaryJsonAdapter()
  {
    super("KotshiJsonAdapter(CompanySummary)");
  }
  
  @Override
  public CompanySummary fromJson(JsonReader reader)
    throws IOException
  {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    StringBuilder errors = null;
    String platformId = null;
    String platformName = null;
    String url = null;
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS))
      {
      default: 
        break;
      case 0: 
        // An explicit JSON null is consumed but leaves the field null, so for a required field it
        // is treated the same as a missing key.
        if (reader.peek() != JsonReader.Token.NULL) {
          platformId = reader.nextString();
        } else {
          reader.nextNull();
        }
        break;
      case 1: 
        if (reader.peek() != JsonReader.Token.NULL) {
          platformName = reader.nextString();
        } else {
          reader.nextNull();
        }
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.skipName();
        reader.skipValue();
        break;
      case 2: 
        if (reader.peek() != JsonReader.Token.NULL) {
          url = reader.nextString();
        } else {
          reader.nextNull();
        }
        break;
      }
    }
    reader.endObject();
    if (platformId == null) {
      errors = se.ansman.kotshi.KotshiUtils.appendNullableError(null, "platformId");
    }
    if (platformName == null) {
      // Passing on the builder from the previous check lets both failures share one message, so an
      // empty object reports platformId and platformName together.
      errors = se.ansman.kotshi.KotshiUtils.appendNullableError(errors, "platformName");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    // Both required values are non-null here, which satisfies the constructor's parameter checks.
    return new CompanySummary(platformId, platformName, url);
  }
  
  @Override
  public void toJson(JsonWriter writer, CompanySummary summary)
    throws IOException
  {
    if (summary == null)
    {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("platformId");
    writer.value(summary.getPlatformId());
    writer.name("platformName");
    writer.value(summary.getPlatformName());
    writer.name("url");
    // url is passed through as it is, null included.
    writer.value(summary.getUrl());
    writer.endObject();
  }
}

/*
 * Converts a SpotDetail to and from a JSON object with two list keys, texts and images, neither of
 * which is required. Both lists are parsed and written by element adapters obtained from the Moshi
 * instance in the constructor. This adapter only walks the object's keys and hands each value on.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sysazo.local.sharecycle.domain.data.Image;
import com.sysazo.local.sharecycle.domain.data.TextItem;

import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiSpotDetailJsonAdapter extends NamedJsonAdapter<SpotDetail> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("texts", "images");

  private final JsonAdapter<List<TextItem>> textsAdapter;
  private final JsonAdapter<List<Image>> imagesAdapter;

  /**
   * The two adapters are looked up once per instance; building this adapter requires the Moshi
   * instance to supply adapters for lists of TextItem and Image.
   */
  public KotshiSpotDetailJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(SpotDetail)");
    this.textsAdapter = moshi.adapter(Types.newParameterizedType(List.class, TextItem.class));
    this.imagesAdapter = moshi.adapter(Types.newParameterizedType(List.class, Image.class));
  }

  @Override
  public SpotDetail fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    List<TextItem> texts = null;
    List<Image> images = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        // Unknown keys are skipped, so extra fields in the object do not stop parsing.
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          texts = textsAdapter.fromJson(reader);
          break;
        case 1:
          images = imagesAdapter.fromJson(reader);
          break;
      }
    }

    reader.endObject();

    // Either list is null here when its key was absent.
    return new SpotDetail(
        texts, 
        images
    );
  }

  @Override
  public void toJson(JsonWriter writer, SpotDetail value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("texts");
    textsAdapter.toJson(writer, value.getTexts());
    writer.name("images");
    imagesAdapter.toJson(writer, value.getImages());
    writer.endObject();
  }
}

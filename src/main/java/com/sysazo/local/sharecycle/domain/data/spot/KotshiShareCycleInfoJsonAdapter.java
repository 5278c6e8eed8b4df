/*
 * Reads and writes a ShareCycleInfo, a JSON object of nine keys of which only portId is required.
 * Seven keys are plain strings read inline. images and texts are lists handed to element adapters
 * that the constructor obtains from the supplied Moshi instance and keeps for the adapter's
 * lifetime. fromJson fills locals in whatever order the keys arrive, checks portId once the object
 * is closed, and passes all nine values to the constructor. toJson emits the keys in the OPTIONS
 * order, delegating the two lists.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sysazo.local.sharecycle.domain.data.Image;
import com.sysazo.local.sharecycle.domain.data.TextItem;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiShareCycleInfoJsonAdapter extends NamedJsonAdapter<ShareCycleInfo> {
  /**
   * Each name's position is its case number in fromJson; for example images is 3 and texts is 7.
   * Inserting a name shifts every later case.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("platformId", "platformName", "platformUrl", "images", "brandUrl", "portId", "brandName", "texts", "sharecycleSalesLink");

  private final JsonAdapter<List<Image>> imagesAdapter;

  private final JsonAdapter<List<TextItem>> textsAdapter;

  /**
   * Both list adapters are resolved here, once, so the Moshi instance must already be able to
   * produce adapters for lists of Image and TextItem when this adapter is created.
   */
  public KotshiShareCycleInfoJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(ShareCycleInfo)");
    this.imagesAdapter = moshi.adapter(Types.newParameterizedType(List.class, Image.class));
    this.textsAdapter = moshi.adapter(Types.newParameterizedType(List.class, TextItem.class));
  }

  @Override
  public ShareCycleInfo fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String platformId = null;
    String platformName = null;
    String platformUrl = null;
    List<Image> images = null;
    String brandUrl = null;
    String portId = null;
    String brandName = null;
    List<TextItem> texts = null;
    String sharecycleSalesLink = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          // Like every optional string here, a null platformId is consumed and left null.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            platformId = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            platformName = reader.nextString();
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            platformUrl = reader.nextString();
          }
          break;
        case 3:
          // The list adapter consumes the whole value, including a JSON null. What it returns for
          // null is up to that adapter, and the result is assigned without a check since images is
          // optional.
          images = imagesAdapter.fromJson(reader);
          break;
        case 4:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            brandUrl = reader.nextString();
          }
          break;
        case 5:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            portId = reader.nextString();
          }
          break;
        case 6:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            brandName = reader.nextString();
          }
          break;
        case 7:
          texts = textsAdapter.fromJson(reader);
          break;
        case 8:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            sharecycleSalesLink = reader.nextString();
          }
          break;
      }
    }

    reader.endObject();

    StringBuilder missingPropertyBuilder = null;
    // portId is the only required key; a body such as {"platformId":"p1"} throws a
    // NullPointerException naming portId even though platformId was read.
    if (portId == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "portId");
    }

    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }

    return new ShareCycleInfo(
        platformId, 
        platformName, 
        platformUrl, 
        images, 
        brandUrl, 
        portId, 
        brandName, 
        texts, 
        sharecycleSalesLink
    );
  }

  @Override
  public void toJson(JsonWriter writer, ShareCycleInfo value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("platformId");
    writer.value(value.getPlatformId());
    writer.name("platformName");
    writer.value(value.getPlatformName());
    writer.name("platformUrl");
    writer.value(value.getPlatformUrl());
    writer.name("images");
    imagesAdapter.toJson(writer, value.getImages());
    writer.name("brandUrl");
    writer.value(value.getBrandUrl());
    writer.name("portId");
    writer.value(value.getPortId());
    writer.name("brandName");
    writer.value(value.getBrandName());
    writer.name("texts");
    textsAdapter.toJson(writer, value.getTexts());
    writer.name("sharecycleSalesLink");
    writer.value(value.getSharecycleSalesLink());
    writer.endObject();
  }
}

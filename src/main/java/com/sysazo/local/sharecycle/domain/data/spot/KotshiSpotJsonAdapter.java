/*
 * Reads and writes a Spot, a JSON object of ten keys covering address, phone, nested detail,
 * category and provider objects, affiliate and tag lists, and two URLs. Strings are read inline,
 * while each nested object or list is delegated to an adapter the constructor fetches from the
 * supplied Moshi instance, so a Spot parse drives those adapters in turn. Only addressName and
 * pointOutUrl are required; both are checked together after the object closes and reported in a
 * single NullPointerException. toJson writes all ten keys in OPTIONS order through the same
 * delegates.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiSpotJsonAdapter extends NamedJsonAdapter<Spot> {
  /**
   * Positions here are the case numbers in fromJson, from addressName at 0 to spotTagCandidates at
   * 9. Adding or reordering a name requires matching changes to the switch.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("addressName", "displayPhone", "detail", "category", "provider", "affiliates", "hotelReservationUrl", "pointOutUrl", "spotTags", "spotTagCandidates");

  private final JsonAdapter<SpotDetail> detailAdapter;

  private final JsonAdapter<Category> categoryAdapter;

  private final JsonAdapter<Provider> providerAdapter;

  private final JsonAdapter<List<Affiliate>> affiliatesAdapter;

  /**
   * One list adapter is shared by spotTags and spotTagCandidates because both are lists of
   * SpotTag.
   */
  private final JsonAdapter<List<SpotTag>> spotTagsAdapter;

  /**
   * All five delegates are resolved when the adapter is built. The Moshi instance must be able to
   * produce them at that point, including adapters for SpotDetail, Category and Provider.
   */
  public KotshiSpotJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(Spot)");
    this.detailAdapter = moshi.adapter(SpotDetail.class);
    this.categoryAdapter = moshi.adapter(Category.class);
    this.providerAdapter = moshi.adapter(Provider.class);
    this.affiliatesAdapter = moshi.adapter(Types.newParameterizedType(List.class, Affiliate.class));
    this.spotTagsAdapter = moshi.adapter(Types.newParameterizedType(List.class, SpotTag.class));
  }

  @Override
  public Spot fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }

    reader.beginObject();

    String addressName = null;
    String displayPhone = null;
    SpotDetail detail = null;
    Category category = null;
    Provider provider = null;
    List<Affiliate> affiliates = null;
    String hotelReservationUrl = null;
    String pointOutUrl = null;
    List<SpotTag> spotTags = null;
    List<SpotTag> spotTagCandidates = null;

    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case -1:
          reader.nextName();
          reader.skipValue();
          break;
        case 0:
          // A null addressName is consumed and left null, which then fails the required check.
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            addressName = reader.nextString();
          }
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            displayPhone = reader.nextString();
          }
          break;
        case 2:
          // Nested values are assigned straight from their adapter with no null check, since
          // detail, category, provider and the lists are all optional.
          detail = detailAdapter.fromJson(reader);
          break;
        case 3:
          category = categoryAdapter.fromJson(reader);
          break;
        case 4:
          provider = providerAdapter.fromJson(reader);
          break;
        case 5:
          affiliates = affiliatesAdapter.fromJson(reader);
          break;
        case 6:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            hotelReservationUrl = reader.nextString();
          }
          break;
        case 7:
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            pointOutUrl = reader.nextString();
          }
          break;
        case 8:
          spotTags = spotTagsAdapter.fromJson(reader);
          break;
        case 9:
          // Both tag keys are read through spotTagsAdapter, so they share the same element format.
          spotTagCandidates = spotTagsAdapter.fromJson(reader);
          break;
      }
    }

    reader.endObject();

    StringBuilder missingPropertyBuilder = null;
    // A body with addressName set but pointOutUrl missing or null throws a NullPointerException
    // naming pointOutUrl. With both missing, the message names both.
    if (addressName == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "addressName");
    }
    if (pointOutUrl == null) {
      missingPropertyBuilder = KotshiUtils.appendNullableError(missingPropertyBuilder, "pointOutUrl");
    }

    if (missingPropertyBuilder != null) {
      throw new NullPointerException(missingPropertyBuilder.toString());
    }

    return new Spot(
        addressName, 
        displayPhone, 
        detail, 
        category, 
        provider, 
        affiliates, 
        hotelReservationUrl, 
        pointOutUrl, 
        spotTags, 
        spotTagCandidates
    );
  }

  @Override
  public void toJson(JsonWriter writer, Spot value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("addressName");
    writer.value(value.getAddressName());
    writer.name("displayPhone");
    writer.value(value.getDisplayPhone());
    writer.name("detail");
    detailAdapter.toJson(writer, value.getDetail());
    writer.name("category");
    categoryAdapter.toJson(writer, value.getCategory());
    writer.name("provider");
    providerAdapter.toJson(writer, value.getProvider());
    writer.name("affiliates");
    affiliatesAdapter.toJson(writer, value.getAffiliates());
    writer.name("hotelReservationUrl");
    writer.value(value.getHotelReservationUrl());
    writer.name("pointOutUrl");
    writer.value(value.getPointOutUrl());
    writer.name("spotTags");
    spotTagsAdapter.toJson(writer, value.getSpotTags());
    writer.name("spotTagCandidates");
    spotTagsAdapter.toJson(writer, value.getSpotTagCandidates());
    writer.endObject();
  }
}

/*
 * Maps a spot summary JSON object to SpotSummary and back. fromJson reads the fifteen known keys
 * in any order and reads the string fields itself. It hands each nested value (coordinate,
 * category, opening hours, tag list, share-cycle info, share-cycle status, provider) to an adapter
 * that Moshi resolved once in the constructor. It then requires code, name, addressName and coord
 * before building the object. toJson walks the same keys in a fixed order through the same
 * sub-adapters, so nested types are converted by whatever adapters the given Moshi instance
 * supplies.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiSpotSummaryJsonAdapter extends NamedJsonAdapter<SpotSummary> {
    /**
     * Each key's index here is its case number in fromJson. These keys are camelCase, unlike the
     * snake_case keys of the share-cycle adapter, and must match the JSON exactly.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("code", "node", "name", "ruby", "addressName", "coord", "category", "openingHours", "spotTags", "phone", "displayPhone", "favoriteRegisterTime", "shareCycleInfo", "spotShareCycle", "provider");
    private final JsonAdapter<Category> categoryAdapter;
    private final JsonAdapter<Coordinate> coordinateAdapter;
    private final JsonAdapter<OpeningHours> openingHoursAdapter;
    private final JsonAdapter<Provider> providerAdapter;
    private final JsonAdapter<ShareCycleInfo> shareCycleInfoAdapter;
    private final JsonAdapter<SpotShareCycle> spotShareCycleAdapter;
    private final JsonAdapter<List<SpotTag>> spotTagsAdapter;

    /**
     * The sub-adapters are looked up once per instance and reused on every read and write, so the
     * Moshi passed in decides how each nested type is converted.
     */
    public KotshiSpotSummaryJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(SpotSummary)");
        this.coordinateAdapter = moshi.adapter(Coordinate.class);
        this.categoryAdapter = moshi.adapter(Category.class);
        this.openingHoursAdapter = moshi.adapter(OpeningHours.class);
        // Types.newParameterizedType builds the List<SpotTag> type, so Moshi returns a list
        // adapter that converts each element with its SpotTag adapter.
        this.spotTagsAdapter = moshi.adapter(Types.newParameterizedType(List.class, SpotTag.class));
        this.shareCycleInfoAdapter = moshi.adapter(ShareCycleInfo.class);
        this.spotShareCycleAdapter = moshi.adapter(SpotShareCycle.class);
        this.providerAdapter = moshi.adapter(Provider.class);
    }

    @Override
    public SpotSummary fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String code = null;
        // Only ruby starts as an empty string instead of null. If the key is absent, or present
        // with a JSON null (the null branch below doesn't assign it), the summary is built with
        // "".
        String ruby = "";
        String name = null;
        String node = null;
        String addressName = null;
        Coordinate coord = null;
        Category category = null;
        String phone = null;
        String displayPhone = null;
        OpeningHours openingHours = null;
        String favoriteRegisterTime = null;
        ShareCycleInfo shareCycleInfo = null;
        List<SpotTag> spotTags = null;
        SpotShareCycle spotShareCycle = null;
        Provider provider = null;
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        code = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        node = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 2:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        name = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 3:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        ruby = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 4:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        addressName = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 5:
                    // Nested values are handed to the sub-adapter as they stand, JSON null
                    // included, so how a null is read depends on that adapter. A null coord then
                    // fails the required-field check below.
                    coord = this.coordinateAdapter.fromJson(reader);
                    break;
                case 6:
                    category = this.categoryAdapter.fromJson(reader);
                    break;
                case 7:
                    openingHours = this.openingHoursAdapter.fromJson(reader);
                    break;
                case 8:
                    spotTags = this.spotTagsAdapter.fromJson(reader);
                    break;
                case 9:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        phone = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 10:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        displayPhone = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 11:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        favoriteRegisterTime = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                case 12:
                    shareCycleInfo = this.shareCycleInfoAdapter.fromJson(reader);
                    break;
                case 13:
                    // The share-cycle adapter turns a JSON null into null here. If the object is
                    // present but lacks any of its five fields, that adapter throws, which aborts
                    // this whole summary.
                    spotShareCycle = this.spotShareCycleAdapter.fromJson(reader);
                    break;
                case 14:
                    provider = this.providerAdapter.fromJson(reader);
                    break;
                default:
                    // selectName left the unknown name unconsumed, so the name and then its value
                    // are skipped.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Only code, name, addressName and coord are required; node, phone, the nested objects and
        // the rest may stay null. For example, an object with code and coord but no name or
        // addressName fails with a single exception naming both.
        StringBuilder sb = null;
        if (code == null) {
            sb = KotshiUtils.appendNullableError(sb, "code");
        }
        if (name == null) {
            sb = KotshiUtils.appendNullableError(sb, "name");
        }
        if (addressName == null) {
            sb = KotshiUtils.appendNullableError(sb, "addressName");
        }
        if (coord == null) {
            sb = KotshiUtils.appendNullableError(sb, "coord");
        }
        if (sb == null) {
            return new SpotSummary(code, node, name, ruby, addressName, coord, category, openingHours, spotTags, phone, displayPhone, favoriteRegisterTime, shareCycleInfo, spotShareCycle, provider);
        }
        // The failure is a NullPointerException listing every missing required field, not a JSON
        // data error.
        throw new NullPointerException(sb.toString());
    }

    @Override
    public void toJson(JsonWriter writer, SpotSummary value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        // Every key is named in a fixed order, and null values are still passed to the writer,
        // whose own null setting decides whether they appear. Nested values go through the same
        // sub-adapters used for reading, so the output keeps the shape fromJson accepts.
        writer.beginObject();
        writer.name("code");
        writer.value(value.getCode());
        writer.name("node");
        writer.value(value.getNode());
        writer.name("name");
        writer.value(value.getName());
        writer.name("ruby");
        writer.value(value.getRuby());
        writer.name("addressName");
        writer.value(value.getAddressName());
        writer.name("coord");
        this.coordinateAdapter.toJson(writer, value.getCoord());
        writer.name("category");
        this.categoryAdapter.toJson(writer, value.getCategory());
        writer.name("openingHours");
        this.openingHoursAdapter.toJson(writer, value.getOpeningHours());
        writer.name("spotTags");
        this.spotTagsAdapter.toJson(writer, value.getSpotTags());
        writer.name("phone");
        writer.value(value.getPhone());
        writer.name("displayPhone");
        writer.value(value.getDisplayPhone());
        writer.name("favoriteRegisterTime");
        writer.value(value.getFavoriteRegisterTime());
        writer.name("shareCycleInfo");
        this.shareCycleInfoAdapter.toJson(writer, value.getShareCycleInfo());
        writer.name("spotShareCycle");
        this.spotShareCycleAdapter.toJson(writer, value.getSpotShareCycle());
        writer.name("provider");
        this.providerAdapter.toJson(writer, value.getProvider());
        writer.endObject();
    }
}

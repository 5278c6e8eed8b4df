/*
 * Reads and writes an AutocompleteCandidate as a flat JSON object with nine keys. Eight are scalar
 * fields read straight from the reader, and the coordinate goes through a Moshi adapter looked up
 * once in the constructor. fromJson fills local variables as keys arrive in any order, skips
 * unknown keys, and then checks that type, code and name were found before it builds the
 * candidate. toJson writes all nine keys in OPTIONS order under the same names, so its output can
 * be read back by fromJson.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiAutocompleteCandidateJsonAdapter extends NamedJsonAdapter<AutocompleteCandidate> {
    /**
     * A key's index here is its case number in fromJson. Inserting or reordering a name without
     * renumbering the cases would send values into the wrong fields.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "type",
            "code",
            "name",
            "addressCode",
            "addressName",
            "distance",
            "coord",
            "categoryCode",
            "categoryName"
    );

    /**
     * Resolved once at construction and reused for every "coord" value this instance reads or
     * writes.
     */
    private final JsonAdapter<Coordinate> adapter0;

    public KotshiAutocompleteCandidateJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(AutocompleteCandidate)");
        this.adapter0 = moshi.adapter(Coordinate.class);
    }

    @Override
    public AutocompleteCandidate fromJson(JsonReader reader) throws IOException {
        // A top-level JSON null maps to a null candidate.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        String type = null;
        String code = null;
        String name = null;
        String addressCode = null;
        String addressName = null;
        // Boxed so that an absent or null distance stays null instead of defaulting to 0.
        Integer distance = null;
        Coordinate coord = null;
        String categoryCode = null;
        String categoryName = null;
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0: {
                    // An explicit JSON null is consumed with nextNull and leaves the field null,
                    // so it is treated the same as a missing key. This pattern repeats for each
                    // scalar field.
                    if (reader.peek() != JsonReader.Token.NULL) {
                        type = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 1: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        code = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 2: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        name = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 3: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        addressCode = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 4: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        addressName = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 5: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // nextInt throws when the number has a fractional part or lies outside the
                        // int range.
                        distance = reader.nextInt();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 6: {
                    // Unlike the scalar fields, handling of a null coord is left to the delegated
                    // adapter.
                    coord = adapter0.fromJson(reader);
                    break;
                }
                case 7: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        categoryCode = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 8: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        categoryName = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                default: {
                    // unknown key: drop its name and value
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
            }
        }
        reader.endObject();
        StringBuilder missingProperties = null;
        // Only type, code and name are required. Each missing one is collected before the throw,
        // so {"code":"x"} fails with a single NullPointerException that names both type and name.
        if (type == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "type");
        }
        if (code == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "code");
        }
        if (name == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "name");
        }
        if (missingProperties != null) {
            throw new NullPointerException(missingProperties.toString());
        }

        return new AutocompleteCandidate(type, code, name, addressCode, addressName, distance, coord, categoryCode, categoryName);
    }

    @Override
    public void toJson(JsonWriter writer, AutocompleteCandidate value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type");
        // Null optional fields are passed to the writer as null values. Whether they appear in the
        // output depends on the writer's null-serialization setting.
        writer.value(value.getType());
        writer.name("code");
        writer.value(value.getCode());
        writer.name("name");
        writer.value(value.getName());
        writer.name("addressCode");
        writer.value(value.getAddressCode());
        writer.name("addressName");
        writer.value(value.getAddressName());
        writer.name("distance");
        writer.value(value.getDistance());
        writer.name("coord");
        adapter0.toJson(writer, value.getCoord());
        writer.name("categoryCode");
        writer.value(value.getCategoryCode());
        writer.name("categoryName");
        writer.value(value.getCategoryName());
        writer.endObject();
    }
}

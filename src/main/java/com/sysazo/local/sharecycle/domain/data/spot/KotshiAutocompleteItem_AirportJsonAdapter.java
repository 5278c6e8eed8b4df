/*
 * Converts an AutocompleteItem.Airport to and from a flat JSON object with seven keys. fromJson
 * gathers values into local variables as keys arrive, skips unrecognized keys, and builds the
 * Airport only after confirming that every property was present and non-null. toJson writes the
 * same key names in the same order, so a written Airport reads back through fromJson. The
 * coordinate goes through a Moshi Coordinate adapter obtained in the constructor, and the other
 * fields are read and written directly.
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

public final class KotshiAutocompleteItem_AirportJsonAdapter extends NamedJsonAdapter<AutocompleteItem.Airport> {
    /**
     * The first three keys end in "Str", unlike the candidate format's type, code and name, so a
     * payload that uses the plain names falls into the skip branch and then fails the required
     * checks. A key's position here is its case number in fromJson.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "typeStr",
            "codeStr",
            "nameStr",
            "addressCode",
            "addressName",
            "distance",
            "coord"
    );

    private final JsonAdapter<Coordinate> adapter0;

    public KotshiAutocompleteItem_AirportJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(AutocompleteItem.Airport)");
        this.adapter0 = moshi.adapter(Coordinate.class);
    }

    @Override
    public AutocompleteItem.Airport fromJson(JsonReader reader) throws IOException {
        // A top-level JSON null maps to a null Airport.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        String typeStr = null;
        String codeStr = null;
        String nameStr = null;
        String addressCode = null;
        String addressName = null;
        // Boxed so that absence can be detected: a missing distance stays null and is reported as
        // missing instead of becoming 0.
        Integer distance = null;
        Coordinate coord = null;
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0: {
                    // An explicit JSON null is consumed and leaves the field null. Because every
                    // field here is required, a null value ends in the same failure as an absent
                    // key.
                    if (reader.peek() != JsonReader.Token.NULL) {
                        typeStr = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 1: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        codeStr = reader.nextString();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 2: {
                    if (reader.peek() != JsonReader.Token.NULL) {
                        nameStr = reader.nextString();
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
                        // nextInt throws for a number with a fraction or one outside the int
                        // range.
                        distance = reader.nextInt();
                    } else {
                        reader.nextNull();
                    }
                    break;
                }
                case 6: {
                    coord = adapter0.fromJson(reader);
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
        // All seven properties are required here, unlike the candidate, where only three are.
        // Missing names accumulate into one message, so an object holding only typeStr and codeStr
        // produces a NullPointerException that names the other five.
        if (typeStr == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "typeStr");
        }
        if (codeStr == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "codeStr");
        }
        if (nameStr == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "nameStr");
        }
        if (addressCode == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "addressCode");
        }
        if (addressName == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "addressName");
        }
        if (distance == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "distance");
        }
        if (coord == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "coord");
        }
        if (missingProperties != null) {
            throw new NullPointerException(missingProperties.toString());
        }

        return new AutocompleteItem.Airport(typeStr, codeStr, nameStr, addressCode, addressName, distance, coord);
    }

    @Override
    public void toJson(JsonWriter writer, AutocompleteItem.Airport value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // Every key is written in the same order it is read.
        writer.name("typeStr");
        writer.value(value.getTypeStr());
        writer.name("codeStr");
        writer.value(value.getCodeStr());
        writer.name("nameStr");
        writer.value(value.getNameStr());
        writer.name("addressCode");
        writer.value(value.getAddressCode());
        writer.name("addressName");
        writer.value(value.getAddressName());
        writer.name("distance");
        writer.value(value.getDistance());
        writer.name("coord");
        adapter0.toJson(writer, value.getCoord());
        writer.endObject();
    }
}

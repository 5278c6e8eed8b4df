/*
 * Converts a spot's share-cycle status between JSON and SpotShareCycle. fromJson reads the five
 * known keys in any order into locals, records which ones arrived with a non-null value, and
 * builds the object only once every field is present. toJson writes the same five keys back in a
 * fixed order. In both directions a JSON null in place of the whole object maps to a null
 * SpotShareCycle.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiSpotShareCycleJsonAdapter extends NamedJsonAdapter<SpotShareCycle> {
    /**
     * Each name's position in this list is its case number in fromJson's switch, so reordering or
     * inserting names means renumbering the cases.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of("available", "available_unit", "returnable", "returnable_unit", "update_time");

    public KotshiSpotShareCycleJsonAdapter() {
        super("KotshiJsonAdapter(SpotShareCycle)");
    }

    @Override
    public SpotShareCycle fromJson(JsonReader reader) throws IOException {
        // A JSON null for the whole object is consumed and returned as null, not treated as five
        // missing fields.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        reader.beginObject();
        String updateTime = null;
        // Primitives can't hold null, so each one has a has-flag that records whether a non-null
        // value was read; the default false or 0 alone can't tell an absent key from a real false
        // or 0.
        boolean returnable = false;
        boolean hasReturnable = false;
        boolean available = false;
        int availableUnit = 0;
        boolean hasAvailable = false;
        boolean hasAvailableUnit = false;
        int returnableUnit = 0;
        boolean hasReturnableUnit = false;
        while (reader.hasNext()) {
            // selectName returns the matching index into OPTIONS, or -1 for an unknown key, which
            // it leaves unconsumed.
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        available = reader.nextBoolean();
                        hasAvailable = true;
                        break;
                    }
                    // A null value is consumed but leaves the flag false, so {"available": null}
                    // fails the later check just as a missing key would. With duplicate keys the
                    // later real value wins, and a later null keeps the earlier value.
                    reader.nextNull();
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        // nextInt throws on a number that doesn't fit an int, such as 1.5.
                        availableUnit = reader.nextInt();
                        hasAvailableUnit = true;
                        break;
                    }
                    reader.nextNull();
                    break;
                case 2:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        returnable = reader.nextBoolean();
                        hasReturnable = true;
                        break;
                    }
                    reader.nextNull();
                    break;
                case 3:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        returnableUnit = reader.nextInt();
                        hasReturnableUnit = true;
                        break;
                    }
                    reader.nextNull();
                    break;
                case 4:
                    if (reader.peek() != JsonReader.Token.NULL) {
                        updateTime = reader.nextString();
                        break;
                    }
                    reader.nextNull();
                    break;
                default:
                    // Unknown keys need both calls: selectName did not consume the name, and the
                    // value, whatever its shape, must be skipped before the next key can be read.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // The checks run after the whole object is read, so every missing field goes into one
        // message instead of stopping at the first. For example, an object with only update_time
        // fails with available, available_unit, returnable and returnable_unit listed together.
        StringBuilder sb = null;
        if (!hasAvailable) {
            sb = KotshiUtils.appendNullableError(sb, "available");
        }
        if (!hasAvailableUnit) {
            sb = KotshiUtils.appendNullableError(sb, "available_unit");
        }
        if (!hasReturnable) {
            sb = KotshiUtils.appendNullableError(sb, "returnable");
        }
        if (!hasReturnableUnit) {
            sb = KotshiUtils.appendNullableError(sb, "returnable_unit");
        }
        if (updateTime == null) {
            sb = KotshiUtils.appendNullableError(sb, "update_time");
        }
        if (sb == null) {
            return new SpotShareCycle(available, availableUnit, returnable, returnableUnit, updateTime);
        }
        // Missing required fields are reported as a NullPointerException carrying the collected
        // names, not as a JSON data error.
        throw new NullPointerException(sb.toString());
    }

    @Override
    public void toJson(JsonWriter writer, SpotShareCycle value) throws IOException {
        // A null value is written as JSON null, mirroring the null case in fromJson.
        if (value == null) {
            writer.nullValue();
            return;
        }
        // The keys are spelled exactly as fromJson expects them, so this adapter can read back its
        // own output field for field.
        writer.beginObject();
        writer.name("available");
        writer.value(value.getAvailable());
        writer.name("available_unit");
        writer.value(value.getAvailable_unit());
        writer.name("returnable");
        writer.value(value.getReturnable());
        writer.name("returnable_unit");
        writer.value(value.getReturnable_unit());
        writer.name("update_time");
        writer.value(value.getUpdate_time());
        writer.endObject();
    }
}

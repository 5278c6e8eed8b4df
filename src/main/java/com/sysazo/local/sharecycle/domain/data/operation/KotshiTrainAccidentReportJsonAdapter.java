/*
 * Reads and writes TrainAccidentReport as a flat JSON object with four string fields:
 * displayLinkName, announced, condition and summary. Reading stores each matched field in a local
 * and ignores unknown keys. It then checks all four together and throws one NullPointerException
 * naming every field that stayed null. Writing emits the four fields in that fixed order from the
 * report's getters.
 */
package com.sysazo.local.sharecycle.domain.data.operation;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import se.ansman.kotshi.NamedJsonAdapter;
import se.ansman.kotshi.KotshiUtils;

import java.io.IOException;

public final class KotshiTrainAccidentReportJsonAdapter extends NamedJsonAdapter<TrainAccidentReport> {
    /**
     * Positions 0 to 3 in this table select cases 0 to 3 below, so reordering the names without
     * the cases would store values in the wrong fields.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "displayLinkName",
            "announced",
            "condition",
            "summary"
    );


    public KotshiTrainAccidentReportJsonAdapter() {
        super("KotshiJsonAdapter(TrainAccidentReport)");

    }

    @Override
    public TrainAccidentReport fromJson(JsonReader reader) throws IOException {
        // A JSON null in place of the object returns null rather than a report or an error.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }

        String displayLinkName = null;
        String announced = null;
        String condition = null;
        String summary = null;

        StringBuilder missingProperties = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0: {
                    // An explicit JSON null is consumed and leaves the field null, so it is
                    // reported later exactly like a missing key. If a key repeats, the last
                    // non-null string is kept.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                        break;
                    }
                    displayLinkName = reader.nextString();
                    // This break leaves only the switch, and the while loop then checks hasNext
                    // for the next key.
                    break;
                }
                case 1: {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                        break;
                    }
                    announced = reader.nextString();
                    break;
                }
                case 2: {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                        break;
                    }
                    condition = reader.nextString();
                    break;
                }
                case 3: {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                        break;
                    }
                    summary = reader.nextString();
                    break;
                }
                default: {
                    // Unmatched names are not consumed by selectName, so the name and its whole
                    // value, however deeply nested, are both skipped here.
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
            }
        }
        reader.endObject();

        // Every check runs before any throw. For example, an object holding only "summary" yields
        // one exception that lists displayLinkName, announced and condition together.
        if (displayLinkName == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "displayLinkName");
        }
        if (announced == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "announced");
        }
        if (condition == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "condition");
        }
        if (summary == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "summary");
        }

        if (missingProperties != null) throw new NullPointerException(missingProperties.toString());

        return new TrainAccidentReport(
                displayLinkName,
                announced,
                condition,
                summary
        );
    }

    @Override
    public void toJson(JsonWriter writer, TrainAccidentReport value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        // Field order here is fixed and does not depend on the order in which the keys were read.
        writer.beginObject();
        writer.name("displayLinkName");
        writer.value(value.getDisplayLinkName());
        writer.name("announced");
        writer.value(value.getAnnounced());
        writer.name("condition");
        writer.value(value.getCondition());
        writer.name("summary");
        writer.value(value.getSummary());
        writer.endObject();
    }
}

/*
 * Maps an Autocomplete to a JSON object with one key, "list". The array under that key is
 * converted by the Moshi adapter for List<AutocompleteItem>, which is fetched in the constructor.
 * Reading ignores any other key and fails when list is missing; writing emits only list.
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

public final class KotshiAutocompleteJsonAdapter extends NamedJsonAdapter<Autocomplete> {
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "list"
    );

    private final JsonAdapter<List<AutocompleteItem>> adapter0;

    public KotshiAutocompleteJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(Autocomplete)");
        // Types.newParameterizedType builds the List<AutocompleteItem> type, so Moshi supplies a
        // list adapter that converts each element with whatever adapter it holds for
        // AutocompleteItem.
        this.adapter0 = moshi.adapter(Types.newParameterizedType(List.class, AutocompleteItem.class));
    }

    @Override
    public Autocomplete fromJson(JsonReader reader) throws IOException {
        // A top-level JSON null gives a null Autocomplete.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        List<AutocompleteItem> list = null;
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0: {
                    list = adapter0.fromJson(reader);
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
        // An empty array is non-null and passes. Only a missing key, or a null returned by the
        // list adapter, leads to the NullPointerException naming list.
        if (list == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "list");
        }
        if (missingProperties != null) {
            throw new NullPointerException(missingProperties.toString());
        }

        return new Autocomplete(list);
    }

    @Override
    public void toJson(JsonWriter writer, Autocomplete value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("list");
        adapter0.toJson(writer, value.getList());
        writer.endObject();
    }
}

/*
 * Converts an Affiliate to and from a JSON object with the keys "provider" and "linkback", handing
 * each value to the Moshi adapter obtained for its type in the constructor. Reading accepts the
 * keys in any order, ignores unknown keys and rejects an object that has no provider. Writing
 * emits both keys in a fixed order.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiAffiliateJsonAdapter extends NamedJsonAdapter<Affiliate> {
    /**
     * Order matters: selectName returns the position of a matched key in this list, and the case
     * labels in fromJson depend on it, so provider is 0 and linkback is 1.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "provider",
            "linkback"
    );

    private final JsonAdapter<Provider> adapter0;
    private final JsonAdapter<LinkBack> adapter1;

    public KotshiAffiliateJsonAdapter(Moshi moshi) {
        super("KotshiJsonAdapter(Affiliate)");
        this.adapter0 = moshi.adapter(Provider.class);
        this.adapter1 = moshi.adapter(LinkBack.class);
    }

    @Override
    public Affiliate fromJson(JsonReader reader) throws IOException {
        // A top-level JSON null gives a null Affiliate and no object is parsed.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        Provider provider = null;
        LinkBack linkback = null;
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.selectName(OPTIONS)) {
                case 0: {
                    provider = adapter0.fromJson(reader);
                    break;
                }
                case 1: {
                    linkback = adapter1.fromJson(reader);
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
        // Only provider is required, and linkback may stay null. For {"linkback":{}} this throws a
        // NullPointerException naming provider, and it does so only after the whole object has
        // been consumed.
        if (provider == null) {
            missingProperties = KotshiUtils.appendNullableError(missingProperties, "provider");
        }
        if (missingProperties != null) {
            throw new NullPointerException(missingProperties.toString());
        }

        return new Affiliate(provider, linkback);
    }

    @Override
    public void toJson(JsonWriter writer, Affiliate value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("provider");
        adapter0.toJson(writer, value.getProvider());
        writer.name("linkback");
        adapter1.toJson(writer, value.getLinkback());
        writer.endObject();
    }
}

/*
 * Wraps TransportLinkList under the key "item", so a full response nests as {"item": {"list":
 * [...]}}. The inner object is handled by whatever adapter Moshi returns for TransportLinkList.
 * The rest follows the diagram response adapter: unknown keys are skipped, an absent or null item
 * is rejected, and a top-level JSON null returns null.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiTransportLinkListResponseJsonAdapter extends NamedJsonAdapter<TransportLinkListResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("item");

  private final JsonAdapter<TransportLinkList> listAdapter;

  public KotshiTransportLinkListResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TransportLinkListResponse)");
    this.listAdapter = moshi.adapter(TransportLinkList.class);
  }

  @Override
  public TransportLinkListResponse fromJson(JsonReader reader) throws IOException {
    // This check comes before beginObject, because beginObject would throw on a null token.
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();

    TransportLinkList list = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: list = listAdapter.fromJson(reader); break;
        case -1: reader.skipName(); reader.skipValue(); break;
      }
    }
    reader.endObject();

    StringBuilder missing = null;
    // The error names the JSON key "item", even though the local variable is called list.
    if (list == null) missing = KotshiUtils.appendNullableError(missing, "item");
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportLinkListResponse(list);
  }

  @Override
  public void toJson(JsonWriter writer, TransportLinkListResponse object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("item");
    // object.getItem() goes straight to the nested adapter; toJson does not check it for null
    // here.
    listAdapter.toJson(writer, object.getItem());
    writer.endObject();
  }
}

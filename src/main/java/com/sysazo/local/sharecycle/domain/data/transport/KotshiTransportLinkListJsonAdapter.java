/*
 * Converts TransportLinkList to and from {"list": [...]}, handing the array to a Moshi adapter for
 * List<TransportLink>. That adapter applies the TransportLink adapter to each element. Parsing
 * fails when "list" is absent or read as null, while an empty array is accepted.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiTransportLinkListJsonAdapter extends NamedJsonAdapter<TransportLinkList> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("list");

  private final JsonAdapter<List<TransportLink>> listAdapter;

  public KotshiTransportLinkListJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TransportLinkList)");
    // Types.newParameterizedType keeps the element type, which a plain List.class lookup would
    // lose, so Moshi can resolve an adapter for the TransportLink elements.
    this.listAdapter = moshi.adapter(Types.newParameterizedType(List.class, TransportLink.class));
  }

  @Override
  public TransportLinkList fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();

    List<TransportLink> list = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: list = listAdapter.fromJson(reader); break;
        // Keys other than "list" are skipped along with their values.
        case -1: reader.skipName(); reader.skipValue(); break;
      }
    }
    reader.endObject();

    StringBuilder missing = null;
    if (list == null) missing = KotshiUtils.appendNullableError(missing, "list");
    // A missing list raises NullPointerException naming "list" instead of building an object whose
    // list is null.
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportLinkList(list);
  }

  @Override
  public void toJson(JsonWriter writer, TransportLinkList object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("list");
    listAdapter.toJson(writer, object.getList());
    writer.endObject();
  }
}

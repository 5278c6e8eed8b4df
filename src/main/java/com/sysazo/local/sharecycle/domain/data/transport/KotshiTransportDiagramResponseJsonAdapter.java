/*
 * Maps the JSON object {"item": ...} to and from TransportDiagramResponse, and hands the nested
 * value to the adapter Moshi returns for TransportDiagram. fromJson reads keys until the object
 * ends, keeps only "item" and rejects the result when it is absent. toJson writes that same single
 * key back.
 */
package com.sysazo.local.sharecycle.domain.data.transport;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import se.ansman.kotshi.KotshiUtils;
import se.ansman.kotshi.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiTransportDiagramResponseJsonAdapter extends NamedJsonAdapter<TransportDiagramResponse> {
  /**
   * Name table for selectName: index 0 is "item", and any other key gives -1.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("item");

  private final JsonAdapter<TransportDiagram> diagramAdapter;

  public KotshiTransportDiagramResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TransportDiagramResponse)");
    this.diagramAdapter = moshi.adapter(TransportDiagram.class);
  }

  @Override
  public TransportDiagramResponse fromJson(JsonReader reader) throws IOException {
    // A JSON null at the top level returns a null response instead of raising an error.
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();

    TransportDiagram diagram = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        case 0: diagram = diagramAdapter.fromJson(reader); break;
        // Unknown keys are skipped together with their whole value, so extra fields never break
        // parsing. A repeated "item" key overwrites the earlier value.
        case -1: reader.skipName(); reader.skipValue(); break;
      }
    }
    reader.endObject();

    StringBuilder missing = null;
    if (diagram == null) missing = KotshiUtils.appendNullableError(missing, "item");
    // Covers both a missing "item" key and one the nested adapter read as null. The exception
    // message names the field.
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportDiagramResponse(diagram);
  }

  @Override
  public void toJson(JsonWriter writer, TransportDiagramResponse object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    writer.name("item");
    diagramAdapter.toJson(writer, object.getItem());
    writer.endObject();
  }
}

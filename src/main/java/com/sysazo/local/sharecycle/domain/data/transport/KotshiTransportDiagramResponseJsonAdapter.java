package com.sysazo.local.sharecycle.domain.data.transport;

import com.c.a.JsonAdapter;
import com.c.a.JsonReader;
import com.c.a.JsonWriter;
import com.c.a.Moshi;

import f.a.a.KotshiUtils;
import f.a.a.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiTransportDiagramResponseJsonAdapter extends NamedJsonAdapter<TransportDiagramResponse> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("item");

  private final JsonAdapter<TransportDiagram> diagramAdapter;

  public KotshiTransportDiagramResponseJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TransportDiagramResponse)");
    this.diagramAdapter = moshi.adapter(TransportDiagram.class);
  }

  @Override
  public TransportDiagramResponse fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) return reader.l();

    TransportDiagram diagram = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: diagram = diagramAdapter.fromJson(reader); break;
        case -1: reader.i(); reader.p(); break;
      }
    }
    reader.f();

    StringBuilder missing = null;
    if (diagram == null) missing = KotshiUtils.a(missing, "item");
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportDiagramResponse(diagram);
  }

  @Override
  public void toJson(JsonWriter writer, TransportDiagramResponse object) throws IOException {
    if (object == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.a("item");
    diagramAdapter.toJson(writer, object.getItem());
    writer.d();
  }
}

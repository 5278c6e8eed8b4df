package com.sysazo.local.sharecycle.domain.data.transport;

import com.c.a.JsonAdapter;
import com.c.a.JsonReader;
import com.c.a.JsonWriter;
import com.c.a.Moshi;

import f.a.a.KotshiUtils;
import f.a.a.NamedJsonAdapter;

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
    if (reader.h() == JsonReader.Token.NULL) return reader.l();

    TransportLinkList list = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: list = listAdapter.fromJson(reader); break;
        case -1: reader.i(); reader.p(); break;
      }
    }
    reader.f();

    StringBuilder missing = null;
    if (list == null) missing = KotshiUtils.a(missing, "item");
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportLinkListResponse(list);
  }

  @Override
  public void toJson(JsonWriter writer, TransportLinkListResponse object) throws IOException {
    if (object == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.a("item");
    listAdapter.toJson(writer, object.getItem());
    writer.d();
  }
}

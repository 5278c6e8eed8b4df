package com.sysazo.local.sharecycle.domain.data.transport;

import com.c.a.JsonAdapter;
import com.c.a.JsonReader;
import com.c.a.JsonWriter;
import com.c.a.Moshi;
import com.c.a.Types;

import f.a.a.KotshiUtils;
import f.a.a.NamedJsonAdapter;

import java.io.IOException;
import java.util.List;

public final class KotshiTransportLinkListJsonAdapter extends NamedJsonAdapter<TransportLinkList> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("list");

  private final JsonAdapter<List<TransportLink>> listAdapter;

  public KotshiTransportLinkListJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TransportLinkList)");
    this.listAdapter = moshi.adapter(Types.newParameterizedType(List.class, TransportLink.class));
  }

  @Override
  public TransportLinkList fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) return reader.l();

    List<TransportLink> list = null;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: list = listAdapter.fromJson(reader); break;
        case -1: reader.i(); reader.p(); break;
      }
    }
    reader.f();

    StringBuilder missing = null;
    if (list == null) missing = KotshiUtils.a(missing, "list");
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportLinkList(list);
  }

  @Override
  public void toJson(JsonWriter writer, TransportLinkList object) throws IOException {
    if (object == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.a("list");
    listAdapter.toJson(writer, object.getList());
    writer.d();
  }
}

package com.sysazo.local.sharecycle.domain.data.transport;

import com.c.a.JsonAdapter;
import com.c.a.JsonReader;
import com.c.a.JsonWriter;
import com.c.a.Moshi;

import f.a.a.KotshiUtils;
import f.a.a.NamedJsonAdapter;

import java.io.IOException;

public final class KotshiTransportLinkJsonAdapter extends NamedJsonAdapter<TransportLink> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("id", "name", "type", "company", "iconName", "color", "hasBuslocation");

  private final JsonAdapter<Company> companyAdapter;

  public KotshiTransportLinkJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(TransportLink)");
    this.companyAdapter = moshi.adapter(Company.class);
  }

  @Override
  public TransportLink fromJson(JsonReader reader) throws IOException {
    if (reader.h() == JsonReader.Token.NULL) return reader.l();

    String id = null;
    String name = null;
    String type = null;
    Company company = null;
    String iconName = null;
    String color = null;
    boolean hasBuslocation = false;
    // bit 0 marks that hasBuslocation was read
    int setFields = 0;
    reader.e();
    while (reader.g()) {
      switch (reader.a(OPTIONS)) {
        case 0: if (reader.h() == JsonReader.Token.NULL) { reader.l(); } else { id = reader.j(); } break;
        case 1: if (reader.h() == JsonReader.Token.NULL) { reader.l(); } else { name = reader.j(); } break;
        case 2: if (reader.h() == JsonReader.Token.NULL) { reader.l(); } else { type = reader.j(); } break;
        case 3: company = companyAdapter.fromJson(reader); break;
        case 4: if (reader.h() == JsonReader.Token.NULL) { reader.l(); } else { iconName = reader.j(); } break;
        case 5: if (reader.h() == JsonReader.Token.NULL) { reader.l(); } else { color = reader.j(); } break;
        case 6: if (reader.h() == JsonReader.Token.NULL) { reader.l(); } else { hasBuslocation = reader.k(); setFields |= 1 << 0; } break;
        case -1: reader.i(); reader.p(); break;
      }
    }
    reader.f();

    StringBuilder missing = null;
    if (id == null) missing = KotshiUtils.a(missing, "id");
    if (name == null) missing = KotshiUtils.a(missing, "name");
    if (type == null) missing = KotshiUtils.a(missing, "type");
    if (company == null) missing = KotshiUtils.a(missing, "company");
    if ((setFields & 1) != 1) missing = KotshiUtils.a(missing, "hasBuslocation");
    if (missing != null) throw new NullPointerException(missing.toString());

    return new TransportLink(
        id,
        name,
        type,
        company,
        iconName,
        color,
        hasBuslocation
    );
  }

  @Override
  public void toJson(JsonWriter writer, TransportLink object) throws IOException {
    if (object == null) {
      writer.e();
      return;
    }
    writer.c();
    writer.a("id");
    writer.b(object.getId());
    writer.a("name");
    writer.b(object.getName());
    writer.a("type");
    writer.b(object.getType());
    writer.a("company");
    companyAdapter.toJson(writer, object.getCompany());
    writer.a("iconName");
    writer.b(object.getIconName());
    writer.a("color");
    writer.b(object.getColor());
    writer.a("hasBuslocation");
    writer.a(object.getHasBuslocation());
    writer.d();
  }
}

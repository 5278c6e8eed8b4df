package com.sysazo.local.sharecycle.domain.data.company;

import com.c.a.h;
import com.c.a.l;
import com.c.a.p;
import com.c.a.s;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiCompanyListResponseJsonAdapter
  extends b_2<CompanyListResponse>
{
  private static final l.a_2 OPTIONS = l.a_2.a(new String[] { "item" });
  private final h<CompanySummaryList> adapter;
  
  public KotshiCompanyListResponseJsonAdapter(s moshi)
  {
    super("KotshiJsonAdapter(CompanyListResponse)");
    adapter = moshi.a(CompanySummaryList.class);
  }
  
  @Override
  public CompanyListResponse fromJson(l reader)
    throws IOException
  {
    if (reader.h() == l.b_2.NULL) {
      return (CompanyListResponse)reader.l();
    }
    reader.e();
    StringBuilder errors = null;
    CompanySummaryList item = null;
    while (reader.g()) {
      switch (reader.a(OPTIONS))
      {
      default: 
        break;
      case 0: 
        item = adapter.fromJson(reader);
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.i();
        reader.p();
        break;
      }
    }
    reader.f();
    if (item == null) {
      errors = f.a.a.a_2.a(null, "item");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new CompanyListResponse(item);
  }
  
  @Override
  public void toJson(p writer, CompanyListResponse response)
    throws IOException
  {
    if (response == null)
    {
      writer.e();
      return;
    }
    writer.c();
    writer.a("item");
    adapter.toJson(writer, response.getItem());
    writer.d();
  }
}

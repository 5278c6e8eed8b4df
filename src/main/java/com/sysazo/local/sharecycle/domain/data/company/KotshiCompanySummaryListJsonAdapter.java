package com.sysazo.local.sharecycle.domain.data.company;

import com.c.a.h;
import com.c.a.l;
import com.c.a.p;
import com.c.a.s;
import com.c.a.v;

import com.sysazo.local.sharecycle.common2.SharecycleCompany;

import f.a.a.b_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class KotshiCompanySummaryListJsonAdapter
  extends b_2<CompanySummaryList>
{
  private static final l.a_2 OPTIONS = l.a_2.a(new String[] { "list" });
  private final h<List<SharecycleCompany>> adapter;
  
  public KotshiCompanySummaryListJsonAdapter(s moshi)
  {
    super("KotshiJsonAdapter(CompanySummaryList)");
    adapter = moshi.a(v.a(List.class, new Type[] { SharecycleCompany.class }));
  }
  
  @Override
  public CompanySummaryList fromJson(l reader)
    throws IOException
  {
    if (reader.h() == l.b_2.NULL) {
      return (CompanySummaryList)reader.l();
    }
    reader.e();
    StringBuilder errors = null;
    List<SharecycleCompany> list = null;
    while (reader.g()) {
      switch (reader.a(OPTIONS))
      {
      default: 
        break;
      case 0: 
        list = adapter.fromJson(reader);
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.i();
        reader.p();
        break;
      }
    }
    reader.f();
    if (list == null) {
      errors = f.a.a.a_2.a(null, "list");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new CompanySummaryList(list);
  }
  
  @Override
  public void toJson(p writer, CompanySummaryList summaryList)
    throws IOException
  {
    if (summaryList == null)
    {
      writer.e();
      return;
    }
    writer.c();
    writer.a("list");
    adapter.toJson(writer, summaryList.getList());
    writer.d();
  }
}

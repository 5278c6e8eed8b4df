package com.sysazo.local.sharecycle.domain.data.company;

import com.c.a.l;
import com.c.a.p;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiCompanySummaryJsonAdapter
  extends b_2<CompanySummary>
{
  private static final l.a_2 OPTIONS = l.a_2.a(new String[] { "platformId", "platformName", "url" });
  
  public KotshiCompanySummaryJsonAdapter()
  {
    super("KotshiJsonAdapter(CompanySummary)");
  }
  
  @Override
  public CompanySummary fromJson(l reader)
    throws IOException
  {
    if (reader.h() == l.b_2.NULL) {
      return (CompanySummary)reader.l();
    }
    reader.e();
    StringBuilder errors = null;
    String platformId = null;
    String platformName = null;
    String url = null;
    while (reader.g()) {
      switch (reader.a(OPTIONS))
      {
      default: 
        break;
      case 0: 
        if (reader.h() != l.b_2.NULL) {
          platformId = reader.j();
        } else {
          reader.l();
        }
        break;
      case 1: 
        if (reader.h() != l.b_2.NULL) {
          platformName = reader.j();
        } else {
          reader.l();
        }
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.i();
        reader.p();
        break;
      case 2: 
        if (reader.h() != l.b_2.NULL) {
          url = reader.j();
        } else {
          reader.l();
        }
        break;
      }
    }
    reader.f();
    if (platformId == null) {
      errors = f.a.a.a_2.a(null, "platformId");
    }
    if (platformName == null) {
      errors = f.a.a.a_2.a(errors, "platformName");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new CompanySummary(platformId, platformName, url);
  }
  
  @Override
  public void toJson(p writer, CompanySummary summary)
    throws IOException
  {
    if (summary == null)
    {
      writer.e();
      return;
    }
    writer.c();
    writer.a("platformId");
    writer.b(summary.getPlatformId());
    writer.a("platformName");
    writer.b(summary.getPlatformName());
    writer.a("url");
    writer.b(summary.getUrl());
    writer.d();
  }
}

package com.sysazo.local.sharecycle.domain.data.initial;

import com.c.a.l;
import com.c.a.p;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiInitialCheckItemJsonAdapter
  extends b_2<InitialCheckItem>
{
  private static final l.a_2 OPTIONS = l.a_2.a(new String[] { "needsForceUpdate" });
  
  public KotshiInitialCheckItemJsonAdapter()
  {
    super("KotshiJsonAdapter(InitialCheckItem)");
  }
  
  @Override
  public InitialCheckItem fromJson(l reader)
    throws IOException
  {
    if (reader.h() == l.b_2.NULL) {
      return (InitialCheckItem)reader.l();
    }
    reader.e();
    boolean needsForceUpdate = false;
    boolean hasNeedsForceUpdate = false;
    while (reader.g()) {
      switch (reader.a(OPTIONS))
      {
      default: 
        break;
      case 0: 
        if (reader.h() != l.b_2.NULL)
        {
          needsForceUpdate = reader.k();
          hasNeedsForceUpdate = true;
        }
        else
        {
          reader.l();
        }
        break;
      case -1: 
        // unknown key: skip the name and its value
        reader.i();
        reader.p();
      }
    }
    reader.f();
    StringBuilder errors = null;
    if (!hasNeedsForceUpdate) {
      errors = f.a.a.a_2.a(null, "needsForceUpdate");
    }
    if (errors != null) {
      throw new NullPointerException(errors.toString());
    }
    return new InitialCheckItem(needsForceUpdate);
  }
  
  @Override
  public void toJson(p writer, InitialCheckItem item)
    throws IOException
  {
    if (item == null)
    {
      writer.e();
      return;
    }
    writer.c();
    writer.a("needsForceUpdate");
    writer.a(item.getNeedsForceUpdate());
    writer.d();
  }
}

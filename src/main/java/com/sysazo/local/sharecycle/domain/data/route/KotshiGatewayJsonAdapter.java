package com.sysazo.local.sharecycle.domain.data.route;

import com.c.a.l;
import com.c.a.p;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiGatewayJsonAdapter extends b_2<Gateway> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"enter", "exit"});

    public KotshiGatewayJsonAdapter() {
        super("KotshiJsonAdapter(Gateway)");
    }

    @Override
    public final Gateway fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (Gateway) reader.l();
        }
        reader.e();
        String enter = null;
        String exit = null;
        while (reader.g()) {
            switch (reader.a(OPTIONS)) {
                case 0:
                    if (reader.h() != l.b_2.NULL) {
                        enter = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 1:
                    if (reader.h() != l.b_2.NULL) {
                        exit = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                default:
                    // Unknown property: skip its name and value.
                    reader.i();
                    reader.p();
                    break;
            }
        }
        reader.f();
        return new Gateway(enter, exit);
    }

    @Override
    public final void toJson(p writer, Gateway gateway) throws IOException {
        if (gateway == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("enter");
        writer.b(gateway.getEnter());
        writer.a("exit");
        writer.b(gateway.getExit());
        writer.d();
    }
}

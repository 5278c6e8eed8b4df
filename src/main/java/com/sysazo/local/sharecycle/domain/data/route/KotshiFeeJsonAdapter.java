package com.sysazo.local.sharecycle.domain.data.route;

import com.c.a.l;
import com.c.a.p;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiFeeJsonAdapter extends b_2<Fee> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"label", "value"});

    public KotshiFeeJsonAdapter() {
        super("KotshiJsonAdapter(Fee)");
    }

    @Override
    public final Fee fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (Fee) reader.l();
        }
        reader.e();
        String label = null;
        boolean hasValue = false;
        int value = 0;
        while (reader.g()) {
            switch (reader.a(OPTIONS)) {
                case 0:
                    if (reader.h() != l.b_2.NULL) {
                        label = reader.j();
                    } else {
                        reader.l();
                    }
                    break;
                case 1:
                    if (reader.h() != l.b_2.NULL) {
                        value = reader.o();
                        hasValue = true;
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
        StringBuilder error = null;
        if (label == null) {
            error = f.a.a.a_2.a(error, "label");
        }
        if (!hasValue) {
            error = f.a.a.a_2.a(error, "value");
        }
        if (error == null) {
            return new Fee(label, value);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(p writer, Fee fee) throws IOException {
        if (fee == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("label");
        writer.b(fee.getLabel());
        writer.a("value");
        writer.a(fee.getValue());
        writer.d();
    }
}

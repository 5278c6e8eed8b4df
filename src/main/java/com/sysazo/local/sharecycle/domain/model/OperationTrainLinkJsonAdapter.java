package com.sysazo.local.sharecycle.domain.model;

import com.c.a.l;
import com.c.a.p;

import java.io.IOException;

public final class OperationTrainLinkJsonAdapter extends f.a.a.b_2 {
    private static final l.a_2 OPTIONS = l.a_2.a("link", "direction", "section");

    public OperationTrainLinkJsonAdapter() {
        super("KotshiJsonAdapter(OperationTrainLink)");
    }

    public OperationTrainLink read(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (OperationTrainLink) reader.l();
        }
        String link = null;
        String direction = null;
        String section = null;
        StringBuilder builder = null;

        reader.e();
        while (reader.g()) {
            switch (reader.a(OPTIONS)) {
                case 0:
                    if (reader.h() != l.b_2.NULL) {
                        link = reader.j();
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                case 1:
                    if (reader.h() != l.b_2.NULL) {
                        direction = reader.j();
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                case 2:
                    if (reader.h() != l.b_2.NULL) {
                        section = reader.j();
                        continue;
                    } else {
                        reader.l();
                    }
                    break;
                default:
                    reader.i();
                    reader.p();
            }
        }
        reader.f();
        if (link == null) {
            builder = f.a.a.a_2.a(builder, "link");
        }
        if (direction == null) {
            builder = f.a.a.a_2.a(builder, "direction");
        }
        if (section == null) {
            builder = f.a.a.a_2.a(builder, "section");
        }

        if (builder != null) {
            throw new NullPointerException(builder.toString());
        }
        OperationTrainLink operationTrainLink_value = new OperationTrainLink(link, direction, section);
        return operationTrainLink_value;
    }

    public void write(p writer, OperationTrainLink value) throws IOException {
        if (value == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("link");
        writer.b(value.getLink());
        writer.a("direction");
        writer.b(value.getDirection());
        writer.a("section");
        writer.b(value.getSection());
        writer.d();
    }

    @Override
    public Object fromJson(l reader) throws IOException {
        return read(reader);
    }

    @Override
    public void toJson(p writer, Object value) throws IOException {
        write(writer, (OperationTrainLink) value);
    }
}

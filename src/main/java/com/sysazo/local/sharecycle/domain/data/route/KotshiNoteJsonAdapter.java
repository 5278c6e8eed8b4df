package com.sysazo.local.sharecycle.domain.data.route;

import com.c.a.l;
import com.c.a.p;

import f.a.a.b_2;

import java.io.IOException;

public final class KotshiNoteJsonAdapter extends b_2<Note> {
    private static final l.a_2 OPTIONS = l.a_2.a(new String[]{"url", "label"});

    public KotshiNoteJsonAdapter() {
        super("KotshiJsonAdapter(Note)");
    }

    @Override
    public final Note fromJson(l reader) throws IOException {
        if (reader.h() == l.b_2.NULL) {
            return (Note) reader.l();
        }
        reader.e();
        String url = null;
        String label = null;
        while (reader.g()) {
            int index = reader.a(OPTIONS);
            if (index == 0) {
                if (reader.h() != l.b_2.NULL) {
                    url = reader.j();
                } else {
                    reader.l();
                }
            } else if (index != 1) {
                // Unknown property: skip its name and value.
                reader.i();
                reader.p();
            } else if (reader.h() != l.b_2.NULL) {
                label = reader.j();
            } else {
                reader.l();
            }
        }
        reader.f();
        StringBuilder error = null;
        if (url == null) {
            error = f.a.a.a_2.a(error, "url");
        }
        if (label == null) {
            error = f.a.a.a_2.a(error, "label");
        }
        if (error == null) {
            return new Note(url, label);
        }
        throw new NullPointerException(error.toString());
    }

    @Override
    public final void toJson(p writer, Note note) throws IOException {
        if (note == null) {
            writer.e();
            return;
        }
        writer.c();
        writer.a("url");
        writer.b(note.getUrl());
        writer.a("label");
        writer.b(note.getLabel());
        writer.d();
    }
}

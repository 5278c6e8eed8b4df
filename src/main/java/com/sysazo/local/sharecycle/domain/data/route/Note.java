package com.sysazo.local.sharecycle.domain.data.route;

import c.c.b.i;

import org.jetbrains.annotations.NotNull;

public final class Note {

    @NotNull
    private final String url;

    @NotNull
    private final String label;

    public Note(@NotNull String url, @NotNull String label) {
        i.b(url, "url");
        i.b(label, "label");

        this.url = url;
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }

    @NotNull
    public final String getUrl() {
        return url;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Note) {
                Note note = (Note) o;
                if (i.a(url, note.url) && i.a(label, note.label)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }


    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = result * 31 + (label != null ? label.hashCode() : 0);
        return result;
    }


    public String toString() {
        return "Note(url=" + url + ", label=" + label + ")";
    }
}

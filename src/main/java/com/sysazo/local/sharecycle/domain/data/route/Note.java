/*
 * Pairs a url string with a label as an immutable value; the constructor rejects null for either,
 * and equals, hashCode and toString all use both fields.
 */
package com.sysazo.local.sharecycle.domain.data.route;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Note {

    @NotNull
    private final String url;

    @NotNull
    private final String label;

    public Note(@NotNull String url, @NotNull String label) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(label, "label");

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
                if (Intrinsics.areEqual(url, note.url) && Intrinsics.areEqual(label, note.label)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }


    /**
     * Example: url "a" and label "b" give 97 * 31 + 98 = 3105, while swapping the two strings
     * gives 98 * 31 + 97 = 3135, so field order matters.
     */
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = result * 31 + (label != null ? label.hashCode() : 0);
        return result;
    }


    public String toString() {
        return "Note(url=" + url + ", label=" + label + ")";
    }
}

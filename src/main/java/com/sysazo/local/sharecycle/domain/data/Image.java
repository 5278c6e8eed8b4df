/*
 * Pairs an image path with a caption and gives the pair value equality over both fields, with a
 * getter only for the path.
 */
package com.sysazo.local.sharecycle.domain.data;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Image implements Serializable {

    private String path;
    private String caption;

    public final String getPath() {
        return path;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Image)) return false;

        final Image image = (Image) obj;
        // Both fields take part, so two images with the same path but different captions are
        // unequal, and a null field equals only another null.
        return Intrinsics.areEqual(path, image.path)
                && Intrinsics.areEqual(caption, image.caption);
    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Image(path=" + path + ", caption=" + caption + ")";
    }

}

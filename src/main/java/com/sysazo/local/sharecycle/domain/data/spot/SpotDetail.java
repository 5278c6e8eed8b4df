/*
 * Holds a spot's text items and images together as one serializable value, with equality, hashing
 * and string form all built from the two lists.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.Image;
import com.sysazo.local.sharecycle.domain.data.TextItem;

import java.io.Serializable;
import java.util.List;

/**
 * スポットのテキストとイメージデータ
 */
public final class SpotDetail implements Serializable {

    /** テキスト */
    private final List<TextItem> texts;

    /** 画像 */
    private final List<Image> images;

    /**
     * Keeps the given lists as passed, without copying, so later changes to them show through this
     * object.
     */
    public SpotDetail(List<TextItem> texts, List<Image> images) {
        this.texts = texts;
        this.images = images;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<TextItem> getTexts() {
        return texts;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotDetail)) return false;

        SpotDetail that = (SpotDetail) other;
        // areEqual treats two null lists as equal and a null against a non-null list as unequal.
        if (!Intrinsics.areEqual(this.texts, that.texts)) return false;
        if (!Intrinsics.areEqual(this.images, that.images)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null list hashes as 0, so details that are equal also hash alike.
        int result = texts != null ? texts.hashCode() : 0;
        result = 31 * result + (images != null ? images.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // For two empty lists this gives "SpotDetail(texts=[], images=[])".
        return "SpotDetail(texts=" + texts + ", images=" + images + ')';
    }

}

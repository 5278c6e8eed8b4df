/*
 * Top-level Gson target for the annotation response, holding the language and three lists: note
 * groups, marks and decorations. Any list whose key is missing from the JSON stays null as set by
 * the constructor, so each getter's result needs a null check before iterating.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * アノテーション情報.<br>
 */
public class NTMapAnnotationRootData {

    // 表示言語.
    @SerializedName(value = "lang")
    private String mLang;

    // 標記情報.
    @SerializedName(value = "note")
    private List<NTMapAnnotationNoteGroup> mNoteList;

    // マーク情報.
    @SerializedName(value = "mark")
    private List<NTMapAnnotationMark> mMarkList;

    // 装飾情報.
    @SerializedName(value = "decoration")
    private List<NTMapAnnotationDecoration> mDecorationList;

    public NTMapAnnotationRootData() {
        mLang = null;
        mNoteList = null;
        mMarkList = null;
        mDecorationList = null;
    }

    public List<NTMapAnnotationDecoration> getDecorationList() {
        return mDecorationList;
    }

    public String getLang() {
        return mLang;
    }

    public List<NTMapAnnotationMark> getMarkList() {
        return mMarkList;
    }

    /**
     * Notes sit one level deeper than marks and decorations: each element is a group holding its
     * own note list.
     */
    public List<NTMapAnnotationNoteGroup> getNoteList() {
        return mNoteList;
    }
}

/*
 * Gson target for one element of the note array: a grouping ID plus the notes sharing it. Either
 * field is null when its key is absent from the JSON.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 標記グループ情報.<br>
 */
public class NTMapAnnotationNoteGroup {

    // ユニークID.
    @SerializedName(value = "grouping_id")
    private String mGroupingId;

    // 標記グループ.
    @SerializedName(value = "group")
    private List<NTMapAnnotationNote> mGroupList;

    public List<NTMapAnnotationNote> getGroupList() {
        return mGroupList;
    }

    public String getGroupingId() {
        return mGroupingId;
    }
}

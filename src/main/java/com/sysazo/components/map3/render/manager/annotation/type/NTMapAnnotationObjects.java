/*
 * Carries the three marker lists drawn for annotations: bitmap marks, marker-set notes and
 * shifted-point one-way markers. Each list is stored and returned by reference through plain
 * setters and getters.
 */
package com.sysazo.components.map3.render.manager.annotation.type;

import com.sysazo.components.map3.render.overlay.marker.BitmapMarker;
import com.sysazo.components.map3.render.overlay.marker.MarkerSet;
import com.sysazo.components.map3.render.overlay.marker.ShiftedPointMarker;

import java.util.List;

/**
 * アノテーションに描画されるデータのリスト情報
 */
public class NTMapAnnotationObjects {

    /**
     * Package-private, so same-package code can assign these lists directly; each stays null until
     * it is set.
     */
    List<BitmapMarker> mMarkList;

    List<MarkerSet> mNoteList;

    List<ShiftedPointMarker> mOneWayList;

    public List<BitmapMarker> getMarkList() {
        return mMarkList;
    }

    public List<MarkerSet> getNoteList() {
        return mNoteList;
    }

    public List<ShiftedPointMarker> getOneWayList() {
        return mOneWayList;
    }

    public void setMarkList(List<BitmapMarker> markList) {
        mMarkList = markList;
    }

    public void setNoteList(List<MarkerSet> noteList) {
        mNoteList = noteList;
    }

    public void setOneWayList(List<ShiftedPointMarker> oneWayList) {
        mOneWayList = oneWayList;
    }
}

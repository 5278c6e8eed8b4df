/*
 * Holds one GeoJSON figure's condition together with stroke segment groups keyed by line info, so
 * segments added for the same line accumulate in a single group. addSegment and destroy are
 * synchronized on the item, while the getters and setClickable are not. getLineInfoList and
 * getMultiSegment read the same map that addSegment fills. destroy releases every group and
 * empties the map but keeps the condition.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure.type;

import com.sysazo.components.map3.render.figure.GeoJsonFigureSegment;
import com.sysazo.components.map3.render.figure.StrokeSegmentGroup;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * GeoJson管理アイテム。
 */
public class NTGeoJsonFigureItem {

    /** GeoJson情報。 */
    private NTGeoJsonFigureCondition mCondition;

    /** ラインセグメントマップ。*/
    private Map<NTGeoJsonFigureLineInfo, StrokeSegmentGroup> mSegmentsMap;

    /**
     * コンストラクタ
     *
     * @param condition GeoJsonの設定情報
     */
    public NTGeoJsonFigureItem(NTGeoJsonFigureCondition condition) {
        mCondition = condition;
        // The map starts empty; groups are created only when addSegment sees a line info for the
        // first time.
        mSegmentsMap = new HashMap<>();
    }

    /**
     * ラインセグメントグループを追加する。
     *
     * @param lineInfo ラインセグメントに関連付けられたライン情報
     * @param segment  追加するセグメント
     */
    public synchronized void addSegment(NTGeoJsonFigureLineInfo lineInfo, GeoJsonFigureSegment segment) {
        // A null segment or null line info is ignored, so no null key and no empty group enters
        // the map.
        if (segment == null || lineInfo == null) {
            return;
        }
        // Keys are matched through NTGeoJsonFigureLineInfo's equals and hashCode, so two equal
        // line info objects share one group.
        if (mSegmentsMap.containsKey(lineInfo)) {
            final StrokeSegmentGroup segmentGroup = mSegmentsMap.get(lineInfo);
            segmentGroup.addSegment(segment);
        } else {
            // The first segment for a line info creates its group, so every group in the map holds
            // at least one segment when inserted.
            final StrokeSegmentGroup segmentGroup = new StrokeSegmentGroup();
            segmentGroup.addSegment(segment);
            mSegmentsMap.put(lineInfo, segmentGroup);
        }
    }

    /**
     * 削除処理を行う。
     */
    public synchronized void destroy() {
        // Each group is destroyed before the map is cleared, so its segments are released rather
        // than just dropped from the map.
        final Set<Map.Entry<NTGeoJsonFigureLineInfo, StrokeSegmentGroup>> entrySet = mSegmentsMap.entrySet();
        for (Map.Entry<NTGeoJsonFigureLineInfo, StrokeSegmentGroup> entry : entrySet) {
            final StrokeSegmentGroup multiSegment = entry.getValue();
            multiSegment.destroy();
        }
        mSegmentsMap.clear();
    }

    public NTGeoJsonFigureCondition getCondition() {
        return mCondition;
    }

    /**
     * ライン情報一覧を取得する。
     *
     * @return ライン情報一覧
     */
    public Set<NTGeoJsonFigureLineInfo> getLineInfoList() {
        // Returns the map's live key view, not a copy: it shows later additions, is empty after
        // destroy, and removing a key from it removes that group from the map.
        return mSegmentsMap.keySet();
    }

    /**
     * 指定したライン情報のセグメントグループを取得する。
     *
     * @param lineInfo ライン情報
     * @return ライン情報のセグメントグループ
     */
    public StrokeSegmentGroup getMultiSegment(NTGeoJsonFigureLineInfo lineInfo) {
        // Returns null for a line info that never received a segment, and for every line info
        // after destroy.
        return mSegmentsMap.get(lineInfo);
    }

    /**
     * 接触判定を更新する。
     * GeoJson自体のクリック属性も条件に含める。
     *
     * @param enabled 接触判定有効/無効
     */
    public void setClickable(boolean enabled) {
        for (StrokeSegmentGroup figureLineMultiSegment : mSegmentsMap.values()) {
            // The effective flag is the AND of the condition's clickable setting and the argument.
            // For example, a non-clickable condition with enabled true gives false for every
            // group. Groups added after this call are not updated.
            figureLineMultiSegment.setEnabled(getCondition().isClickable() && enabled);
        }
    }
}

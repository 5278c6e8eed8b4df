/*
 * Renders mesh cluster lines and handles taps on them. Segments are grouped by line info. draw
 * feeds the active line's segments into one reused batch, and handleTap picks the nearest point
 * among the tapped lines' segments that meet the tap area. Every method that reads or changes the
 * map or click state synchronizes on the renderer.
 */
package com.sysazo.components.map3.render.meshcluster;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterData;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * メッシュクラスターを地図にレンダリングする.
 * 単一のレンダラーで複数のメッシュクラスターを管理する.
 */
public class MeshClusterRenderer {

    /**
     * タップイベントのリスナー.
     * 以下を引数に持つ.<br>
     * <ul><li>メッシュクラスターデータ.</li>
     * <li>タップ座標</li></ul>
     */
    public interface OnMeshClusterClickListener {
        void onClickMeshCluster(NTMeshClusterData clusterData,
                                NTGeoLocation hitLocation);
    }

    /**
     * The lists may hold the same segment more than once, since addSegment does not check for
     * duplicates.
     */
    private Map<NTMeshClusterLineInfo, List<MeshClusterSegment>> segmentsByLine;
    private NTNvMultiSegment segmentBatch;
    private OnMeshClusterClickListener listener;

    private boolean clickable;

    public MeshClusterRenderer() {
        segmentBatch = new NTNvMultiSegment();
        segmentsByLine = new HashMap<>();
    }

    /**
     * Destroys every registered segment and the shared batch, and empties the map.
     */
    public synchronized void destroy() {
        for (Map.Entry<NTMeshClusterLineInfo, List<MeshClusterSegment>> entry : segmentsByLine.entrySet()) {
            for (MeshClusterSegment segment : entry.getValue()) {
                segment.destroy();
            }
        }

        segmentsByLine.clear();
        segmentBatch.destroy();
    }

    public void setListener(OnMeshClusterClickListener listener) {
        this.listener = listener;
    }

    /**
     * メッシュクラスター線を登録する.
     *
     * @param lineInfo メッシュクラスター線
     * @param segment  レンダリングに使用するセグメント
     */
    public synchronized void addSegment(NTMeshClusterLineInfo lineInfo, MeshClusterSegment segment) {
        // Null arguments are ignored, so the map never holds a null key or null segment.
        if (segment == null || lineInfo == null) {
            return;
        }

        if (segmentsByLine.containsKey(lineInfo)) {
            segmentsByLine.get(lineInfo).add(segment);
            return;
        }

        List<MeshClusterSegment> list = new ArrayList<>();
        list.add(segment);
        segmentsByLine.put(lineInfo, list);
    }

    /**
     * A null or unregistered activeLine draws nothing, because addSegment never stores a null key.
     */
    synchronized void draw(NTNvGLCamera camera, NTMeshClusterLineInfo activeLine, INTNvGLStrokePainter painter) {
        if (camera == null || painter == null) {
            return;
        }

        if (segmentsByLine.isEmpty() || !segmentsByLine.containsKey(activeLine)) {
            return;
        }

        // The batch is cleared first so segments left from an earlier call do not render with this
        // line.
        segmentBatch.clear();
        for (MeshClusterSegment segment : segmentsByLine.get(activeLine)) {
            segmentBatch.addSegment(segment);
        }
        segmentBatch.render(camera, painter);
    }

    public synchronized void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * メッシュクラスターに対するヒットテストを行う.
     *
     * @param hitLocation 画面タップ座標.
     * @param hitRect   タップ座標に相当する地図上の範囲.
     * @return 実行された場合 true.
     */
    synchronized boolean handleTap(List<NTMeshClusterLineInfo> activeLines,
                                   NTGeoLocation hitLocation,
                                   GeoBounds hitRect) {
        // When taps are disabled, false is returned and the listener is not called.
        if (!clickable || segmentsByLine.isEmpty()) {
            return false;
        }

        MeshClusterSegment hitSegment = null;
        NTGeoLocation hitPoint = null;
        // Starting at Integer.MAX_VALUE lets the first candidate win; the strict comparison below
        // keeps the earliest segment on ties.
        int hitDistance = Integer.MAX_VALUE;

        // One list is reused for all lines and cleared for each.
        List<MeshClusterSegment> possible = new LinkedList<>();
        for (NTMeshClusterLineInfo lineInfo : activeLines) {
            if (!segmentsByLine.containsKey(lineInfo)) {
                continue;
            }

            // タップ範囲と交差するセグメントを候補とする.
            possible.clear();
            for (MeshClusterSegment segment : segmentsByLine.get(lineInfo)) {
                if (segment.intersects(hitRect)) {
                    possible.add(segment);
                }
            }

            // Across all lines the closest point wins; e.g. candidates at distances 12 and 8 pick
            // the one at 8.
            for (MeshClusterSegment segment : possible) {
                NTGeoLocation tmp = segment.findNearestPoint(hitLocation);
                int distance = GeoCalculator.geodesicDistanceBetween(hitLocation, tmp);
                if (distance < hitDistance) {
                    hitSegment = segment;
                    hitPoint = tmp;
                    hitDistance = distance;
                }
            }
        }

        // False when no segment of an active line meets the tap area.
        if (hitSegment == null || hitPoint == null) {
            return false;
        }

        // True is returned for a hit even when no listener is set.
        if (listener != null) {
            listener.onClickMeshCluster(hitSegment.getData(), hitPoint);
        }
        return true;
    }
}

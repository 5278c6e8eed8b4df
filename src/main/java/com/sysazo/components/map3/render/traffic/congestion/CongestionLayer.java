/*
 * Draws congestion lines for each road class in a fixed stacking order and keeps what it drew, so
 * a tap can be matched to the nearest segment. Primary and secondary segment indexes supply, for
 * each road class, groups keyed by congestion level. Secondary groups are stroked with edge
 * painters and primary groups with main painters. Primary groups are recorded in groupsByRoadType
 * for hit testing only when their level had painters. Line width, for both drawing and hit
 * testing, is base plus step times the fractional part of the camera's tile zoom. Mutators,
 * drawing and hit testing are synchronized on the layer, so sources and painters can change
 * between frames.
 */
package com.sysazo.components.map3.render.traffic.congestion;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.CongestionLevel;
import com.sysazo.components.map3.common.MapScaleUtils.RoadClass;
import com.sysazo.components.map3.common.MapScaleUtils.RoadGrade;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * 渋滞線表示レイヤー
 */
public class CongestionLayer extends BaseLayer {

    private Context context;

    // 道路設定
    private RoadGrade roadMode;
    // 渋滞の表示道路種別リスト
    private List<RoadClass> roadTypes;
    /**
     * These are painters per congestion level, and a level missing from a map is skipped when
     * drawing. The main maps stroke primary groups and the edge maps stroke secondary groups. Each
     * setter replaces its whole map and leaves out null or empty lists.
     */
    private Map<CongestionLevel, List<INTNvGLStrokePainter>> normalMainPainters;
    private Map<CongestionLevel, List<INTNvGLStrokePainter>> expressMainPainters;
    private Map<CongestionLevel, List<INTNvGLStrokePainter>> normalEdgePainters;
    private Map<CongestionLevel, List<INTNvGLStrokePainter>> expressEdgePainters;
    /**
     * These are width parameters, where width = base + step × fractional zoom. For example, base 4
     * and step 2 at zoom 15.25 give 4 + 2 × 0.25 = 4.5.
     */
    private float normalScaleBase;
    private float normalScaleStep;
    private float expressScaleBase;
    private float expressScaleStep;

    /**
     * Because these are sets, adding an index that equals one already present does not make it
     * draw twice.
     */
    private final Set<CongestionSegmentIndex> primarySources;
    private final Set<CongestionSegmentIndex> secondarySources;

    /**
     * Insertion order is EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR, and handleTapAt
     * searches in that order. The lists are cleared at the start of each drawContent and refilled
     * by drawRoadType, so they reflect only the last frame drawn.
     */
    private final Map<RoadClass, List<CongestionSegmentGroup>> groupsByRoadType;

    /**
     * These are per-level scratch lists that drawRoadType fills and empties within one call; they
     * are empty between calls.
     */
    private List<CongestionSegmentGroup> jamPrimary;
    private List<CongestionSegmentGroup> congestedPrimary;
    private List<CongestionSegmentGroup> superCongestedPrimary;
    private List<CongestionSegmentGroup> jamSecondary;
    private List<CongestionSegmentGroup> congestedSecondary;
    private List<CongestionSegmentGroup> superCongestedSecondary;

    // タップマージン
    private int markerSizePx;

    /**
     * The renderer's camera is copied into this layer-owned camera at each draw. Hit testing uses
     * this copy, so taps are matched against the view of the last drawn frame.
     */
    private NTNvCamera camera;


    public CongestionLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);

        this.context = context;

        normalMainPainters = new HashMap<>();
        expressMainPainters = new HashMap<>();
        normalEdgePainters = new HashMap<>();
        expressEdgePainters = new HashMap<>();
        roadTypes = new ArrayList<>();

        primarySources = new HashSet<>();
        secondarySources = new HashSet<>();
        groupsByRoadType = new LinkedHashMap<>();
        groupsByRoadType.put(RoadClass.EXPRESS, new ArrayList<>());
        groupsByRoadType.put(RoadClass.NATIONAL, new ArrayList<>());
        groupsByRoadType.put(RoadClass.MAJOR_LOCAL, new ArrayList<>());
        groupsByRoadType.put(RoadClass.PREFECTURE, new ArrayList<>());
        groupsByRoadType.put(RoadClass.MINOR, new ArrayList<>());

        jamPrimary = new ArrayList<>();
        congestedPrimary = new ArrayList<>();
        superCongestedPrimary = new ArrayList<>();
        jamSecondary = new ArrayList<>();
        congestedSecondary = new ArrayList<>();
        superCongestedSecondary = new ArrayList<>();

        markerSizePx = (int)(28.f * context.getResources().getDisplayMetrics().density);

        camera = new NTNvCamera();
    }

    private void updateCamera(RenderDataSource dataSource) {
        camera.set(dataSource.getRenderer());
    }

    /**
     * 指定位置の渋滞データをヒットテストします
     * @param pos ワールド座標
     * @return ヒットテストの結果、何かがタップされればtrue
     */
    private boolean handleTapAt(NTGeoLocation pos) {
        // This out-parameter receives each group's intersection. The best one is copied into
        // minIntersect because the next group's hitTest overwrites it.
        PointF intersect = new PointF();
        RectF touchRect = buildTapRect(pos);

        PointF posInGround = camera.worldToGround(pos.getLatitudeMillSec(), pos.getLongitudeMillSec());

        // The fractional zoom matches the width used when drawing, so the hit band equals the
        // drawn line. For example, zoom 14.6 gives 0.6.
        float fraction = camera.getTileZoomLevel() - (int)camera.getTileZoomLevel();

        CongestionSegment result = null;
        float minDist2 = Float.MAX_VALUE;
        PointF minIntersect = null;
        // 道路種別の順に探索し、ヒットした時点で後続の種別はサーチしない
        for(Map.Entry<RoadClass, List<CongestionSegmentGroup>> e : groupsByRoadType.entrySet()) {
            // Expressways use the express widths and every other class uses the normal widths, as
            // in drawRoadType.
            float lineWidthBase = e.getKey() == RoadClass.EXPRESS ? expressScaleBase : normalScaleBase;
            float lineWidthStep = e.getKey() == RoadClass.EXPRESS ? expressScaleStep : normalScaleStep;
            float lineWidth = lineWidthBase + lineWidthStep * fraction;
            // 描画した種別と同じ順で渋滞データを探索
            for(CongestionSegmentGroup g : e.getValue()) {
                // Visibility is set outside this layer; a hidden group is never hit, even though
                // drawGroup still draws it.
                if (!g.isVisible()) {
                    continue;
                }
                CongestionSegment cur = g.hitTest(camera, touchRect, lineWidth, intersect);
                if (cur == null) continue;
                // 最近傍のものを取得する
                float dx = posInGround.x - intersect.x;
                float dy = posInGround.y - intersect.y;
                // The squared distance keeps the nearest-first ordering without taking a square
                // root.
                float d2 = dx * dx + dy * dy;
                if (d2 < minDist2) {
                    minDist2 = d2;
                    result = cur;
                    minIntersect = new PointF(intersect.x, intersect.y);
                }
            }
            // The search stops at the first road class with any hit, so a nearer segment in a
            // later class is ignored.
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            return false;
        } else if (minIntersect != null){
            // The intersection is truncated to integer ground coordinates, converted back to world
            // coordinates and passed to the winning segment's listener.
            result.onClick(camera.groundToWorld((int)minIntersect.x, (int)minIntersect.y));
        }
        return true;
    }

    /**
     * Each painter strokes all groups before the next painter starts. Returns false when painters
     * are null or empty or groups is empty, and drawRoadType uses that to decide whether the
     * groups become tappable.
     */
    private boolean drawGroup(NvGLCamera camera, List<CongestionSegmentGroup> groups,
                                List<INTNvGLStrokePainter> painters, float edgeWidth) {
        if (painters == null || painters.isEmpty() || groups.isEmpty()) {
            return false;
        }
        for(INTNvGLStrokePainter painter : painters) {
            for (CongestionSegmentGroup group : groups) {
                if (group != null) {
                    group.drawSegments(camera, painter, edgeWidth);
                }
            }
        }
        return true;
    }

    /**
     * タッチ位置を中心としたタッチ判定を行う固定サイズ矩形を設定
     * @param point タッチ位置
     * @return タッチ判定用矩形
     */
    private RectF buildTapRect(NTGeoLocation point) {
        // The pixel tap size is converted to degrees for this latitude, zoom and tile size, then
        // half of it is spanned each way in latitude and longitude around the point.
        double degreesPerPx = GeoUtils.getDegreesPerPixel(point, camera.getTileZoomLevel(), camera.getTileSize());
        double degreesHalf = markerSizePx * degreesPerPx / 2.0;
        NTGeoLocation topLeft = new NTGeoLocation(point.getLatitude() - degreesHalf, point.getLongitude() - degreesHalf);
        NTGeoLocation bottomRight = new NTGeoLocation(point.getLatitude() + degreesHalf, point.getLongitude() + degreesHalf);
        PointF ptTL = camera.worldToGround(topLeft);
        PointF ptBR = camera.worldToGround(bottomRight);
        // The corners are ordered with min and max, so the rectangle is well formed whichever way
        // the ground axes run.
        return new RectF(Math.min(ptTL.x, ptBR.x), Math.min(ptTL.y, ptBR.y), Math.max(ptTL.x, ptBR.x), Math.max(ptTL.y, ptBR.y));
    }

    @Override
    public void initialize() {
    }

    /**
     * @param normalBase 一般道の太さ(base)
     * @param normalStep 一般道の太さ(step)
     * @param expressBase 幹線の太さ(base)
     * @param expressStep 幹線の太さ(step)
     */
    public void setScales(float normalBase, float normalStep, float expressBase, float expressStep) {
        normalScaleBase = normalBase;
        normalScaleStep = normalStep;
        expressScaleBase = expressBase;
        expressScaleStep = expressStep;
    }

    /**
     * @param mode 表示モード
     */
    public synchronized void setRoadMode(RoadGrade mode) {
        roadMode = mode;
    }

    public synchronized void addPrimarySource(CongestionSegmentIndex source) {
        // A null source is ignored rather than stored in the set.
        if (source == null) {
            return;
        }
        primarySources.add(source);
    }

    public synchronized void drawRoadType(NvGLCamera camera, RoadClass roadType) {
        // A class absent from the list given to setRoadTypes is neither drawn nor made tappable.
        // The list starts empty, so nothing draws until it is set.
        if (!roadTypes.contains(roadType)) {
            return;
        }
        for(CongestionSegmentIndex i : primarySources) {
            // Each index contributes its group for every level it has, and a missing level adds
            // nothing.
            Map<CongestionLevel, CongestionSegmentGroup> groups = i.getGroups(roadType);
            if (groups.containsKey(CongestionLevel.SUPER_CONGESTION)) {
                superCongestedPrimary.add(groups.get(CongestionLevel.SUPER_CONGESTION));
            }
            if (groups.containsKey(CongestionLevel.CONGESTION)) {
                congestedPrimary.add(groups.get(CongestionLevel.CONGESTION));
            }
            if (groups.containsKey(CongestionLevel.JAM)) {
                jamPrimary.add(groups.get(CongestionLevel.JAM));
            }
        }
        for(CongestionSegmentIndex i : secondarySources) {
            Map<CongestionLevel, CongestionSegmentGroup> groups = i.getGroups(roadType);
            if (groups.containsKey(CongestionLevel.SUPER_CONGESTION)) {
                superCongestedSecondary.add(groups.get(CongestionLevel.SUPER_CONGESTION));
            }
            if (groups.containsKey(CongestionLevel.CONGESTION)) {
                congestedSecondary.add(groups.get(CongestionLevel.CONGESTION));
            }
            if (groups.containsKey(CongestionLevel.JAM)) {
                jamSecondary.add(groups.get(CongestionLevel.JAM));
            }
        }

        float fraction = camera.getTileZoomLevel() - (int)camera.getTileZoomLevel();

        Map<CongestionLevel, List<INTNvGLStrokePainter>> mainPainters;
        Map<CongestionLevel, List<INTNvGLStrokePainter>> edgePainters;
        float scaleBase, scaleStep;
        if (roadType == RoadClass.EXPRESS) {
            mainPainters = expressMainPainters;
            edgePainters = expressEdgePainters;
            scaleBase = expressScaleBase;
            scaleStep = expressScaleStep;
        } else {
            mainPainters = normalMainPainters;
            edgePainters = normalEdgePainters;
            scaleBase = normalScaleBase;
            scaleStep = normalScaleStep;
        }
        // Example: normal base 3, step 1 at zoom 12.5 gives 3 + 1 × 0.5 = 3.5.
        float lineWidth = scaleBase + scaleStep * fraction;

        // This order fixes the stacking: secondary jam, then primary jam, then secondary
        // congestion and super-congestion, and last primary congestion and super-congestion. Only
        // the primary calls that returned true add their groups for hit testing.
        drawGroup(camera, jamSecondary, edgePainters.get(CongestionLevel.JAM), lineWidth);
        if (drawGroup(camera, jamPrimary, mainPainters.get(CongestionLevel.JAM), lineWidth)) {
            groupsByRoadType.get(roadType).addAll(jamPrimary);
        }
        drawGroup(camera, congestedSecondary, edgePainters.get(CongestionLevel.CONGESTION), lineWidth);
        drawGroup(camera, superCongestedSecondary, edgePainters.get(CongestionLevel.SUPER_CONGESTION), lineWidth);
        if (drawGroup(camera, congestedPrimary, mainPainters.get(CongestionLevel.CONGESTION), lineWidth)) {
            groupsByRoadType.get(roadType).addAll(congestedPrimary);
        }
        if (drawGroup(camera, superCongestedPrimary, mainPainters.get(CongestionLevel.SUPER_CONGESTION), lineWidth)) {
            groupsByRoadType.get(roadType).addAll(superCongestedPrimary);
        }
        // Emptying the scratch lists stops one class's groups from carrying into the next call.
        superCongestedPrimary.clear();
        congestedPrimary.clear();
        jamPrimary.clear();
        superCongestedSecondary.clear();
        congestedSecondary.clear();
        jamSecondary.clear();
    }

    /**
     * 表示対象の道路種別を設定します
     * @param types 表示対象の道路種別のリスト
     */
    public synchronized void setRoadTypes(List<RoadClass> types) {
        // The list is copied, so later changes to the caller's list do not change which classes
        // draw.
        roadTypes = new ArrayList<>(types);
    }

    /**
     * Replaces every normal-road main painter; a level given null or an empty list is dropped, so
     * its primary groups are neither drawn nor tappable.
     */
    public synchronized void setNormalMainPainters(List<INTNvGLStrokePainter> superCongested, List<INTNvGLStrokePainter> congested, List<INTNvGLStrokePainter> jammed) {
        normalMainPainters.clear();
        if (superCongested != null && !superCongested.isEmpty()) {
            normalMainPainters.put(CongestionLevel.SUPER_CONGESTION, superCongested);
        }
        if (congested != null && !congested.isEmpty()) {
            normalMainPainters.put(CongestionLevel.CONGESTION, congested);
        }
        if (jammed != null && !jammed.isEmpty()) {
            normalMainPainters.put(CongestionLevel.JAM, jammed);
        }
    }

    @Override
    public void prepare(GL11 dc) {
    }

    @Override
    public void release() {
        // The layer's camera is destroyed here, and hit testing depends on it.
        camera.destroy();
    }

    public synchronized void removePrimarySource(CongestionSegmentIndex source) {
        if (source == null) {
            return;
        }
        primarySources.remove(source);
    }

    /**
     * The same replacement rules apply to expressway main painters.
     */
    public synchronized void setExpressMainPainters(List<INTNvGLStrokePainter> superCongested, List<INTNvGLStrokePainter> congested, List<INTNvGLStrokePainter> jammed) {
        expressMainPainters.clear();
        if (superCongested != null && !superCongested.isEmpty()) {
            expressMainPainters.put(CongestionLevel.SUPER_CONGESTION, superCongested);
        }
        if (congested != null && !congested.isEmpty()) {
            expressMainPainters.put(CongestionLevel.CONGESTION, congested);
        }
        if (jammed != null && !jammed.isEmpty()) {
            expressMainPainters.put(CongestionLevel.JAM, jammed);
        }
    }

    @Override
    protected synchronized void drawContent(GL11 dc, RenderDataSource dataSource) {
        updateCamera(dataSource);
        for(Map.Entry<RoadClass, List<CongestionSegmentGroup>> e : groupsByRoadType.entrySet()) {
            // Clearing first means hit testing sees only groups recorded during this frame.
            e.getValue().clear();
        }
        NvGLCamera camera = dataSource.getRenderer();
        camera.setProjectionPerspective();
        // A null road mode draws all five classes. ORDINARY draws the four non-express classes
        // from minor upward. EXPRESS draws only expressways, which come last and so are painted
        // after the others.
        if (roadMode == null || roadMode == RoadGrade.ORDINARY) {
            drawRoadType(camera, RoadClass.MINOR);
            drawRoadType(camera, RoadClass.PREFECTURE);
            drawRoadType(camera, RoadClass.MAJOR_LOCAL);
            drawRoadType(camera, RoadClass.NATIONAL);
        }
        if (roadMode == null || roadMode == RoadGrade.EXPRESS) {
            drawRoadType(camera, RoadClass.EXPRESS);
        }
    }

    @Override
    protected synchronized boolean hitTestContent(TouchState touchState) {
        // A hidden layer, any action other than touch-up, and a touch inside the camera's sky
        // rectangle all report no hit.
        if (!isVisible2()) {
            return false;
        }
        if (touchState.getAction() != TouchState.TouchEventAction.TOUCH_UP) {
            return false;
        }
        if (camera.getSkyRect().contains(touchState.getSource().x, touchState.getSource().y)) {
            return false;
        }
        return touchState.getAction() == TouchState.TouchEventAction.TOUCH_UP
                && handleTapAt(camera.clientToWorld(touchState.getSource().x, touchState.getSource().y));
    }

    /**
     * A null source is ignored.
     */
    public synchronized void addSecondarySource(CongestionSegmentIndex source) {
        if (source == null) {
            return;
        }
        secondarySources.add(source);
    }

    /**
     * Replaces every normal-road edge painter; a level given null or an empty list is dropped, so
     * secondary groups of that level are not drawn.
     */
    public synchronized void setNormalEdgePainters(List<INTNvGLStrokePainter> superCongested, List<INTNvGLStrokePainter> congested, List<INTNvGLStrokePainter> jammed) {
        normalEdgePainters.clear();
        if (superCongested != null && !superCongested.isEmpty()) {
            normalEdgePainters.put(CongestionLevel.SUPER_CONGESTION, superCongested);
        }
        if (congested != null && !congested.isEmpty()) {
            normalEdgePainters.put(CongestionLevel.CONGESTION, congested);
        }
        if (jammed != null && !jammed.isEmpty()) {
            normalEdgePainters.put(CongestionLevel.JAM, jammed);
        }
    }

    public synchronized void removeSecondarySource(CongestionSegmentIndex source) {
        if (source == null) {
            return;
        }
        secondarySources.remove(source);
    }

    /**
     * The same replacement rules apply to expressway edge painters.
     */
    public synchronized void setExpressEdgePainters(List<INTNvGLStrokePainter> superCongested, List<INTNvGLStrokePainter> congested, List<INTNvGLStrokePainter> jammed) {
        expressEdgePainters.clear();
        if (superCongested != null && !superCongested.isEmpty()) {
            expressEdgePainters.put(CongestionLevel.SUPER_CONGESTION, superCongested);
        }
        if (congested != null && !congested.isEmpty()) {
            expressEdgePainters.put(CongestionLevel.CONGESTION, congested);
        }
        if (jammed != null && !jammed.isEmpty()) {
            expressEdgePainters.put(CongestionLevel.JAM, jammed);
        }
    }
}

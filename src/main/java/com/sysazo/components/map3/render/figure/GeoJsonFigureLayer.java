/*
 * Draws the stroke styles of registered GeoJSON figure items in priority order and resolves taps
 * to the nearest drawn segment. addItem records the item and creates one StrokeStyleCache per new
 * line info. Each drawContent pass copies the visible line infos, sorts them, gathers every item's
 * segment group for each one, and draws the groups with that cache's painters. Groups that were
 * drawn go into drawnSegments, which hitTestContent later searches, so tap results follow the last
 * frame drawn. Line infos that no longer yield any segment are dropped from the cache during
 * drawing, and their painters are destroyed.
 */
package com.sysazo.components.map3.render.figure;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.components.map3.render.manager.geojsonfigure.type.NTGeoJsonFigureItem;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * GeoJsonFigureを表示するためのレイヤ。
 */
public class GeoJsonFigureLayer extends BaseLayer {

    private Context context;

    private final Set<NTGeoJsonFigureItem> figures;

    /**
     * One painter cache per line info, keyed by the line info itself; LinkedHashMap keeps
     * insertion order for the key copy taken each frame before sorting.
     */
    private final Map<NTGeoJsonFigureLineInfo, StrokeStyleCache> strokeCaches;

    /**
     * Scratch lists reused every frame: visibleLineInfos holds the sorted visible keys,
     * lineSegments the groups for the line info being drawn, and drawnSegments every group
     * actually drawn this frame, for later hit tests.
     */
    private final List<NTGeoJsonFigureLineInfo> visibleLineInfos;
    private final List<StrokeSegmentGroup> lineSegments;
    private final List<StrokeSegmentGroup> drawnSegments;
    private NTNvCamera camera;

    /**
     * Tap tolerance in pixels, from 28 density-independent units; at density 2.0 this is 56 px.
     */
    private int touchRadiusPx;

    @Override
    public void prepare(GL11 gl) {
    }

    public GeoJsonFigureLayer(Context context, RenderDataSource renderDataSource) {
        super(renderDataSource);
        this.context = context;

        figures = new HashSet<NTGeoJsonFigureItem>();
        strokeCaches = new LinkedHashMap<NTGeoJsonFigureLineInfo, StrokeStyleCache>();

        visibleLineInfos = new ArrayList<NTGeoJsonFigureLineInfo>();
        lineSegments = new ArrayList<StrokeSegmentGroup>();
        drawnSegments = new ArrayList<StrokeSegmentGroup>();

        float displayDensity = context.getResources().getDisplayMetrics().density;
        touchRadiusPx = (int) (28 * displayDensity);

        camera = new NTNvCamera();
    }

    /**
     * Orders by ascending priority, so lower priorities are drawn first and higher ones are
     * painted over them.
     */
    private final Comparator<NTGeoJsonFigureLineInfo> PRIORITY_COMPARATOR = new Comparator<NTGeoJsonFigureLineInfo>() {
        @Override
        public int compare(NTGeoJsonFigureLineInfo lhs, NTGeoJsonFigureLineInfo rhs) {
            return lhs.getPriority() - rhs.getPriority();
        }
    };

    /**
     * レイヤを初期化する.
     */
    @Override
    public synchronized void initialize() {
        // Calls onUnload on every painter but keeps the cache entries, unlike release, which
        // destroys the painters.
        for (StrokeStyleCache s : strokeCaches.values()) {
            s.unload();
        }
    }

    /**
     * レイヤのリソースを解放する
     */
    @Override
    public void release() {
        // No GL instance is available here, so null is passed down to each painter's destroy.
        for (StrokeStyleCache s : strokeCaches.values()) {
            s.destroy(null);
        }

        camera.destroy();
    }

    /**
     * 対象のItemの描画にで利用するカメラを設定します.
     */
    private void updateCamera(RenderDataSource source) {
        camera.set(source.getRenderer());
    }

    /**
     * GeoJsonItemの追加を行う.
     *
     * @param item 追加するGeoJsonItem
     */
    public synchronized void addItem(NTGeoJsonFigureItem item) {
        figures.add(item);
        for (final NTGeoJsonFigureLineInfo i : item.getLineInfoList()) {
            // Line infos shared by several items get one cache. An existing entry is left as it is
            // even if its style changed, because drawContent rebuilds it on a tag mismatch.
            if (!strokeCaches.containsKey(i)) {
                final StrokeStyleCache cache = StrokeStyleCache.create(i);
                strokeCaches.put(i, cache);
            }
        }
    }

    /**
     * GeoJsonItemの除去を行う.
     *
     * @param item 除去するGeoJsonItem
     */
    public synchronized void removeItem(NTGeoJsonFigureItem item) {
        // Only the item is dropped; its line infos' caches stay until drawContent finds no item
        // producing segments for them and removes them.
        figures.remove(item);
    }

    /**
     * GeoJsonの描画
     */
    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource source) {
        updateCamera(source);
        NvGLCamera glCamera = source.getRenderer();
        glCamera.setProjectionPerspective();

        // The projection is already set before this return; with nothing registered, no drawing
        // happens and drawnSegments is not refreshed.
        if (figures.isEmpty() && strokeCaches.isEmpty()) {
            return;
        }

        // Working on a copy of the keys lets the loop below remove entries from strokeCaches
        // without disturbing the iteration.
        visibleLineInfos.clear();
        visibleLineInfos.addAll(strokeCaches.keySet());
        drawnSegments.clear();
        Iterator<NTGeoJsonFigureLineInfo> it = visibleLineInfos.iterator();
        while (it.hasNext()) {
            if (!it.next().isVisible()) {
                it.remove();
            }
        }
        // 優先度による比較結果が一貫しない場合,Javaではソート中に例外を投げる
        // 以下で例外時にソートを中断することでクラッシュを回避
        try {
            Collections.sort(visibleLineInfos, PRIORITY_COMPARATOR);
        } catch (IllegalArgumentException e) {
        }
        for (NTGeoJsonFigureLineInfo l : visibleLineInfos) {
            lineSegments.clear();
            for (NTGeoJsonFigureItem a : figures) {
                // Items that return null for this line info contribute nothing to it.
                StrokeSegmentGroup ls = a.getMultiSegment(l);
                if (ls != null) {
                    lineSegments.add(ls);
                }
            }
            if (lineSegments.isEmpty()) {
                // 描画するセグメントが無くなった場合はキャッシュから除去する
                StrokeStyleCache s = strokeCaches.remove(l);
                for (INTNvGLStrokePainter p : s.getPainters()) {
                    p.destroy(gl);
                }
            } else {
                StrokeStyleCache cache = strokeCaches.get(l);
                // A changed style tag means the painters no longer match the line info, so they
                // are destroyed and rebuilt before drawing.
                if (!cache.getTag().equals(l.getStrokeStyleTag())) {
                    cache.destroy(gl);
                    cache = StrokeStyleCache.create(l);
                    strokeCaches.put(l, cache);
                }
                // Groups count as drawn only when the cache has at least one painter, so lines
                // that were not painted can't be tapped.
                if (drawSegments(glCamera, lineSegments, cache.getPainters())) {
                    drawnSegments.addAll(lineSegments);
                }
            }
            lineSegments.clear();
        }
    }

    @Override
    protected synchronized boolean hitTestContent(TouchState touchState) {
        // Taps are handled only while the layer is visible and only on touch-up.
        if (!isVisible2()) {
            return false;
        }

        if (touchState.getAction() != TouchState.TouchEventAction.TOUCH_UP) {
            return false;
        }

        // 天球上のタッチは対象外
        if (camera.getSkyRect().contains(touchState.getSource().x, touchState.getSource().y)) {
            return false;
        }

        // The touch point becomes a world location through the camera that drawContent last set.
        return touchState.getAction() == TouchState.TouchEventAction.TOUCH_UP
                && handleTap(camera.clientToWorld(touchState.getSource().x, touchState.getSource().y));
    }

    /**
     * 指定したポイントにヒットするものがあればタップ処理を実行します.
     *
     * @param tapPoint タップした地点
     * @return true:ヒットするセグメントがあった
     */
    private boolean handleTap(NTGeoLocation tapPoint) {

        GeoJsonFigureSegment topSegment = null;
        PointF touchPoint = null;
        PointF intersection = new PointF();
        RectF touchRect = createTouchRect(tapPoint);
        // Holds the smallest squared ground distance so far; comparing squares skips the square
        // root and keeps the same order.
        float distanceMin = Float.MAX_VALUE;

        // The tap is put into ground coordinates so it can be compared with the intersection
        // points that hitTest writes.
        PointF tappedPoint = camera.worldToGround(tapPoint.getLatitudeMillSec(), tapPoint.getLongitudeMillSec());
        for (StrokeSegmentGroup s : drawnSegments) {
            if (!s.isEnabled()) {
                continue;
            }

            // A touch radius of 0 leaves touchRect alone to decide a hit; on a hit, intersection
            // receives the ground point that was found.
            GeoJsonFigureSegment c = s.hitTest(camera, touchRect, 0, intersection);
            if (c == null) {
                continue;
            }

            float dx = tappedPoint.x - intersection.x;
            float dy = tappedPoint.y - intersection.y;
            float d2 = dx * dx + dy * dy;
            // Strict less-than keeps the group found first when two hits are equally close.
            if (d2 < distanceMin) {
                distanceMin = d2;
                topSegment = c;
                // intersection は次の判定で上書きされるため複製して保持する
                touchPoint = new PointF(intersection.x, intersection.y);
            }
        }

        if (topSegment == null) {
            return false;
        }

        if (touchPoint != null) {
            // The stored ground point is truncated to ints before it is turned back into a world
            // location for the listener.
            topSegment.onClick(camera.groundToWorld((int) touchPoint.x, (int) touchPoint.y));
        }
        return true;
    }

    /**
     * 指定したセグメントを利用して描画を行う
     *
     * @param renderer 描画に利用するカメラ
     * @param list     描画対象のセグメント
     * @param painter  利用するペインタ
     * @return true:描画を行った
     */
    private boolean drawSegments(NvGLCamera renderer, List<StrokeSegmentGroup> list, List<INTNvGLStrokePainter> painter) {
        // Returns false without drawing when there is no painter or no group, and the caller then
        // leaves these groups out of the tap list.
        if (painter == null || painter.isEmpty()) {
            return false;
        }

        if (list.isEmpty()) {
            return false;
        }

        // Painters form the outer loop, so each painter draws over every group before the next
        // painter starts, layering whole strokes rather than one group at a time.
        for (INTNvGLStrokePainter p : painter) {
            for (StrokeSegmentGroup s : list) {
                s.render(renderer, p);
            }
        }
        return true;
    }

    /**
     * 近接判定に利用する矩形を生成します.
     *
     * @param location 判定の中心となる地点
     * @return 地表座標系での判定用矩形
     */
    private RectF createTouchRect(NTGeoLocation location) {
        // The half-width in degrees is half of touchRadiusPx converted at this zoom. For example,
        // 56 px at 0.0001 degrees per pixel gives 0.0028 degrees each way, a box 0.0056 degrees
        // wide.
        double degPerPixel = GeoUtils.getDegreesPerPixel(location, camera.getTileZoomLevel(), camera.getTileSize());
        double deg = (touchRadiusPx * degPerPixel) / 2.0;
        NTGeoLocation leftBottom = new NTGeoLocation(location.getLatitude() - deg, location.getLongitude() - deg);
        NTGeoLocation rightTop = new NTGeoLocation(location.getLatitude() + deg, location.getLongitude() + deg);

        PointF lb = camera.worldToGround(leftBottom);
        PointF rt = camera.worldToGround(rightTop);

        // Min and max give a well-formed rectangle whichever way the ground axes run relative to
        // latitude and longitude.
        RectF touchRect = new RectF(Math.min(lb.x, rt.x), Math.min(lb.y, rt.y), Math.max(lb.x, rt.x), Math.max(lb.y, rt.y));

        return touchRect;
    }
}

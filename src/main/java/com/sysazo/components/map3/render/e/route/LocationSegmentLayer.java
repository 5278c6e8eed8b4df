/*
 * Draws a list of route segments once per stroke painter. On a touch-up, it picks the segment
 * nearest to the touch and reports its key and rect to a PolygonRectListener. Each frame,
 * drawContent copies the renderer's camera into a private NTNvCamera, which hit testing then uses
 * to convert the touch to a world location and to size a search box. The segment and painter lists
 * change only under the layer's lock, the same lock that drawing and hit testing hold, so a frame
 * or a hit test always sees a stable list.
 */
package com.sysazo.components.map3.render.e.route;

import android.content.Context;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 経路セグメントをもとに経路の選択を行うマップのレイヤーです.
 */
public class LocationSegmentLayer extends BaseLayer {

    private static final float TOUCH_POINT_RADIUS = 28.0F;

    private Context context;
    private NTNvCamera camera;

    private NTNvMultiSegment multiSegment;
    private List<LocationSegment> segments;
    private List<INTNvGLStrokePainter> strokePainters;

    private int touchRadius;
    private MapControllerWrapper.PolygonRectListener listener;

    public LocationSegmentLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        this.context = context;

        // Touch tolerance in pixels is 28 dp times the density, truncated, so 56 at density 2.0.
        touchRadius = (int) (TOUCH_POINT_RADIUS * context.getResources().getDisplayMetrics().density);
        camera = new NTNvCamera();
        multiSegment = new NTNvMultiSegment();
        segments = new ArrayList<>();
        strokePainters = new ArrayList<>();
    }

    @Override
    public synchronized void initialize() {
    }

    /**
     * Duplicates are allowed, and a segment added twice is drawn twice; removeSegment drops one
     * occurrence at a time.
     */
    public synchronized void addSegment(LocationSegment segmentList) {
        segments.add(segmentList);
    }

    public synchronized void setStrokePainters(List<INTNvGLStrokePainter> painters) {
        strokePainters.clear();
        strokePainters.addAll(painters);
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
        camera.destroy();
    }

    public synchronized void removeSegment(LocationSegment buffer) {
        segments.remove(buffer);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        // The camera copy is refreshed before the empty check, so it follows the view even when
        // nothing is drawn.
        camera.set(dataSource.getRenderer());
        dataSource.getRenderer().setProjectionPerspective();

        if (segments.isEmpty()) {
            return;
        }

        for (INTNvGLStrokePainter painter : strokePainters) {
            // The shared multi-segment is refilled for every painter. With 2 painters and 3
            // segments, it is rendered twice over the same 3 segments, with painters applied in
            // list order.
            multiSegment.clear();
            for (LocationSegment segment : segments) {
                multiSegment.addSegment(segment);
            }
            multiSegment.render(dataSource.getRenderer(), painter);
        }
        // Emptied after the last pass, so it holds no segments between frames.
        multiSegment.clear();
    }

    @Override
    protected synchronized boolean hitTestContent(TouchState touchState) {
        if (listener == null) {
            return false;
        }

        if (segments.isEmpty()) {
            return false;
        }

        if (touchState.getAction() != TouchState.TouchEventAction.TOUCH_UP) {
            return false;
        }

        // Touches inside the camera's sky rectangle are not hit tested.
        if (camera.getSkyRect().contains(touchState.getSource().x, touchState.getSource().y)) {
            return false;
        }

        if (touchState.getAction() == TouchState.TouchEventAction.TOUCH_UP) {
            // タッチ座標から中心座標を取得
            NTGeoLocation touchLoc = camera.clientToWorld(touchState.getSource().x, touchState.getSource().y);
            // タッチ座標から検索領域の大きさを算出
            GeoBounds searchRect = createSearchRect(touchLoc);
            // 選択
            if (selectNearestSegment(touchLoc, searchRect)) {
                return true;
            }
        }
        return false;
    }

    private GeoBounds createSearchRect(NTGeoLocation touchLoc) {
        // The box size is degrees per pixel at the touch point, for the current zoom and tile
        // size, times touchRadius. With 56 px and 0.00001 degrees per pixel, radiusDegree is
        // 0.00056 and the box reaches 0.00028 on each side of the touch.
        double degreesPerPixel = GeoUtils.getDegreesPerPixel(touchLoc, camera.getTileZoomLevel(), camera.getTileSize());
        double radiusDegree = degreesPerPixel * touchRadius;
        double radiusDegreeHalf = radiusDegree / 2;
        NTGeoLocation northWest = new NTGeoLocation(touchLoc.getLatitude() - radiusDegreeHalf, touchLoc.getLongitude() - radiusDegreeHalf);
        NTGeoLocation southEast = new NTGeoLocation(touchLoc.getLatitude() + radiusDegreeHalf, touchLoc.getLongitude() + radiusDegreeHalf);
        return new GeoBounds(northWest, southEast);
    }

    private boolean selectNearestSegment(NTGeoLocation touchLoc, GeoBounds searchRect) {
        LocationSegment nearest = null;
        // Distances are integers from geodesicDistanceBetween, and the strict less-than keeps the
        // earlier segment when two are equally near.
        int min = Integer.MAX_VALUE;
        NTGeoLocation nearestTouchLoc = null;
        for (LocationSegment segment : segments) {
            // セグメントと矩形が重なる場合のみ処理
            if (!segment.intersects(searchRect)) {
                continue;
            }
            NTGeoLocation segmentTouchLoc = segment.nearestPoint(touchLoc);
            int distance = GeoCalculator.geodesicDistanceBetween(touchLoc, segmentTouchLoc);
            if (distance < min) {
                nearest = segment;
                nearestTouchLoc = segmentTouchLoc;
                min = distance;
            }
        }
        // If no segment falls inside the search box, the touch is not consumed and the listener is
        // not called.
        if (nearest == null || nearestTouchLoc == null) {
            return false;
        }
        if (listener != null) {
            listener.onPolygonRect(nearest.getKey(), nearest.getGeoRect());
        }
        return true;
    }

    public void pause() {
    }

    public synchronized void clearStrokePainters() {
        strokePainters.clear();
    }
}

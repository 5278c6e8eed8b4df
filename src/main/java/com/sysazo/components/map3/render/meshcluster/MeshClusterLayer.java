/*
 * Draws mesh cluster lines through every registered MeshClusterRenderer and routes touch-up events
 * back to them. setLinePainters supplies the lines and their stroke painters. drawContent syncs
 * the camera with the map renderer, keeps only visible lines, orders them by ascending priority
 * and draws each line with each painter on each renderer. hitTestContent later reuses that camera
 * and the drawn line list, so tap results follow the last drawn frame. Registration, painter
 * changes, drawing and hit testing all synchronize on the layer.
 */
package com.sysazo.components.map3.render.meshcluster;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class MeshClusterLayer extends BaseLayer {

    private static final int DEFAULT_TOUCH_AREA_SIZE = 28;

    private Context mContext;

    private final List<MeshClusterRenderer> mRenderers;
    private final List<MeshClusterRenderer> mActiveRenderers;

    private final Map<NTMeshClusterLineInfo, List<INTNvGLStrokePainter>> mLinePainters;

    private int mTouchAreaSizePixel;
    private NTNvCamera mCamera;

    private final List<NTMeshClusterLineInfo> mDrawLines;

    public MeshClusterLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the 28 dp touch area to pixels, e.g. a density of 2.0 gives 56 pixels;
        // createHitRect turns this into degrees.
        mTouchAreaSizePixel = (int) (DEFAULT_TOUCH_AREA_SIZE * density);
        mCamera = new NTNvCamera();
        // These are synchronized lists; drawContent copies mRenderers into mActiveRenderers, so
        // drawing and tap handling iterate the snapshot taken at the last frame.
        mRenderers = Collections.synchronizedList(new LinkedList<MeshClusterRenderer>());
        mActiveRenderers = Collections.synchronizedList(new LinkedList<MeshClusterRenderer>());
        mLinePainters = new LinkedHashMap<>();
        mDrawLines = new ArrayList<>();
    }

    @Override
    public void initialize() {

    }

    /**
     * メッシュクラスターレンダラーを登録する.
     * @param renderer 地図にレンダリングするメッシュクラスターの集合.
     */
    public synchronized void addRenderer(MeshClusterRenderer renderer) {
        mRenderers.add(renderer);
    }

    public synchronized void setLinePainters(Map<NTMeshClusterLineInfo,
            List<INTNvGLStrokePainter>> linePainters) {
        // Replaces the whole set. The mappings are copied into the layer's map, so later edits to
        // the caller's map are not seen, while the painter lists themselves are shared.
        mLinePainters.clear();
        mLinePainters.putAll(linePainters);
    }

    @Override
    public void prepare(GL11 gl11) {

    }

    @Override
    public void release() {
        mCamera.destroy();
    }

    /**
     * メッシュクラスターレンダラーを登録解除する.
     * @param renderer 地図にレンダリングするメッシュクラスターの集合.
     */
    public synchronized void removeRenderer(MeshClusterRenderer renderer) {
        mRenderers.remove(renderer);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        mCamera.set(dataSource.getRenderer());
        dataSource.getRenderer().setProjectionPerspective();

        mActiveRenderers.clear();
        mActiveRenderers.addAll(mRenderers);
        if (mActiveRenderers == null || mActiveRenderers.isEmpty()) {
            return;
        }

        if (mLinePainters == null || mLinePainters.isEmpty()) {
            return;
        }

        mDrawLines.clear();
        // Lines come out in the map's insertion order, and invisible ones are then removed so they
        // are neither drawn nor hit-tested.
        mDrawLines.addAll(mLinePainters.keySet());
        Iterator<NTMeshClusterLineInfo> iterator = mDrawLines.iterator();
        while (iterator.hasNext()) {
            NTMeshClusterLineInfo lineInfo = iterator.next();
            if (!lineInfo.isVisible()) {
                iterator.remove();
            }
        }

        try {
            // If the sort throws IllegalArgumentException, which Collections.sort may raise when
            // it detects inconsistent comparisons, the visible lines are drawn in insertion order
            // instead.
            Collections.sort(mDrawLines, mDrawHierarchyComparator);
        } catch (IllegalArgumentException e) {
            // keep the unsorted order
        }

        // Lower-priority lines are drawn first. For one line, each painter is applied across all
        // renderers before the next painter, e.g. a line with two painters draws pass 1 on every
        // renderer and then pass 2.
        for (NTMeshClusterLineInfo lineInfo : mDrawLines) {
            List<INTNvGLStrokePainter> painters = mLinePainters.get(lineInfo);
            for (INTNvGLStrokePainter painter : painters) {
                for (MeshClusterRenderer renderer : mActiveRenderers) {
                    renderer.draw(dataSource.getRenderer(), lineInfo, painter);
                }
            }
        }
    }

    private final Comparator<NTMeshClusterLineInfo> mDrawHierarchyComparator
            = new Comparator<NTMeshClusterLineInfo>() {
        @Override
        public int compare(NTMeshClusterLineInfo lhs, NTMeshClusterLineInfo rhs) {
            // Sorts by ascending priority: a line with priority 1 comes before one with priority
            // 5, so it is drawn earlier.
            return lhs.getPriority() - rhs.getPriority();
        }
    };

    @Override
    protected synchronized boolean hitTestContent(TouchState touchState) {
        // Not hit.
        if (mLinePainters.isEmpty()) {
            return false;
        }

        // Only a touch up is handled.
        if (touchState.getAction() != TouchState.TouchEventAction.TOUCH_UP) {
            return false;
        }

        // Taps inside the camera's sky rectangle are rejected before clientToWorld converts the
        // screen coordinates to a map location.
        if (mCamera.getSkyRect().contains(touchState.getSource().x, touchState.getSource().y)) {
            return false;
        }

        if (touchState.getAction() == TouchState.TouchEventAction.TOUCH_UP) {
            // メッシュクラスタータップ判定.
            NTGeoLocation tapped = mCamera.clientToWorld(
                    touchState.getSource().x, touchState.getSource().y);
            if (hasTappedRenderer(tapped)) {
                return true;
            }
        }
        return false;
    }

    /**
     * メッシュクラスターに対するヒットテストを行う.
     *
     * @param hitLocation タップ座標.
     * @return 実行された場合 true.
     */
    private boolean hasTappedRenderer(NTGeoLocation hitLocation) {
        GeoBounds hitRect = createHitRect(hitLocation);

        // draw line order : Low -> High
        // hit test order  : High -> Low
        Collections.reverse(mDrawLines);

        // The first renderer that accepts the tap wins, and later renderers are not asked.
        for (MeshClusterRenderer renderer : mActiveRenderers) {
            if (renderer.handleTap(mDrawLines, hitLocation, hitRect)) {
                return true;
            }
        }
        return false;
    }

    private GeoBounds createHitRect(NTGeoLocation hitLocation) {
        double degreesPerPixel = GeoUtils.getDegreesPerPixel(hitLocation,
                mCamera.getTileZoomLevel(), mCamera.getTileSize());
        // For example, 0.00001 degrees per pixel times 56 pixels gives a 0.00056-degree square,
        // extending 0.00028 on each side of the tap in both latitude and longitude.
        double hitRectSize = degreesPerPixel * mTouchAreaSizePixel;
        double hitRectHalfSize = hitRectSize / 2.0;

        NTGeoLocation hitRectMinCoord
                = new NTGeoLocation(hitLocation.getLatitude() - hitRectHalfSize,
                hitLocation.getLongitude() - hitRectHalfSize);

        NTGeoLocation hitRectMaxCoord
                = new NTGeoLocation(hitLocation.getLatitude() + hitRectHalfSize,
                hitLocation.getLongitude() + hitRectHalfSize);

        return new GeoBounds(hitRectMinCoord, hitRectMaxCoord);
    }

    /**
     * 地図上に表示されている全てのクラスタ線を削除する.
     */
    public synchronized void clearLinePainters() {
        // With no painters, hitTestContent returns false at once and the next drawContent draws
        // nothing.
        mLinePainters.clear();
    }

}

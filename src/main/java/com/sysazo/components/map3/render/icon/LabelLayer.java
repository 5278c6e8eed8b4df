/*
 * Map layer that holds a set of labels and, on each frame, picks the ones to draw, orders them and
 * draws them in screen space. drawContent first releases the GL resources of removed labels, then
 * switches to a 2D projection, and drawLabels filters labels by zoom, position, screen area and
 * floor. The chosen labels are kept in visibleLabels in drawing order, and hitTestContent walks
 * that list from the end so touches reach the topmost label first. Adding or removing a label, or
 * any change a label reports, triggers a redraw.
 */
package com.sysazo.components.map3.render.icon;

import android.content.Context;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.RenderTarget;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.accessor.ProjectionDelegate;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * アイコンを表示するレイヤークラスです.<br>
 */
public class LabelLayer extends BaseLayer {
    /**
     * Used in place of a null floor from the data source, so the comparator always has a floor
     * object to test against.
     */
    private static final NTFloorData DEFAULT_FLOOR = new NTFloorData();

    private List<BaseLabel> labels;
    /**
     * Removed labels wait here until drawContent, which receives a GL context, can release their
     * textures.
     */
    private List<BaseLabel> hiddenLabels;
    /**
     * Filled and read only inside synchronized drawContent and hitTestContent, so unlike the other
     * lists it needs no wrapper.
     */
    private List<BaseLabel> visibleLabels;

    private Context context;
    private RenderTarget renderTarget;
    private final ProjectionDelegate renderCache;
    private NTNvCamera camera;
    private NTFloorData floorData;

    /**
     * コンストラクタ.<br>
     *
     * @param context        コンテキスト
     * @param dataSource     レンダーデータプロバイダ
     * @param renderTarget   ベースマップレンダラー
     */
    public LabelLayer(Context context, RenderDataSource dataSource, RenderTarget renderTarget) {
        super(dataSource);
        this.context = context;
        this.renderTarget = renderTarget;
        this.renderCache = dataSource.getCameraProvider();
        this.camera = new NTNvCamera();
        this.floorData = DEFAULT_FLOOR;

        this.labels = Collections.synchronizedList(new LinkedList<BaseLabel>());
        this.hiddenLabels = Collections.synchronizedList(new LinkedList<BaseLabel>());
        this.visibleLabels = new LinkedList<BaseLabel>();
    }

    /**
     * アイコンを描画する.
     *
     * @param gl         GLコンテキスト
     * @param dataSource レンダーデータプロバイダ
     */
    private void drawLabels(GL11 gl, RenderDataSource dataSource) {
        NvGLCamera renderer = dataSource.getRenderer();

        float zoom = renderer.getTileZoomLevel();

        floorData = dataSource.getFloorData();
        if (floorData == null) {
            floorData = DEFAULT_FLOOR;
        }

        // The list is rebuilt every frame, so a label that leaves the screen can no longer be
        // hit-tested.
        visibleLabels.clear();
        Vector2 point = new Vector2();
        RectF clientArea = renderer.getDrawArea();
        for (BaseLabel label : labels) {
            if (!label.isInZoomRange(zoom)) {
                continue;
            }
            int lat = label.getLatitudeMillSec();
            int lon = label.getLongitudeMillSec();
            // Labels still at the NO_LOCATION sentinel have no place on the map yet.
            if (lat == Integer.MIN_VALUE || lon == Integer.MIN_VALUE) {
                continue;
            }
            renderer.worldToClient(lat, lon, point);
            if (!clientArea.contains(point.x, point.y)) {
                continue;
            }
            // A label on the current floor is always kept; an off-floor one is kept only when it
            // is not INVISIBLE, and draw dims it if it is TRANCELUCENT.
            if (label.isOnFloor(dataSource.getFloorData()) || label.getVisibility() != MapScaleUtils.Visibility.INVISIBLE) {
                label.setPoint(point);
                visibleLabels.add(label);
            }
        }
        try {
            // Ascending order puts labels that should appear on top at the end, so they are drawn
            // last.
            Collections.sort(visibleLabels, zOrderComparator);
        } catch (IllegalArgumentException e) {
            // 並び替えに失敗した場合はそのままの順で描画する
        }

        //Draw labels.
        gl.glBlendFunc(
                GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA
        );
        for (BaseLabel label : visibleLabels) {
            label.draw(gl, dataSource);
        }

        // Restores the blend function the other layers expect, since labels were drawn with plain
        // source alpha.
        gl.glBlendFunc(
                GL10.GL_ONE,
                GL10.GL_ONE_MINUS_SRC_ALPHA
        );


    }

    @Override
    public synchronized void initialize() {
        // Hidden labels are reset too, so none of them keeps sprites from the previous GL context.
        for (BaseLabel label : labels) {
            label.reset();
        }
        for (BaseLabel label : hiddenLabels) {
            label.reset();
        }
    }

    /**
     * 地図に表示するアイコンを追加する.
     *
     * @param label 地図に表示するラベル
     */
    public synchronized void addLabel(BaseLabel label) {
        // Every change a label reports, such as a new location or visibility, asks the layer to
        // redraw.
        label.setUpdateListener(new BaseLabel.UpdateListener() {
            @Override
            public void onUpdate() {
                redraw();
            }
        });
        labels.add(label);
        super.redraw();
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
        camera.destroy();
    }

    /**
     * 表示しているアイコンを消去する.
     *
     * @param label 消去するラベル
     */
    public synchronized void removeLabel(BaseLabel label) {
        // A label that isn't in the layer is ignored and triggers no redraw.
        if (!labels.remove(label)) {
            return;
        }
        hiddenLabels.add(label);
        redraw();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        NvGLCamera renderer = dataSource.getRenderer();

        for (BaseLabel label : hiddenLabels) {
            label.releaseGl(gl);
        }
        hiddenLabels.clear();
        if (labels.size() == 0) {
            // With no labels, stale entries would otherwise still catch touches.
            visibleLabels.clear();
            return;
        }

        renderer.setProjectionOrtho2D();

        float clientWidth = renderer.getClientWidth();
        float clientHeight = renderer.getClientHeight();
        camera.set(renderer);
        // The camera gets a client area 5% larger on each side; for example 1080x1920 becomes
        // 1134x2016.
        camera.setClientSize(clientWidth * 1.05f, clientHeight * 1.05f);

        drawLabels(gl, dataSource);

        // Returns to perspective projection so the layers drawn next are not left in 2D.
        renderer.setProjectionPerspective();
    }

    @Override
    protected synchronized boolean hitTestContent(TouchState point) {
        ListIterator<BaseLabel> reverseIterator = visibleLabels.listIterator(visibleLabels.size());
        // 手前に描画されたラベルから順に判定する
        while (reverseIterator.hasPrevious()) {
            BaseLabel label = reverseIterator.previous();
            if (label.hitTest(point)) {
                // The first hit stops the search, so labels beneath it don't also get the touch.
                return true;
            }
        }
        return false;
    }

    /**
     * Orders labels by priority, then puts labels on the current floor after those off it, then
     * sorts by screen y, so a label lower on the screen is drawn over one higher up. It reads the
     * floorData field that drawLabels sets before sorting.
     */
    private Comparator<BaseLabel> zOrderComparator = new Comparator<BaseLabel>() {
        public int compare(BaseLabel o1, BaseLabel o2) {
            return compareLabels(o1, o2);
        }

        private int compareLabels(BaseLabel label1, BaseLabel label2) {
            if (label1.getPriority() > label2.getPriority()) {
                return 1;
            } else if (label1.getPriority() < label2.getPriority()) {
                return -1;
            }

            if (label1.isOnFloor(floorData) && !label2.isOnFloor(floorData)) {
                return 1;
            } else if (!label1.isOnFloor(floorData) && label2.isOnFloor(floorData)) {
                return -1;
            }

            float point1Y = label1.getPoint().y;
            float point2Y = label2.getPoint().y;
            if (point1Y > point2Y) {
                return 1;
            } else if (point1Y == point2Y) {
                return 0;
            }
            return -1;
        }
    };
}

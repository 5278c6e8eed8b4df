/*
 * Draws weather observation points, choosing each frame which ones to show so their sprites do not
 * overlap. setItems and removeItems replace or trim the item list. Each frame, drawContent sorts
 * the items, skips those outside a camera view enlarged by 20 percent or outside their zoom range,
 * and draws each point whose screen rectangle the RectRegistry accepts. The points drawn become
 * the visible set, which the comparator uses in the next frame so that shown points keep their
 * place against equal-rank points. drawContent and both mutators synchronize on the layer.
 */
package com.sysazo.components.map3.render.weather;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils.WeatherItem;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.support.RectRegistry;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class WeatherLayer extends BaseLayer {

    /**
     * Cleared each frame and filled in draw order, so a point is drawn only when tryAdd accepts
     * its rectangle after those of earlier points.
     */
    private final RectRegistry mRectRegistry;

    private final List<WeatherPoint> mItems;

    /**
     * Points drawn in the last frame, read by the comparator to break ties.
     */
    private final Set<WeatherPoint> mVisibleItems;

    /**
     * Selects the size of the overlap rectangle each point registers.
     */
    private WeatherItem mDisplayMode;

    /**
     * 重なった時の優先表示処理を行う比較クラスです.
     * 描画されているアイテムは、同じランクの先に判定されます.
     */
    private final Comparator<WeatherPoint> mPriorityComparator = new Comparator<WeatherPoint>() {
        @Override
        public int compare(WeatherPoint lhs, WeatherPoint rhs) {
            // Orders points by ascending rank priority value and puts last frame's visible points
            // first on a tie. Visible A and hidden B both at 2 gives -1, so A comes first; visible
            // A at 3 against hidden B at 2 gives 1, so B comes first.
            if (mVisibleItems.contains(lhs) && !mVisibleItems.contains(rhs)) {
                if (lhs.getRankPriority() > rhs.getRankPriority()) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (!mVisibleItems.contains(lhs) && mVisibleItems.contains(rhs)) {
                if (lhs.getRankPriority() < rhs.getRankPriority()) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                if (lhs.getRankPriority() < rhs.getRankPriority()) {
                    return -1;
                }
                if (lhs.getRankPriority() > rhs.getRankPriority()) {
                    return 1;
                }
                return 0;
            }
        }
    };

    private Context mContext;

    private NTNvCamera mCamera;

    public WeatherLayer(Context context, RenderDataSource renderer) {
        super(renderer);
        setVisible2(true);
        mContext = context;
        mRectRegistry = new RectRegistry(50);
        mItems = Collections.synchronizedList(new LinkedList<WeatherPoint>());
        mVisibleItems = Collections.synchronizedSet(new LinkedHashSet<WeatherPoint>());
        mCamera = new NTNvCamera();
    }

    @Override
    public void initialize() {
    }

    /**
     * アイテムを削除します.
     * @param items 削除アイテムのリスト
     */
    public synchronized void removeItems(List<WeatherPoint> items) {
        mItems.removeAll(items);
        // Removed items are also dropped from the visible set, so the comparator no longer treats
        // them as shown.
        mVisibleItems.removeAll(items);
        redraw();
    }

    /**
     * アイテムを設定します.
     * @param items アイテムのリスト
     */
    public synchronized void setItems(List<WeatherPoint> items, WeatherItem mode) {
        mDisplayMode = mode;
        mItems.clear();
        // Clearing the visible set means the new list is sorted purely by rank in its first frame.
        mVisibleItems.clear();
        mItems.addAll(items);
        redraw();
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
        // Frees the scratch camera used for the enlarged view test.
        if (mCamera != null) {
            mCamera.destroy();
        }
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource renderer) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        // Clearing the registry stops last frame's rectangles from blocking this frame's points.
        mRectRegistry.clear();

        // データ範囲内のみを抽出
        NvGLCamera rootCamera = renderer.getRenderer();
        float zoomLevel = rootCamera.getTileZoomLevel();
        float w = rootCamera.getClientWidth();
        float h = rootCamera.getClientHeight();
        // Enlarging the view test by 20 percent keeps points just outside the screen; for example,
        // a client 1080 pixels wide is tested at 1296.
        float roomOffset = 1.2f;
        w *= roomOffset;
        h *= roomOffset;
        mCamera.set(rootCamera);
        mCamera.setClientSize(w, h);

        Set<WeatherPoint> drawList = new LinkedHashSet<>();

        // 優先順位順でソート
        Collections.sort(mItems, mPriorityComparator);

        Vector2 touchPosition = new Vector2();
        // The in-place sort means smaller priority values are tested, and claim screen space,
        // first.
        for (WeatherPoint weatherPoint : mItems) {
            if (!mCamera.isLocationInView(weatherPoint.getLocation())) {
                continue;
            }

            if (!weatherPoint.isInRange(zoomLevel)) {
                continue;
            }

            // Converted with the root camera, so the position matches the screen actually drawn.
            rootCamera.worldToClient(weatherPoint.getLocation(), touchPosition);
            weatherPoint.setScreenPosition(touchPosition);

            boolean success = false;
            int spriteWidth = weatherPoint.getSpriteWidth();
            int spriteHeight = weatherPoint.getSpriteHeight();
            // Wind-direction mode registers a smaller box. A 40-pixel sprite claims ±32 pixels
            // normally but ±14 in that mode, so arrows can sit closer together.
            if (mDisplayMode != WeatherItem.WIND_DIRECTION) {
                success = mRectRegistry.tryAdd(
                        touchPosition.x - spriteWidth * 8.0f / 10.0f, touchPosition.y - spriteHeight * 8.0f / 10.0f,
                        touchPosition.x + spriteWidth * 8.0f / 10.0f, touchPosition.y + spriteHeight * 8.0f / 10.0f);
            } else {
                success = mRectRegistry.tryAdd(
                        touchPosition.x - spriteWidth * 3.5f / 10.0f, touchPosition.y - spriteHeight * 3.5f / 10.0f,
                        touchPosition.x + spriteWidth * 3.5f / 10.0f, touchPosition.y + spriteHeight * 3.5f / 10.0f);
            }

            if (!success) {
                continue;
            }

            drawList.add(weatherPoint);
            // Drawn at once, using the screen position just set.
            weatherPoint.draw(gl, rootCamera);
        }

        // Replaced only after the loop, so the comparator's ties during this frame's sort used the
        // previous frame's set.
        mVisibleItems.clear();
        mVisibleItems.addAll(drawList);
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

}

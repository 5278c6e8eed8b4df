/*
 * Draws map spot labels and their groups in a flat screen-space pass, hiding labels whose screen
 * bounds a polygon reductor reports as lacking space. On each frame drawContent gathers the loose
 * items plus the items of groups outside their zoom range. drawItems sorts these by reduction
 * priority, checks each one against the reductor, re-sorts them into draw order and draws them,
 * and drawGroups draws the remaining groups by size. The items and groups drawn on the last frame
 * stay in visibleItems and visibleGroups, which findSpotsNear and hitTestContent read for touch
 * handling. Drawing and the public mutators are synchronized on the layer.
 */
package com.sysazo.components.map3.render.lettering;

import android.graphics.RectF;

import com.sysazo.components.map3.common.MapScaleUtils.OverlapStyle;
import com.sysazo.components.map3.common.MapScaleUtils.RouteMode;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MapSpotLayer extends BaseLayer implements LetteringItem.AnimationListener {

    /**
     * 描画順の比較クラス
     */
    private static final Comparator<LetteringItem> drawOrderComparator = new Comparator<LetteringItem>() {
        // Off-route items come before along-route items, then lower priority comes first, then
        // smaller render-target y; for example, two off-route items with priorities 3 and 5 draw
        // the 3 first, so the 5 is painted over it.
        @Override
        public int compare(LetteringItem item1, LetteringItem item2) {
            if (item1.resolveStyleKey() == RouteMode.OFF_ROUTE
                    && item2.resolveStyleKey() == RouteMode.ALONG_ROUTE) {
                return -1;
            } else if (item1.resolveStyleKey() == RouteMode.ALONG_ROUTE
                    && item2.resolveStyleKey() == RouteMode.OFF_ROUTE) {
                return 1;
            }

            if (item1.getPriority() < item2.getPriority()) {
                return -1;
            } else if (item1.getPriority() > item2.getPriority()) {
                return 1;
            }
            if (item1.getRenderTarget().y < item2.getRenderTarget().y) {
                return -1;
            } else if (item1.getRenderTarget().y > item2.getRenderTarget().y) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * グループサイズの比較クラス
     */
    private static final Comparator<LetteringGroup> groupSizeComparator = new Comparator<LetteringGroup>() {
        // Sorts groups by ascending item count, so a 2-item group is drawn before a 5-item group;
        // hitTestContent walks visibleGroups backwards, so the larger group is tested first.
        @Override
        public int compare(LetteringGroup group1, LetteringGroup group2) {
            int group1Size = group1.getItems().size();
            int group2Size = group2.getItems().size();
            if (group1Size < group2Size) {
                return -1;
            } else if (group1Size > group2Size) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * 重複表示のスタイル
     */
    private OverlapStyle overlapMode;

    /**
     * 重複除外に使用するポリゴンリデューサ
     */
    private final NTNvPolygonReductor annotationReductor;
    /**
     * This layer owns this reductor: drawItems clears it per frame and release destroys it, while
     * annotationReductor comes from the caller and is never cleared here.
     */
    private NTNvPolygonReductor reductor;

    /**
     * 重複除外処理をする際の優先順比較クラス
     */
    private final Comparator<LetteringItem> reductionOrderComparator = new Comparator<LetteringItem>() {
        // Along-route items rank first, then higher priority; when priorities tie, an item still
        // in visibleItems from the previous frame wins, so two off-route priority-4 items keep the
        // one already shown ahead.
        @Override
        public int compare(LetteringItem item1, LetteringItem item2) {
            if (item1.resolveStyleKey() == RouteMode.ALONG_ROUTE
                    && item2.resolveStyleKey() == RouteMode.OFF_ROUTE) {
                return -1;
            } else if (item1.resolveStyleKey() == RouteMode.OFF_ROUTE
                    && item2.resolveStyleKey() == RouteMode.ALONG_ROUTE) {
                return 1;
            }

            if (item1.getPriority() == item2.getPriority()) {
                // プライオリティが同じ場合に表示中の要素を優先する
                if (visibleItems.contains(item1) && !visibleItems.contains(item2)) {
                    return -1;
                } else if (!visibleItems.contains(item1) && visibleItems.contains(item2)) {
                    return 1;
                }
                return 0;
            }

            if (item1.getPriority() > item2.getPriority()) {
                return -1;
            }
            if (item1.getPriority() < item2.getPriority()) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * 描画アイテム/グループ
     */
    private List<LetteringItem> items;
    /**
     * These two are per-frame scratch lists, filled and then cleared in drawContent; the visible
     * lists keep what the last frame actually drew.
     */
    private List<LetteringItem> itemsToDraw;
    private List<LetteringItem> visibleItems;
    private List<LetteringGroup> groups;
    private List<LetteringGroup> groupsToDraw;
    private List<LetteringGroup> visibleGroups;

    /**
     * コンストラクタ
     *
     * @param dataSource         描画データソース
     * @param annotationReductor アノテーション表示用リデューサ
     */
    public MapSpotLayer(RenderDataSource dataSource,
                        NTNvPolygonReductor annotationReductor) {
        super(dataSource);
        this.annotationReductor = annotationReductor;
        this.reductor = new NTNvPolygonReductor();
        // Each list is wrapped so that single calls lock; iteration relies on the synchronized
        // methods holding the layer's monitor.
        this.items = Collections.synchronizedList(new ArrayList<LetteringItem>());
        this.itemsToDraw = Collections.synchronizedList(new ArrayList<LetteringItem>());
        this.visibleItems = Collections.synchronizedList(new ArrayList<LetteringItem>());
        this.groups = Collections.synchronizedList(new ArrayList<LetteringGroup>());
        this.groupsToDraw = Collections.synchronizedList(new ArrayList<LetteringGroup>());
        this.visibleGroups = Collections.synchronizedList(new ArrayList<LetteringGroup>());
    }

    @Override
    public void initialize() {
        // do nothing.
    }

    @Override
    public void prepare(GL11 gl) {
        // do nothing.
    }

    @Override
    public void release() {
        // Only the owned reductor is destroyed; annotationReductor is left to whoever passed it
        // in.
        reductor.destroy();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        NvGLCamera renderer = dataSource.getRenderer();
        // Labels are laid out in 2D screen space, and the perspective projection is restored at
        // the end of the method.
        renderer.setProjectionOrtho2D();

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // グループ対象ズーム範囲内のアイテムを全て描画する
        itemsToDraw.addAll(items);

        // グループ対象ズーム範囲外のグループアイテムを描画する
        groupsToDraw.addAll(groups);
        // A group whose zoom range excludes the current tile zoom is dissolved for this frame: its
        // items join the overlap-checked items and the group is dropped from groupsToDraw, which
        // is a separate list from the one iterated.
        for (LetteringGroup group : groups) {
            if (!group.isInZoomRange(renderer.getTileZoomLevel())) {
                itemsToDraw.addAll(group.getItems());
                groupsToDraw.remove(group);
            }
        }

        drawItems(gl, dataSource, itemsToDraw);
        drawGroups(gl, dataSource, groupsToDraw);

        // Clearing the scratch lists keeps the next frame from drawing the same entries twice.
        itemsToDraw.clear();
        groupsToDraw.clear();

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);

        renderer.setProjectionPerspective();
    }

    /**
     * 描画アイテムの描画処理
     *
     * @param letteringItemList 描画アイテム
     */
    private void drawItems(GL11 gl, RenderDataSource dataSource, List<LetteringItem> letteringItemList) {
        // With nothing to draw, visibleItems is emptied so that touch lookups find no stale
        // labels.
        if (letteringItemList.isEmpty()) {
            visibleItems.clear();
            return;
        }

        NTNvPolygonReductor usingReductor;
        // In annotation mode the shared reductor is used without clearing, so labels are checked
        // against whatever it already holds; otherwise the own reductor starts empty on each
        // frame.
        if (overlapMode == OverlapStyle.OVERLAP_WITH_ANNOTATION) {
            usingReductor = annotationReductor;
        } else {
            usingReductor = reductor;
            usingReductor.clear();
        }

        // Sorting by reduction order is only done when overlap removal is on; an
        // IllegalArgumentException from the sort is ignored and the frame goes on with the list as
        // it stands.
        if (overlapMode != OverlapStyle.NONE) {
            try {
                Collections.sort(letteringItemList, reductionOrderComparator);
            } catch (IllegalArgumentException e) {
            }
        }

        // This clear must come after the reduction sort, because reductionOrderComparator reads
        // the previous frame's visibleItems.
        visibleItems.clear();

        // Items are checked in reduction order, and each item is enabled only if the reductor
        // reports space for its bounds at that moment.
        for (LetteringItem item : letteringItemList) {
            NvGLCamera camera = dataSource.getRenderer();
            RectF bounds = item.computeBounds(camera, item.getModifier());
            boolean hiddenByOverlap = isHiddenByOverlap(usingReductor, bounds);
            item.setEnabled(!hiddenByOverlap);
        }

        // The list is re-sorted for painting, independent of the order used for overlap checks.
        try {
            Collections.sort(letteringItemList, drawOrderComparator);
        } catch (IllegalArgumentException e) {
        }

        // Only items whose draw returns true are recorded, and they are recorded in draw order,
        // which hitTestContent walks from last to first.
        for (LetteringItem item : letteringItemList) {
            boolean drawable = item.draw(gl, dataSource);
            if (drawable) {
                visibleItems.add(item);
            }
        }
    }

    /**
     * アイテム重複除外を行うならばtrueを返すメソッド.
     */
    private boolean isHiddenByOverlap(NTNvPolygonReductor usingReductor, RectF bounds) {
        // NONE never hides an item; both overlap modes hide it when the reductor reports no space
        // for the rectangle's left, top, right and bottom.
        switch (overlapMode) {
            case NONE:
                return false;

            case OVERLAP:
            case OVERLAP_WITH_ANNOTATION:
                return !usingReductor.isSpace(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        return false;
    }

    /**
     * 重複表示の設定を行う.
     *
     * @param overlapMode 重複表示スタイル
     */
    public void setOverlapMode(OverlapStyle overlapMode) {
        // The mode must be set before the first frame that has items, since a null mode makes the
        // switch in isHiddenByOverlap throw NullPointerException; it is read again on every draw.
        this.overlapMode = overlapMode;
    }

    /**
     * グルーピングアイテムの描画処理.
     *
     * @param groups   グループアイテム
     */
    private void drawGroups(GL11 gl, RenderDataSource renderer, List<LetteringGroup> groups) {
        // Mirrors drawItems: an empty frame also clears the groups used for hit testing.
        if (groups.isEmpty()) {
            visibleGroups.clear();
            return;
        }

        try {
            Collections.sort(groups, groupSizeComparator);
        } catch (IllegalArgumentException e) {
        }

        visibleGroups.clear();
        // Unlike items, every group passed in is recorded as visible, whatever its draw does.
        for (LetteringGroup group : groups) {
            group.draw(gl, renderer);
            visibleGroups.add(group);
        }
    }

    /**
     * 指定したタッチ座標の以内にあるアイテムのデータを返す.<br>
     *
     * @param renderTargetX 座標x
     * @param renderTargetY 座標y
     * @param touchPadding  タッチ領域の半径
     * @return タッチされた座標以内にあるアイテムデータ
     */
    public synchronized List<NTMapSpotData> findSpotsNear(float renderTargetX, float renderTargetY, float touchPadding) {
        List<NTMapSpotData> spotList = new ArrayList<>();
        // Squared distances are compared, which avoids a square root: with padding 10 the limit is
        // 100, and an item at dx 6, dy 8 gives 100, which is not below the limit, so it is
        // excluded.
        float sqrPadding = touchPadding * touchPadding;
        // Only items drawn on the last frame are searched.
        for (LetteringItem item : visibleItems) {
            if (item.getRenderTarget().distanceSquared(renderTargetX, renderTargetY) < sqrPadding) {
                NTMapSpotData mapSpot = item.getMapSpot();
                spotList.add(mapSpot);
            }
        }
        return spotList;
    }

    /**
     * レイヤにアイテムを追加する。<br>
     * <br>
     * addItems(List<LetteringItem> items)
     *
     * @param items 追加アイテムリスト
     */
    public synchronized void addItems(List<LetteringItem> items) {
        // New items start disabled and report animation steps to this layer; drawItems enables
        // them once the reductor reports space for them.
        this.items.addAll(items);
        for (LetteringItem item : items) {
            item.setAnimationListener(this);
            item.setEnabled(false);
        }
    }

    /**
     * レイヤに指定したアイテムを取り除く。<br>
     * <br>
     * removeItems(List<LetteringItem> items)
     *
     * @param items 取り除くアイテムリスト
     */
    public synchronized void removeItems(List<LetteringItem> items) {
        for (LetteringItem item : items) {
            // The listener is detached so that removed items stop requesting redraws.
            item.setAnimationListener(null);
        }
        this.items.removeAll(items);
    }

    /**
     * レイヤにグループを追加する。<br>
     * <br>
     * addGroups(List<LetteringGroup> groups)
     *
     * @param groups 追加グループリスト
     */
    public synchronized void addGroups(List<LetteringGroup> groups) {
        // Groups get no animation listener; they are drawn as stored unless their zoom range
        // excludes the current zoom.
        this.groups.addAll(groups);
    }

    /**
     * レイヤからグループを取り除く。<br>
     * <br>
     * removeGroups(List<LetteringGroup> groups)
     *
     * @param groups 取り除くグループリスト
     */
    public synchronized void removeGroups(List<LetteringGroup> groups) {
        this.groups.removeAll(groups);
    }

    @Override
    protected synchronized boolean hitTestContent(TouchState touchState) {
        // Groups are tested before items, each from the last drawn to the first, so the topmost
        // label answers, and the first hit returns.
        ListIterator<LetteringGroup> iterator1 = visibleGroups.listIterator(visibleGroups.size());
        while (iterator1.hasPrevious()) {
            LetteringGroup group = iterator1.previous();
            if (group.hitTest(touchState)) {
                return true;
            }
        }

        ListIterator<LetteringItem> iterator2 = visibleItems.listIterator(visibleItems.size());
        while (iterator2.hasPrevious()) {
            LetteringItem item = iterator2.previous();
            if (item.isVisibleIn(touchState)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAnimationStep() {
        // Each animation step of an item requests a redraw of this layer.
        redraw();
    }
}

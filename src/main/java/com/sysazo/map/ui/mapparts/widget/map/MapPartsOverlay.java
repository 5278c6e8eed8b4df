/*
 * A FrameLayout that keeps a list of its PointChaser children as they are added and removed, and
 * places each one on every layout pass. onLayout records the padding corners and the view's center
 * in local coordinates, then for each chaser not GONE casts a ray from the center toward the
 * chaser's direction. The ray is cut against the padding rectangle, shrunk by half the chaser's
 * size, and the chaser is translated so that its center sits on the cut point. The global visible
 * rectangle is also refreshed on each layout.
 */
package com.sysazo.map.ui.mapparts.widget.map;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 子要素の PointChaser を、Padding の内側で指し示す方向の端に配置する View。
 */
public final class MapPartsOverlay extends FrameLayout {

    /**
     * Filled on every onLayout, and the same instance is returned by getGlobalRect, so a caller
     * holding it sees later updates.
     */
    private Rect globalRect = new Rect();

    /** 左上端のPadding座標 */
    private PointF topLeft = new PointF();
    /** 右上端のPadding座標 */
    private PointF topRight = new PointF();
    /** 左下端のPadding座標 */
    private PointF bottomLeft = new PointF();
    /** 右下端のPadding座標 */
    private PointF bottomRight = new PointF();

    /** レイアウト矩形の中点 */
    private PointF center = new PointF();

    /** 子要素として追加されているPointChaserのリスト */
    private List<PointChaser> chasers = new ArrayList<PointChaser>();

    /**
     * 指定した角度と中心から線を伸ばし、Padding範囲と重なる座標を求める。
     */
    private final PointF computeEdgePoint(int degrees, float xPadding, float yPadding) {
        // 北の方向を0度とするdegreeの、厳密な角度。終点の計算に使う
        double rad = (((double) degrees - 90) * Math.PI / 180);

        // 中点から十分に遠い終点。終点はPadding上、または画面外に出ている
        float endOffX = getWidth() + getHeight();
        // Its distance is width + height, which is longer than half the diagonal, so the segment
        // always leaves the rectangle. Subtracting 90 makes 0 point up (-y) and 90 point right
        // (+x), turning clockwise in screen coordinates.
        PointF endOffPoint = new PointF(center.x + (float) (endOffX * Math.cos(rad)),
            center.y + (float) (endOffX * Math.sin(rad))
        );

        // Insetting by half the chaser's size keeps the whole chaser inside the padding once its
        // center lands on the edge.
        PointF paddingTopLeft = new PointF(topLeft.x + xPadding, topLeft.y + yPadding);
        PointF paddingTopRight = new PointF(topRight.x - xPadding, topRight.y + yPadding);
        PointF paddingBottomLeft = new PointF(bottomLeft.x + xPadding, bottomLeft.y - yPadding);
        PointF paddingBottomRight = new PointF(bottomRight.x - xPadding, bottomRight.y - yPadding);

        // 中点と終点を結ぶ線がPdding上の各辺と重なるものを探す
        PointF edgePoint;
        // top
        edgePoint = intersect(paddingTopLeft, paddingTopRight, center, endOffPoint);
        // Edges are tried top, right, bottom, left. At an exact corner the ray touches two edges,
        // and the first one in this order wins.
        if (edgePoint != null) {
            return edgePoint;
        }
        // right
        edgePoint = intersect(paddingTopRight, paddingBottomRight, center, endOffPoint);
        if (edgePoint != null) {
            return edgePoint;
        }
        // bottom
        edgePoint = intersect(paddingBottomRight, paddingBottomLeft, center, endOffPoint);
        if (edgePoint != null) {
            return edgePoint;
        }
        // left
        edgePoint = intersect(paddingBottomLeft, paddingTopLeft, center, endOffPoint);
        // When no edge is crossed, the shared center field itself is returned, not a copy.
        if (edgePoint != null) {
            return edgePoint;
        }

        // ここまできたときは中点そのものを返す。
        return center;
    }

    /**
     * 与えた4つの座標から、交差する座標を返す。交差する点はないとき、nullを返す
     */
    private final PointF intersect(PointF input1, PointF input2, PointF input3, PointF input4) {
        float x1, y1, x2, y2, x3, y3, x4, y4;
        x1 = input1.x;
        y1 = input1.y;
        x2 = input2.x;
        y2 = input2.y;
        x3 = input3.x;
        y3 = input3.y;
        x4 = input4.x;
        y4 = input4.y;

        // The cross product of the two direction vectors. Zero means the segments are parallel or
        // collinear, and collinear overlaps are also reported as no intersection.
        float denom = ((x2 - x1) * (y4 - y3)) - ((y2 - y1) * (x4 - x3));

        if (denom == 0) {
            // 平行
            return null;
        }

        // t is the position along the first segment (the edge) and u the position along the second
        // (the ray), each from 0 at its start to 1 at its end.
        float t = (x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3);
        t = t / denom;
        float u = (x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1);
        u = u / denom;

        // An intersection counts only if it lies within both segments. Endpoints count, so a ray
        // through a corner still hits.
        if ((t < 0) || (t > 1) || (u < 0) || (u > 1)) {
            return null;
        }

        // 交差しているので、交点を求めて返す。
        PointF intersectPoint = new PointF();
        intersectPoint.x = x1 + t * (x2 - x1);
        intersectPoint.y = y1 + t * (y2 - y1);
        return intersectPoint;
    }

    /**
     * 指定したチェイサーを適切な場所に配置する。中点から指定チェイサーが持つ方向に線を伸ばし、
     * PaddingやView外部と交差する点がチェイサーの配置位置となる。
     *
     * @param chaser 配置するチェイサー
     */
    private final void positionChaser(PointChaser chaser) {

        // Measured size is used, so measurement must already have run, which holds when this is
        // called from onLayout.
        float xPadding = chaser.getMeasuredWidth() / 2f;
        float yPadding = chaser.getMeasuredHeight() / 2f;

        PointF point = computeEdgePoint(chaser.getDirection(), xPadding, yPadding);

        // Subtracting half the size shifts the chaser from its top-left so that its center sits on
        // the edge point.
        chaser.setTranslationX(point.x - xPadding);
        chaser.setTranslationY(point.y - yPadding);
    }

    public final Rect getGlobalRect() {
        return globalRect;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.getGlobalVisibleRect(globalRect);

        // Uses local coordinates: r - l and b - t are the view's width and height.
        topLeft.set(getPaddingLeft(), getPaddingTop());
        topRight.set(r - l - getPaddingRight(), getPaddingTop());
        bottomLeft.set(getPaddingLeft(), b - t - getPaddingBottom());
        bottomRight.set(r - l - getPaddingRight(), b - t - getPaddingBottom());
        // The center of the whole view, ignoring padding, so a lopsided padding gives rays that
        // start off-center.
        center.set((r - l) / 2f, (b - t) / 2f);

        // 非表示(GONE)でないチェイサーだけを配置する
        List<PointChaser> visibleChasers = new ArrayList<PointChaser>();
        for (PointChaser pointChaser : chasers) {
            // Visibility is checked on each layout pass, so a chaser that comes back from GONE is
            // placed again at the next layout.
            if (pointChaser.getVisibility() != View.GONE) {
                visibleChasers.add(pointChaser);
            }
        }
        for (PointChaser chaser : visibleChasers) {
            positionChaser(chaser);
        }

    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Children of other types are kept by FrameLayout as usual but never positioned here.
        if (child instanceof PointChaser) {
            chasers.add((PointChaser) child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof PointChaser) {
            chasers.remove(child);
        }
    }

    public MapPartsOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

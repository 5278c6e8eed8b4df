/*
 * Shows a direction arrow and a distance label for a target point, and exposes the direction that
 * MapPartsOverlay uses to place it on the overlay's edge. The direction and distance setters
 * always store their value but update the child views only while visible. Disabling forces the
 * view GONE and keeps it GONE through setVisibility. Enabling it, or setting a new target, asks an
 * overlay parent to lay out again.
 */
package com.sysazo.map.ui.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.R;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Arrays;

/**
 * 地図上に存在する座標を画面の端に指し示し、
 * その名前と距離について表示するウィジェット。
 */
public final class PointChaser extends FrameLayout {

    /** 指し示す地点 */
    private NTGeoLocation targetLocation = new NTGeoLocation();

    /** 方向を表示する矢印 */
    private ImageView arrowView;

    /** 背景 */
    private ImageButton baseView;

    /** 距離を表示するテキスト */
    private TextView distanceTextView;

    /** 距離（m単位） */
    private int distance;

    /** 指し示す方向 */
    private int direction;

    public PointChaser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getDirection() {
        return direction;
    }

    public final NTGeoLocation getTargetLocation() {
        return targetLocation;
    }

    /**
     * The three views are looked up here, so setDirection, setDistance and
     * setPointChaserClickListener depend on inflation having finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 矢印ビュー
        arrowView = (ImageView) findViewById(R.id.point_chaser_arrow);

        // 背景ビュー
        baseView = (ImageButton) findViewById(R.id.point_chaser_base);

        // 距離表示ビュー
        distanceTextView = (TextView) findViewById(R.id.point_chaser_text);
    }

    /**
     * 指し示す方向を設定する。
     */
    public final void setDirection(int direction) {
        // Stored before the visibility check, so the overlay still reads the new direction even
        // when the arrow is not redrawn.
        this.direction = direction;
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        int from = this.direction;
        float to = direction;
        // Integer division: a 25 px wide arrow pivots at 12.
        float rx = arrowView.getWidth() / 2;
        float ry = arrowView.getHeight() / 2;
        // A zero-length animation with fill-after leaves the arrow at the final angle instead of
        // animating toward it.
        RotateAnimation anim = new RotateAnimation(from, to, rx, ry);
        anim.setDuration(0);
        anim.setFillAfter(true);
        arrowView.startAnimation(anim);
    }

    /**
     * 距離を設定する。
     *
     * @param distance 距離（メートル単位）
     */
    public final void setDistance(int distance) {
        // Kept even when hidden; the text then stays unchanged until a later call made while
        // visible.
        this.distance = distance;

        if (getVisibility() != View.VISIBLE) {
            return;
        }

        TextView textView = distanceTextView;
        String string;

        // Examples: 850 gives 850m, 1500 gives 1.5km, 999999 rounds to 1000.0km, and 2345678 gives
        // 2345km through integer division.
        if (distance < 1000) {
            // 1000m未満
            string = distance + "m";

        } else if (distance < 1000000) {
            // 1000m以上1000km未満
            Object[] objArr = new Object[] {distance / 1000.0F};
            string = String.format("%.1fkm", Arrays.copyOf(objArr, objArr.length));

        } else {
            // 1000km以上
            Object[] objArr = new Object[] {distance / 1000};
            string = String.format("%dkm", Arrays.copyOf(objArr, objArr.length));
        }

        textView.setText(string);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state is unchanged, so repeated calls cause no relayout.
        if (isEnabled() == enabled) {
            return;
        }

        // Enabling does not restore visibility; the view stays GONE until setVisibility is called
        // again.
        if (enabled) {
            if (getParent() instanceof MapPartsOverlay) {
                requestLayout();
            }
        } else {
            // Calls the superclass directly because the override below forces GONE only once the
            // view is already disabled.
            super.setVisibility(View.GONE);
        }

        // The state flips last, so isEnabled still holds the old value during the branch above.
        super.setEnabled(enabled);
    }

    /**
     * クリック時のリスナーを設定する。
     */
    public final void setPointChaserClickListener(OnClickListener onClickListener) {
        // Clicks are taken by the background button, not by this layout.
        baseView.setOnClickListener(onClickListener);
    }

    /**
     * 指し示す位置を設定する。
     */
    public final void setTargetLocation(NTGeoLocation location) {
        this.targetLocation = location;

        // Only an overlay parent positions chasers, so other parents are not asked to lay out.
        if (getParent() instanceof MapPartsOverlay) {
            requestLayout();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // While disabled, every requested visibility becomes GONE, which the overlay then skips.
        if (isEnabled() == false) {
            visibility = View.GONE;
        }
        super.setVisibility(visibility);
    }
}

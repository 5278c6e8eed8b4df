/*
 * Renders a caller-supplied View into marker bitmaps: for a grouping count it writes the number
 * into the placeholder TextView, measures and draws the View inside a temporary FrameLayout, and
 * wraps the bitmap with CENTER alignment. Results are cached per count, so each count is rendered
 * once and later calls return the same data object. The one View is re-parented on each render,
 * and the synchronized getMarkerImageData keeps renders one at a time.
 */
package com.sysazo.components.map3.render.manager.common.type.marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysazo.components.map3.common.MapScaleUtils.Alignment;

import java.util.HashMap;
import java.util.Map;

/**
 * グルーピングマーカーをViewでカスタマイズできるクラス.
 */
public class NTGroupingMarkerCustomViewImage implements INTGroupingMarkerImage {

    private final View mView;
    private final int mPlaceholderId;
    private final INTGroupingMarkerCountScaleSetting mScaleSetting;
    /**
     * Keyed by grouping count with no eviction, so it grows by one entry for each distinct count
     * requested.
     */
    private final Map<Integer, NTGroupingMarkerImageData> mImageDataCache;

    /**
     * コンストラクタ.
     *
     * @param view          数字を変数として埋め込むテキストが含まれるView
     * @param placeholderId 数字を変数として埋め込むテキストのId
     * @param scaleSetting  グルーピング数に応じたスケールの設定
     */
    public NTGroupingMarkerCustomViewImage(View view, int placeholderId, INTGroupingMarkerCountScaleSetting scaleSetting) {
        mView = view;
        mPlaceholderId = placeholderId;
        mScaleSetting = scaleSetting;
        mImageDataCache = new HashMap<>();
    }

    private Bitmap createBitmap(int number) {
        Bitmap bitmap = null;

        // With no view or a placeholder id of -1 the result is null, and getMarkerImageData caches
        // that null bitmap like any other.
        if (mView == null || mPlaceholderId == -1) {
            return bitmap;
        }

        // 表示するグルーピング数を埋め込むテキストを指定
        final TextView textView = (TextView) mView.findViewById(mPlaceholderId);
        textView.setText(Integer.toString(number));

        // Viewを配置するレイアウトを指定
        final FrameLayout frameLayout = new FrameLayout(mView.getContext());
        // The view is removed again before returning, because adding a view that still has a
        // parent throws on the next call.
        frameLayout.addView(mView);

        // Viewのレイアウトが確定することでbitmapの描画
        frameLayout.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // A zero measured width or height would make Bitmap.createBitmap throw, so such a layout
        // yields null instead.
        if (frameLayout.getMeasuredWidth() > 0 && frameLayout.getMeasuredHeight() > 0) {
            bitmap = Bitmap.createBitmap(frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
            frameLayout.draw(canvas);
        }
        frameLayout.removeView(mView);

        return bitmap;
    }

    @Override
    public synchronized NTGroupingMarkerImageData getMarkerImageData(int groupingCount) {
        if (mImageDataCache.containsKey(groupingCount)) {
            return mImageDataCache.get(groupingCount);
        }
        NTGroupingMarkerImageData data = new NTGroupingMarkerImageData(createBitmap(groupingCount), Alignment.CENTER);
        mImageDataCache.put(groupingCount, data);
        return data;
    }

    @Override
    public INTGroupingMarkerCountScaleSetting getMarkerScaleSetting() {
        return mScaleSetting;
    }
}

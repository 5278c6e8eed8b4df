/*
 * Zoom control holding a zoom-in and a zoom-out button, both found in onFinishInflate, where each
 * gets a 350 ms zoom speed. The other methods pass enable state, click listeners and speed on to
 * those buttons.
 */
package com.sysazo.map.ui.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.ZoomButton;

import com.sysazo.R;

/**
 * ズームのコントローラーを表示するためのViewクラス。
 */
public class MapZoomController extends RelativeLayout {

    /** ズーム用ボタン。 */
    protected ZoomButton zoomInButton;
    /**
     * Both button fields stay null until onFinishInflate, so the setters only work after
     * inflation.
     */
    protected ZoomButton zoomOutButton;

    public MapZoomController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        zoomInButton = (ZoomButton) findViewById(R.id.map_zoom_in);
        zoomOutButton = (ZoomButton) findViewById(R.id.map_zoom_out);
        setZoomSpeed(350L);
    }

    /** ズームインの機能の有効化無効化をセットする。 */
    public void setIsZoomInEnabled(boolean enable) {
        zoomInButton.setEnabled(enable);
    }

    /** ズームアウトの機能の有効化無効化をセットする。 */
    public void setIsZoomOutEnabled(boolean enable) {
        zoomOutButton.setEnabled(enable);
    }

    /** ズームインのリスナをセットする。 */
    public void setOnZoomInClickListener(OnClickListener onClickListener) {
        zoomInButton.setOnClickListener(onClickListener);
    }

    /** ズームアウトボタンのリスナをセットする。 */
    public void setOnZoomOutClickListener(OnClickListener onClickListener) {
        zoomOutButton.setOnClickListener(onClickListener);
    }

    /** ズーム速度を設定する。 */
    public void setZoomSpeed(long millisec) {
        // ZoomButton repeats its click while held down, and this value is the delay between
        // repeats; both buttons share it.
        zoomInButton.setZoomSpeed(millisec);
        zoomOutButton.setZoomSpeed(millisec);
    }
}

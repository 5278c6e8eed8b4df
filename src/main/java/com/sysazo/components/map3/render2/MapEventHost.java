package com.sysazo.components.map3.render2;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.render.RenderTarget;

/**
 * マップのビュー側（ジェスチャー・レイアウト）を {@link com.sysazo.components.map3.MapController} に提供する.
 */
public interface MapEventHost extends RenderTarget {

    /**
     * フレームごとにジェスチャーのアニメーション（慣性スクロール等）を進める.
     *
     * @param time 現在時刻
     */
    void update(long time);

    /**
     * 実行中のジェスチャーを中断する.
     */
    void detach();

    /**
     * マップのサイズ変更を通知するリスナーを設定する.
     */
    void setOnMapLayoutListener(MapControllerWrapper.ScrollListener listener);

    /**
     * マップのドラッグ・フリックを通知するリスナーを設定する.
     */
    void setOnMapTouchListener(MapControllerWrapper.HitTestListener listener);
}

package com.sysazo.components.map3.render.manager.common.type.marker;

/**
 * グルーピングマーカーの、まとめた数に応じた表示スケールの設定.
 */
public interface INTGroupingMarkerCountScaleSetting {

    /**
     * まとめた数に応じたスケールを取得する.
     *
     * @param count グルーピングされた数
     * @return 表示スケール
     */
    float getScale(int count);
}

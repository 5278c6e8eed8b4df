package com.sysazo.components.map3.render.manager.common.type.marker;

/**
 * グルーピングマーカーの画像.
 */
public interface INTGroupingMarkerImage {

    /**
     * 指定したグルーピング数に応じたアイコンを取得する.
     *
     * @param groupingCount グルーピングされた数
     * @return 該当するアイコン情報
     */
    NTGroupingMarkerImageData getMarkerImageData(int groupingCount);

    /**
     * グルーピング数に応じたスケールの設定を取得する.
     *
     * @return スケールの設定. 設定されていない場合はnull
     */
    INTGroupingMarkerCountScaleSetting getMarkerScaleSetting();
}

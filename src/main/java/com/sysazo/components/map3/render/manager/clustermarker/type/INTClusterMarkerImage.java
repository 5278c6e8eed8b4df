package com.sysazo.components.map3.render.manager.clustermarker.type;

public interface INTClusterMarkerImage {

    /**
     * 指定したクラスター数に応じたアイコンを取得する.
     *
     * @param clusterCount クラスターに含まれるマーカー数
     * @return 該当するアイコン情報
     */
    NTClusterMarkerImageData getMarkerImageData(int clusterCount);
}

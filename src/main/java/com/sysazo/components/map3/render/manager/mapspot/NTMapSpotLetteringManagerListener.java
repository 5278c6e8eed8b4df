package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.List;

/**
 * マップスポットの制御をするために必要なコンポーネントを収めたリスナークラス。
 */
public interface NTMapSpotLetteringManagerListener {

    /**
     * マップスポットがクリックされたことを通知する。
     *
     * @param mapSpotData マップスポットデータ群。
     */
    void onMapSpotLetteringClick(final NTMapSpotData mapSpotData);

    /**
     * グルーピングされたマップスポットがクリックされたことを通知する。
     *
     * @param mapSpotList マップスポットデータ群。
     * @param bbox        グルーピングされたマップスポットを囲うBoundingBox。
     */
    void onGroupedMapSpotLetteringClick(final List<NTMapSpotData> mapSpotList, final CenterSizeRect bbox);

    /**
     * ルート確認リクエスト発行。
     *
     * @param geoLocation 地理座標。
     * @return {@code true}ならルートが存在する。
     */
    boolean requestCheckAlongRoute(final NTGeoLocation geoLocation);

    /**
     * 再描画リクエスト発行。
     */
    void requestInvalidate();

    /**
     * グループ化有効
     *
     * @return {@code true}ならグループ化される。
     */
    boolean isGroupingEnable();

    /**
     * グループ化閾値
     *
     * @return グループ化距離(dp)
     */
    int getGroupingDistanceDp();

    int getGroupingBorderCount();

    boolean isAnimationEnable();

    NTMapSpotKey getMapSpotKey();

    /**
     * ルートの強調表示を有効にするか
     *
     * @return {@code true}なら有効
     */
    boolean isAlongRouteEmphasisEnable();

    INTMapSpotLetteringStyleMapper getStyleMapper();
}

package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

/**
 * MapSpotの{@link NTMapSpotLetteringStyleInfo}を取得するための定義。
 */
public interface INTMapSpotLetteringStyleMapper {

    /**
     * MapSpot情報から{@link NTMapSpotLetteringStyleInfo}を生成する。
     *
     * @param mapSpotData MapSpot情報
     * @return {@link NTMapSpotLetteringStyleInfo}
     */
    NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData);

}

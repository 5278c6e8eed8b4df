/*
 * Holds one mesh's spot request result together with the lettering style chosen for each spot. The
 * constructor converts the result's parse data into NTMapSpotData objects and asks the style
 * mapper for one style per spot, storing them in a map. getMapSpotList rebuilds the converted list
 * from the result on every call, so the renderer works on fresh spot objects and matches them
 * against the keys stored at construction.
 */
package com.sysazo.components.map3.render.manager.mapspot.tool;

import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseData;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestResult;
import com.sysazo.components.map3.render.manager.mapspot.INTMapSpotLetteringStyleMapper;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renderer内でMapSpotを生成/描画するデータを持つ。
 */
public class NTMapSpotLetteringRendererTask {

    /**
     * Keyed by the spot objects converted during construction; a value is whatever the mapper
     * returned and may be null.
     */
    private Map<NTMapSpotData, NTMapSpotLetteringStyleInfo> mStyleInfoMap;
    private NTMapSpotMainRequestResult mResult;
    private String mMesh;

    public NTMapSpotLetteringRendererTask(final String mesh,
                                          final NTMapSpotMainRequestResult result,
                                          final INTMapSpotLetteringStyleMapper styleMapper) {
        mMesh = mesh;
        // mResult must be assigned before setUpStyleMap runs, because it reaches the result
        // through getMapSpotList; the style mapper itself is used only during construction and is
        // not kept.
        mResult = result;

        mStyleInfoMap = new HashMap<>();
        setUpStyleMap(styleMapper);
    }

    /**
     * MapSpotParseDataをMapSpotDataに変換
     *
     * @param mapSpotParseData {@link NTMapSpotParseData} MapSpot解析データ
     * @return {@link NTMapSpotData} MapSpotデータ
     */
    private NTMapSpotData convertMapSpot(final NTMapSpotParseData mapSpotParseData) {
        NTMapSpotData.Builder builder = NTMapSpotData.builder();
        builder.meshName(mapSpotParseData.getMeshName());
        builder.tags(mapSpotParseData.getTags());
        builder.relatedTags(mapSpotParseData.getRelatedTags());
        builder.providerId(mapSpotParseData.getProviderId());
        builder.spotId(mapSpotParseData.getSpotId());
        builder.nodeId(mapSpotParseData.getNodeId());
        builder.detailKeys(mapSpotParseData.getDetailKeys());
        builder.name(mapSpotParseData.getName());
        builder.dispCoordinate(mapSpotParseData.getDispCoordinate());
        builder.searchCoordinate(mapSpotParseData.getSearchCoordinate());
        builder.postalCode(mapSpotParseData.getPostalCode());
        builder.address(mapSpotParseData.getAddress());
        builder.phone(mapSpotParseData.getPhone());
        builder.caption(mapSpotParseData.getCaption());
        builder.contents(mapSpotParseData.getContents());
        builder.realTimeInfo(mapSpotParseData.getRealTimeInfo());
        builder.ntjCode(mapSpotParseData.getNtjCode());

        // These optional sections are copied only when present, so a missing one leaves the
        // builder's own default in place.
        if (mapSpotParseData.getGasPrice() != null) {
            builder.gasPrice(mapSpotParseData.getGasPrice());
        }
        if (mapSpotParseData.getMileage() != null) {
            builder.mileage(mapSpotParseData.getMileage());
        }
        if (mapSpotParseData.getSpeedCamera() != null) {
            builder.speedCamera(mapSpotParseData.getSpeedCamera());
        }
        if (mapSpotParseData.getPoliceTrap() != null) {
            builder.policeTrap(mapSpotParseData.getPoliceTrap());
        }
        if (mapSpotParseData.getParking() != null) {
            builder.parking(mapSpotParseData.getParking());
        }
        if (mapSpotParseData.getFloor() != null) {
            builder.floor(mapSpotParseData.getFloor());
        }
        return builder.build();
    }

    // MapSpotLetteringStyleInfoのMapを作成
    private void setUpStyleMap(INTMapSpotLetteringStyleMapper styleMapper) {
        // This call converts every parse entry anew; the keys put below are these instances.
        for (NTMapSpotData mapSpot : getMapSpotList()) {
            if(mapSpot == null) {
                continue;
            }

            NTMapSpotLetteringStyleInfo styleInfo = styleMapper.getStyle(mapSpot);
            // HashMap semantics apply: a later spot equal to an earlier one replaces its entry,
            // leaving one style per distinct spot.
            mStyleInfoMap.put(mapSpot, styleInfo);
        }
    }

    /**
     * 描画用のMapSpotリストを取得する
     * @return MapSpotリスト
     */
    public List<NTMapSpotData> getMapSpotList() {
        // A new list is built on every call, so callers can modify it freely, but each call
        // repeats the full conversion of all parse entries.
        List<NTMapSpotData> mapSpotList = new ArrayList<>();
        for (NTMapSpotParseData parseData : mResult.getMainInfo().getMapSpotList()) {
            NTMapSpotData mapSpotData = convertMapSpot(parseData);
            mapSpotList.add(mapSpotData);
        }
        return mapSpotList;
    }

    public String getMesh() {
        return mMesh;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it are seen by the task.
     */
    public Map<NTMapSpotData, NTMapSpotLetteringStyleInfo> getStyleInfoMap() {
        return mStyleInfoMap;
    }

}

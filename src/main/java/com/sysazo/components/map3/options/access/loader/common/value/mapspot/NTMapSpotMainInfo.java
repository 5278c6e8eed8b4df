/*
 * Wraps the parsed list of spot entries for handing on as a single result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot;

import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseData;

import java.util.List;

public class NTMapSpotMainInfo {

    private final List<NTMapSpotParseData> mMapSpotList;

    private NTMapSpotMainInfo(List<NTMapSpotParseData> mapSpotList) {
        mMapSpotList = mapSpotList;
    }

    /**
     * Returns null for a null list rather than a wrapper with nothing in it; the list is kept by
     * reference.
     */
    public static NTMapSpotMainInfo create(List<NTMapSpotParseData> mapSpotList) {
        if (mapSpotList == null) {
            return null;
        }
        return new NTMapSpotMainInfo(mapSpotList);
    }

    public List<NTMapSpotParseData> getMapSpotList() {
        return mMapSpotList;
    }

}

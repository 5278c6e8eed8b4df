/*
 * Parses JSON text with an "items" array into spot entries, stamps each entry with the caller's
 * coordinate unit, and can filter the entries by mesh name. create returns null for an empty
 * string, input that fails to parse, or a document without items. Otherwise it returns the group
 * only after every entry has its unit.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.ArrayList;
import java.util.List;

public class NTMapSpotParseGroup {

    @SerializedName("items")
    private List<NTMapSpotParseData> mMapSpotList;

    public static NTMapSpotParseGroup create(String url, MapScaleUtils.UnitType coordUnit) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // the coordinate unit is not part of the JSON; it is set after parsing
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // Skips every field of type UnitType during deserialization, so the JSON
                        // can never supply the unit; setCoordUnit fills it in below.
                        return clazz.equals(MapScaleUtils.UnitType.class);
                    }
                })
                .create();
        NTMapSpotParseGroup mapSpotGroup = null;
        try {
            // The url argument is handed to Gson as JSON text. Any parse exception leaves
            // mapSpotGroup null, and the check below turns that into a null result.
            mapSpotGroup = gson.fromJson(url, NTMapSpotParseGroup.class);
        } catch (Exception e) {
            // ignore
        }

        // Units must be set before the group is returned; otherwise toGeoLocation on its
        // coordinates would meet a null unit.
        if (mapSpotGroup != null && mapSpotGroup.mMapSpotList != null) {
            for (NTMapSpotParseData parseData : mapSpotGroup.mMapSpotList) {
                parseData.setCoordUnit(coordUnit);
            }
            return mapSpotGroup;
        }
        return null;
    }

    public List<NTMapSpotParseData> getMapSpotList() {
        return mMapSpotList;
    }

    /**
     * Builds a new list of the entries whose mesh name equals meshName, in their original order.
     * It is empty when nothing matches and null only when no items were parsed.
     */
    public List<NTMapSpotParseData> getMapSpotList(String meshName) {
        if (mMapSpotList == null) {
            return null;
        }

        List<NTMapSpotParseData> mapSpotList = new ArrayList<NTMapSpotParseData>();
        for (NTMapSpotParseData parseData : mMapSpotList) {
            if (parseData.getMeshName().equals(meshName)) {
                mapSpotList.add(parseData);
            }
        }

        return mapSpotList;
    }

}

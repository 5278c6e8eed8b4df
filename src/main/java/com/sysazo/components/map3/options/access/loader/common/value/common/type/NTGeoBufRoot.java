/*
 * Entry point for a decoded Geobuf Data message: parse turns each feature of its feature
 * collection, in order, into an NTGeoBufFeature, and every feature shares the message's key list
 * for its property names.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf.Data;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf.Data.Feature;

import java.util.ArrayList;
import java.util.List;

public class NTGeoBufRoot {
    private List<NTGeoBufFeature> mFeatures;
    private List<String> mKeys;

    private NTGeoBufRoot() {
    }

    /**
     * An IndexOutOfBoundsException from any feature propagates, so no partial root is ever
     * returned.
     */
    public static NTGeoBufRoot parse(Data data) throws IndexOutOfBoundsException {
        NTGeoBufRoot geoJSON = new NTGeoBufRoot();
        List<String> keys = data.getKeysList();
        List<Feature> validFeatures = data.getFeatureCollection().getFeaturesList();
        geoJSON.mKeys = keys;
        geoJSON.mFeatures = new ArrayList<>(validFeatures.size());
        for (Feature feature : validFeatures) {
            geoJSON.mFeatures.add(NTGeoBufFeature.parse(feature, keys));
        }
        return geoJSON;
    }

    public List<NTGeoBufFeature> getFeatures() {
        return mFeatures;
    }
}

/*
 * Wraps one decoded Geobuf feature. parse builds it from a protobuf Feature: the geometry becomes
 * an NTGeoBufGeometry, key and value index pairs become a name-to-Value map, and a four-slot
 * bounding box becomes an NTGeoRect. Values stay as protobuf Value objects until a typed accessor
 * unpacks them. Each getPropertyAs method returns a default when the key is missing or holds
 * another type, so the matching hasPropertyAs call is the only way to tell those apart.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf.Data.Feature;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf.Data.Value;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NTGeoBufFeature {
    /**
     * Null when the source geometry is not a line string, because NTGeoBufGeometry.parse returns
     * nothing for other types.
     */
    private NTGeoBufGeometry mGeometry;
    private NTGeoRect mBBox;
    private Map<String, Value> mProperties;

    /**
     * Private so that instances come only from parse, which sets every field; the accessors rely
     * on mProperties being non-null.
     */
    private NTGeoBufFeature() {
    }

    private boolean hasPropertyAsNegInt(String key) {
        Value value = mProperties.get(key);
        if (value != null && value.hasNegIntValue()) {
            return true;
        }
        return false;
    }

    private boolean hasPropertyAsPosInt(String key) {
        Value value = mProperties.get(key);
        if (value != null && value.hasPosIntValue()) {
            return true;
        }
        return false;
    }

    /**
     * An out-of-range key, value or slot index anywhere in the feature throws
     * IndexOutOfBoundsException, and no feature is returned.
     */
    static NTGeoBufFeature parse(Feature feature, List<String> keys) throws IndexOutOfBoundsException {
        NTGeoBufFeature geoJsonFeature = new NTGeoBufFeature();
        geoJsonFeature.mGeometry = NTGeoBufGeometry.parse(feature.getGeometry());
        geoJsonFeature.mProperties = parseProperties(feature, keys);
        geoJsonFeature.mBBox = parseBBox(feature);
        return geoJsonFeature;
    }

    /**
     * Custom properties are read in pairs: the even entry picks a slot from 0 to 3 in coords, and
     * the odd entry indexes the feature's values, whose positive integer fills that slot. Slots
     * that are never named stay 0, and a slot above 3 throws. For the pairs (0,a), (1,b), (2,c),
     * (3,d), a and c go to the second constructor argument of min and max, and b and d to the
     * first, which is the same swap the line geometry makes.
     */
    private static NTGeoRect parseBBox(Feature feature) throws IndexOutOfBoundsException {
        long[] coords = new long[4];
        for (int i = 0; i < feature.getCustomPropertiesCount(); i += 2) {
            Value value = feature.getValues(feature.getCustomProperties(i + 1));
            coords[feature.getCustomProperties(i)] = value.getPosIntValue();
        }
        NTGeoLocation min = new NTGeoLocation((int) coords[1], (int) coords[0]);
        NTGeoLocation max = new NTGeoLocation((int) coords[3], (int) coords[2]);
        return new NTGeoRect(min, max);
    }

    /**
     * The even entry of each pair indexes keys for the name, and the odd entry indexes the
     * feature's values; a name that repeats in a later pair replaces the earlier value.
     */
    private static Map<String, Value> parseProperties(Feature feature, List<String> keys) throws IndexOutOfBoundsException {
        Map<String, Value> map = new HashMap<>();
        for (int i = 0; i < feature.getPropertiesCount(); i += 2) {
            Value value = feature.getValues(feature.getProperties(i + 1));
            map.put(keys.get(feature.getProperties(i)), value);
        }
        return map;
    }

    public NTGeoRect getBBox() {
        return mBBox;
    }

    public NTGeoBufGeometry getGeometry() {
        return mGeometry;
    }

    /**
     * Returns the internal map itself, so changes made through it show in every accessor.
     */
    public Map<String, Value> getProperties() {
        return mProperties;
    }

    /**
     * Checks the Value's fields in a fixed order, boolean, double, negative int, positive int,
     * string, then JSON, and boxes the first one that is set; a missing key, or a Value with none
     * of these set, gives null.
     */
    public Object getProperty(String key) {
        Value value = mProperties.get(key);
        if (value == null) {
            return null;
        }
        if (value.hasBoolValue()) {
            return value.getBoolValue();
        }
        if (value.hasDoubleValue()) {
            return value.getDoubleValue();
        }
        if (value.hasNegIntValue()) {
            return value.getNegIntValue();
        }
        if (value.hasPosIntValue()) {
            return value.getPosIntValue();
        }
        if (value.hasStringValue()) {
            return value.getStringValue();
        }
        if (value.hasJsonValue()) {
            return value.getJsonValue();
        }
        return null;
    }

    public boolean getPropertyAsBool(String key) {
        Value value = mProperties.get(key);
        if (hasPropertyAsBool(key)) {
            return value.getBoolValue();
        }
        return false;
    }

    public double getPropertyAsDouble(String key) {
        Value value = mProperties.get(key);
        if (hasPropertyAsDouble(key)) {
            return value.getDoubleValue();
        }
        return 0;
    }

    public String getPropertyAsJson(String key) {
        Value value = mProperties.get(key);
        if (hasPropertyAsJson(key)) {
            return value.getJsonValue();
        }
        return null;
    }

    /**
     * The negative integer field is read first when both are set; 0 comes back for a missing key,
     * so use hasPropertyAsLong to tell a real 0 from absence.
     */
    public long getPropertyAsLong(String key) {
        Value value = mProperties.get(key);
        if (hasPropertyAsNegInt(key)) {
            return value.getNegIntValue();
        }
        if (hasPropertyAsPosInt(key)) {
            return value.getPosIntValue();
        }
        return 0;
    }

    public String getPropertyAsString(String key) {
        Value value = mProperties.get(key);
        if (hasPropertyAsString(key)) {
            return value.getStringValue();
        }
        return null;
    }

    public boolean hasPropertyAsBool(String key) {
        Value value = mProperties.get(key);
        if (value != null && value.hasBoolValue()) {
            return true;
        }
        return false;
    }

    public boolean hasPropertyAsDouble(String key) {
        Value value = mProperties.get(key);
        if (value != null && value.hasDoubleValue()) {
            return true;
        }
        return false;
    }

    public boolean hasPropertyAsJson(String key) {
        Value value = mProperties.get(key);
        if (value != null && value.hasJsonValue()) {
            return true;
        }
        return false;
    }

    public boolean hasPropertyAsLong(String key) {
        if (hasPropertyAsNegInt(key) || hasPropertyAsPosInt(key)) {
            return true;
        }
        return false;
    }

    public boolean hasPropertyAsString(String key) {
        Value value = mProperties.get(key);
        if (value != null && value.hasStringValue()) {
            return true;
        }
        return false;
    }
}

/*
 * Value key that combines a tag list, a product string and a coordinate unit, so that keys built
 * from equal values compare equal and hash alike and can be used in hash-based collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.List;

public class NTMapSpotKey {

    private List<String> mTagList;
    private String mProduct;
    private MapScaleUtils.UnitType mCoordUnit;

    /**
     * The tag list is stored as passed, not copied, so changing that list later changes this key's
     * hash and equality.
     */
    public NTMapSpotKey(List<String> tagList, String product, MapScaleUtils.UnitType coordUnit) {
        mTagList = tagList;
        mProduct = product;
        mCoordUnit = coordUnit;
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes, which is consistent with equals because both use the same
        // fields; any null field throws NullPointerException.
        return mTagList.hashCode() ^ mProduct.hashCode() ^ mCoordUnit.hashCode();
    }

    /**
     * Reached only from equals(Object); the tag comparison is order-sensitive.
     */
    private boolean equals(NTMapSpotKey key) {
        return mTagList.equals(key.mTagList)
                && mProduct.equals(key.mProduct)
                && mCoordUnit.equals(key.mCoordUnit);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        if (obj instanceof NTMapSpotKey) {
            return equals((NTMapSpotKey) obj);
        } else {
            return false;
        }
    }

    public MapScaleUtils.UnitType getCoordUnit() {
        return mCoordUnit;
    }

    public String getProduct() {
        return mProduct;
    }

    public List<String> getTagList() {
        return mTagList;
    }

}

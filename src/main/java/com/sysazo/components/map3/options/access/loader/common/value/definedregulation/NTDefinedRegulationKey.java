/*
 * Builds a string key from a set of restriction categories by joining their labels with dots, and
 * bases equality and hash code on that string.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation;

import android.text.TextUtils;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 自車で持っているカテゴリのSetから規制コードを生成するためのクラスです.
 */
public class NTDefinedRegulationKey {

    private String mCategoryValue;

    public NTDefinedRegulationKey(Set<MapScaleUtils.WinterRestriction> categorySet) {
        List<String> categoryList = new ArrayList<>();
        // categorySet must be non-null, and each category contributes its label field.
        for (MapScaleUtils.WinterRestriction category : categorySet) {
            categoryList.add(category.label);
        }
        // Sorting makes the key independent of the set's iteration order. For example, a set with
        // labels b and a gives a.b either way, so equal sets always yield equal keys.
        Collections.sort(categoryList);
        mCategoryValue = TextUtils.join(".", categoryList);
    }

    private boolean equals(NTDefinedRegulationKey key) {
        return mCategoryValue.equals(key.mCategoryValue);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTDefinedRegulationKey) {
            return equals((NTDefinedRegulationKey) o);
        }
        return false;
    }

    public String getRegulationCategory() {
        return mCategoryValue;
    }

    @Override
    public int hashCode() {
        return mCategoryValue.hashCode();
    }
}

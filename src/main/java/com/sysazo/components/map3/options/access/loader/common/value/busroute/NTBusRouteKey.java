/*
 * Builds a key from a set of bus types by sorting their labels and joining them with dots, so
 * equal sets of types give equal keys whatever the set's iteration order; equality and hashing
 * both use only that joined string.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute;

import android.text.TextUtils;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NTBusRouteKey {

    private String mValue;

    public NTBusRouteKey(final Set<MapScaleUtils.BusType> courseTypes) {
        final List<String> courseTypeValues = new ArrayList<>();
        for (final MapScaleUtils.BusType courseType : courseTypes) {
            courseTypeValues.add(courseType.label);
        }
        // Sorting first makes the result order-independent: types labelled "b" and "a" in either
        // iteration order both yield "a.b".
        Collections.sort(courseTypeValues);
        mValue = TextUtils.join(".", courseTypeValues);
    }

    private boolean equals(final NTBusRouteKey rhs) {
        return mValue.equals(rhs.mValue);
    }

    @Override
    public boolean equals(final Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs instanceof NTBusRouteKey) {
            return equals((NTBusRouteKey) rhs);
        }
        return false;
    }

    public String getCourseTypeValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }

}

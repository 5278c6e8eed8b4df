/*
 * Wraps a single zoom level so it can act as a value key: two keys are equal when their float zoom
 * levels are equal, and the hash is taken from the float's bits.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode;

/**
 * 行政区画番号を取得するためのキー。
 */
public class NTAdministrativeCodeKey {
    private float mZoomLevel;

    public NTAdministrativeCodeKey(float zoomLevel) {
        mZoomLevel = zoomLevel;
    }

    /**
     * Compares the zoom levels with float ==, so 1.5f and 1.5000001f are different keys.
     */
    private boolean equals(NTAdministrativeCodeKey o) {
        return mZoomLevel == o.getZoomLevel();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativeCodeKey) {
            // Dispatches to the private typed overload only after the type check, so the cast
            // cannot fail.
            return equals((NTAdministrativeCodeKey) o);
        }
        return false;
    }

    public float getZoomLevel() {
        return mZoomLevel;
    }

    @Override
    public int hashCode() {
        // Uses the IEEE bit pattern as the hash; for example, 1.0f hashes to 0x3f800000.
        int hash = Float.floatToIntBits(mZoomLevel);
        return hash;
    }
}

/*
 * Value object identifying one main map-spot request by mesh name, key and mesh scale, so that
 * requests can be compared and used as hash keys. Two instances are equal exactly when all three
 * values match, and hashCode XORs the three parts so equal instances hash alike.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;

/**
 * メインMapSpotリクエストのリクエストパラメータ.<br>
 *
 */
public class NTMapSpotMainRequestParam extends NTBaseRequestParams {
    private final String mMeshName;
    private final NTMapSpotKey mKey;
    private final int mMeshScale;

    /**
     * meshName and key are not checked here but must be non-null, because equals and hashCode call
     * methods on them.
     */
    public NTMapSpotMainRequestParam(String meshName, NTMapSpotKey key, int meshScale) {
        mMeshName = meshName;
        mKey = key;
        mMeshScale = meshScale;
    }

    private boolean equals(NTMapSpotMainRequestParam requestMain) {
        return (mMeshName.equals(requestMain.mMeshName)
                && mKey.equals(requestMain.mKey)
                && mMeshScale == requestMain.mMeshScale);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof NTMapSpotMainRequestParam) {
            return equals((NTMapSpotMainRequestParam)object);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode() ^ mKey.hashCode() ^ mMeshScale;
    }

    public NTMapSpotKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    public int getMeshScale() {
        return mMeshScale;
    }
}

/*
 * Identifies a bus route main data request by mesh name and bus route key; params with equal mesh
 * names and equal keys are equal and hash alike, so they act as one map or set entry.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteKey;

public class NTBusRouteMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;
    private NTBusRouteKey mKey;

    public NTBusRouteMainRequestParam(final String meshName, final NTBusRouteKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    private boolean equals(final NTBusRouteMainRequestParam rhs) {
        return mMeshName.equals(rhs.getMeshName())
                && mKey.equals(rhs.getKey());
    }

    @Override
    public boolean equals(final Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs instanceof NTBusRouteMainRequestParam) {
            return equals((NTBusRouteMainRequestParam) rhs);
        }
        return false;
    }

    public NTBusRouteKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // XORs the mesh name hash with the key hash, which itself depends only on the key's joined
        // type string.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

}

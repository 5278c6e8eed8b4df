/*
 * Identifies a main mesh-cluster request by mesh name and cluster key, giving it value equality so
 * equal requests compare and hash alike. Both parts are compared with equals and combined by XOR
 * in hashCode.
 */
package com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterKey;

public class NTMeshClusterMainRequestParam extends NTBaseRequestParams {
    private String mMeshName;
    private NTMeshClusterKey mKey;

    /**
     * Neither argument is checked, yet equals and hashCode call methods on both, so both must be
     * non-null.
     */
    public NTMeshClusterMainRequestParam(String meshName, NTMeshClusterKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    private boolean equals(NTMeshClusterMainRequestParam mainRequestParam) {
        return mMeshName.equals(mainRequestParam.getMeshName())
                && mKey.equals(mainRequestParam.getKey());
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof NTMeshClusterMainRequestParam) {
            return equals((NTMeshClusterMainRequestParam)object);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    public NTMeshClusterKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }
}

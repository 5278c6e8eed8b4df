/*
 * Request key for the main regulation data of one mesh under a given NTDefinedRegulationKey.
 * Equality and hash both combine the mesh name and the key, so equal params also hash alike and
 * can serve as map or cache keys.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;

/**
 * デフォルトの規制に関するデータ取得のリクエストパラメータ.
 */
public class NTDefinedRegulationMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;
    private NTDefinedRegulationKey mKey;

    /**
     * The path argument is stored as the mesh name. Neither it nor key may be null, because equals
     * and hashCode call methods on both.
     */
    public NTDefinedRegulationMainRequestParam(String path, NTDefinedRegulationKey key) {
        mMeshName = path;
        mKey = key;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTDefinedRegulationMainRequestParam) {
            return equals((NTDefinedRegulationMainRequestParam) o);
        }

        return false;
    }

    /**
     * Both fields must match. The same mesh name under a different key gives a different request.
     */
    private boolean equals(NTDefinedRegulationMainRequestParam requestParam) {
        return mMeshName.equals(requestParam.getMeshName()) && mKey.equals(requestParam.getKey());
    }

    public NTDefinedRegulationKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes, so params that are equal under equals always get the same
        // hash.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }
}

/*
 * Request parameter naming one mesh and one road regulation key. Two params are equal when both
 * mesh name and key are equal, and the hash XORs the two field hashes, so equal params always hash
 * alike and the object can serve as a hash key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationKey;

public class NTRoadRegulationMainRequestParam extends NTBaseRequestParams {

    private final String mMeshName;

    private final NTRoadRegulationKey mKey;

    public NTRoadRegulationMainRequestParam(final String meshName, final NTRoadRegulationKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    /**
     * Both fields are dereferenced directly, so a param built with a null mesh name or key cannot
     * be compared or hashed.
     */
    private boolean equals(final NTRoadRegulationMainRequestParam param) {
        return mMeshName.equals(param.getMeshName())
            && mKey.equals(param.getKey());
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTRoadRegulationMainRequestParam) {
            return equals((NTRoadRegulationMainRequestParam) o);
        }
        return false;
    }

    public NTRoadRegulationKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode() ^ mKey.hashCode();
    }
}

/*
 * Request parameters for a pollen network request: a mesh name paired with an NTPollenKey, both
 * fixed at construction. Equality and hashing use both fields, so equal parameters hash alike.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenKey;

/**
 * 花粉ネットワークリクエストのリクエストパラメータ.
 */
public class NTPollenMainRequestParam extends NTBaseRequestParams {

    private final String mMeshName;
    private final NTPollenKey mKey;

    public NTPollenMainRequestParam(String meshName, NTPollenKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    /**
     * The mesh name is compared first; both fields are dereferenced, so neither may be null.
     */
    private boolean equals(NTPollenMainRequestParam other) {
        return mMeshName.equals(other.getMeshName()) && mKey.equals(other.getKey());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTPollenMainRequestParam) {
            return equals((NTPollenMainRequestParam) o);
        }
        return false;
    }

    public NTPollenKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals and relies on NTPollenKey hashing consistently
        // with its own equals.
        return mMeshName.hashCode()
                ^ mKey.hashCode();
    }
}

/*
 * Request parameters for a rainfall network request: a mesh name paired with an NTRainfallKey,
 * both fixed at construction. Equality and hashing use both fields, so equal parameters hash
 * alike.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallKey;

/**
 * 雨雲ネットワークリクエストのリクエストパラメータ.
 */
public class NTRainfallMainRequestParam extends NTBaseRequestParams {

    private final String mMeshName;
    private final NTRainfallKey mKey;

    public NTRainfallMainRequestParam(String meshName, NTRainfallKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    /**
     * The mesh name is compared first; both fields are dereferenced, so neither may be null.
     */
    private boolean equals(NTRainfallMainRequestParam other) {
        return mMeshName.equals(other.getMeshName()) && mKey.equals(other.getKey());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTRainfallMainRequestParam) {
            return equals((NTRainfallMainRequestParam) o);
        }
        return false;
    }

    public NTRainfallKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals and relies on NTRainfallKey hashing its convert
        // time consistently with its equals.
        return mMeshName.hashCode()
                ^ mKey.hashCode();
    }
}

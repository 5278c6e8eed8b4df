/*
 * Request key for the contour-line data of one mesh. It is compared and hashed by mesh name alone,
 * so two params with the same mesh name are equal and hash alike.
 */
package com.sysazo.components.map3.options.access.loader.common.value.elevation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 等高線データのリクエストパラメータ.
 */
public class NTElevationMainRequestParam extends NTBaseRequestParams {

    private final String mMeshName;

    /**
     * meshName must not be null, because equals and hashCode call methods on it.
     */
    public NTElevationMainRequestParam(String meshName) {
        mMeshName = meshName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTElevationMainRequestParam) {
            return equals((NTElevationMainRequestParam) o);
        }

        return false;
    }

    private boolean equals(NTElevationMainRequestParam requestParams) {
        return mMeshName.equals(requestParams.getMeshName());
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode();
    }
}

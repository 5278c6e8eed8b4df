/*
 * Request key for indoor map data of one mesh, identified only by its mesh name.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTMapIndoorMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;

    public NTMapIndoorMainRequestParam(String meshName) {
        mMeshName = meshName;
    }

    private boolean equals(NTMapIndoorMainRequestParam other) {
        // The mesh name must be non-null, as both equals and hashCode dereference it; equality is
        // an exact, case-sensitive string comparison.
        return mMeshName.equals(other.getMeshName());
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other instanceof NTMapIndoorMainRequestParam) {
            return equals((NTMapIndoorMainRequestParam) other);
        } else {
            return false;
        }
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode();
    }
}

/*
 * Request key for map data of one mesh, carrying a mesh name, a local-mode flag and a
 * MapScaleUtils.MapTheme draw priority. Equality and hash use the mesh name and draw priority
 * only, so two requests differing just in local mode count as the same request.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTMapMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;
    /**
     * Boxed from the constructor's primitive, so it is never null and isLocalMode can unbox it
     * directly.
     */
    private Boolean mIsLocalMode;
    private MapScaleUtils.MapTheme mDrawPriority;

    public NTMapMainRequestParam(String meshName, boolean isLocalMode, MapScaleUtils.MapTheme drawPriority) {
        mMeshName = meshName;
        mIsLocalMode = isLocalMode;
        mDrawPriority = drawPriority;
    }

    private boolean equals(NTMapMainRequestParam other) {
        return mMeshName.equals(other.getMeshName())
                && mDrawPriority.equals(other.getDrawPriority());
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other instanceof NTMapMainRequestParam) {
            return equals((NTMapMainRequestParam) other);
        } else {
            return false;
        }
    }

    public MapScaleUtils.MapTheme getDrawPriority() {
        return mDrawPriority;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Mesh name and draw priority must be non-null, as equals and this method dereference
        // both.
        return (mMeshName.hashCode() ^ mDrawPriority.hashCode());
    }

    public boolean isLocalMode() {
        return mIsLocalMode;
    }
}

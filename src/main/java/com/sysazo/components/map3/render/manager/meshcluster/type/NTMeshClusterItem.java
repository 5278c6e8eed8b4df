/*
 * Holds one renderer for a mesh cluster and releases it on destroy, clearing the field so that
 * later destroy calls do nothing.
 */
package com.sysazo.components.map3.render.manager.meshcluster.type;

import com.sysazo.components.map3.render.meshcluster.MeshClusterRenderer;

public class NTMeshClusterItem {

    private MeshClusterRenderer mMeshClusterMultiSegment;

    public MeshClusterRenderer getMeshClusterMultiSegment() {
        return mMeshClusterMultiSegment;
    }

    public void setMeshClusterMultiSegment(MeshClusterRenderer meshClusterMultiSegment) {
        mMeshClusterMultiSegment = meshClusterMultiSegment;
    }

    /**
     * Synchronized so that concurrent destroy calls on the same item release the renderer at most
     * once.
     */
    public synchronized void destroy() {
        if (mMeshClusterMultiSegment != null) {
            mMeshClusterMultiSegment.destroy();
            mMeshClusterMultiSegment = null;
        }
    }

}

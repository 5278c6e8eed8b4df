/*
 * Immutable bundle tying one annotation object set to the request id and MeshKey it was built for;
 * all three values are fixed in the constructor and only read afterwards.
 */
package com.sysazo.components.map3.render.manager.annotation.type;

import com.sysazo.components.map3.geo.MeshKey;

public class NTMapAnnotationObjectsData {

    private final long mRequestId;

    private final NTMapAnnotationObjects mAnnotationObjects;

    private final MeshKey mMeshPaletteLevel;

    /**
     * No argument is checked, so a null reaches the matching getter unchanged.
     */
    public NTMapAnnotationObjectsData(long requestId, NTMapAnnotationObjects annotationObjects, MeshKey meshPaletteLevel) {
        mRequestId = requestId;
        mAnnotationObjects = annotationObjects;
        mMeshPaletteLevel = meshPaletteLevel;
    }

    public NTMapAnnotationObjects getAnnotationObjects() {
        return mAnnotationObjects;
    }

    public MeshKey getMeshPaletteLevel() {
        return mMeshPaletteLevel;
    }

    public long getRequestId() {
        return mRequestId;
    }
}

/*
 * Holds one mesh's GeoJSON waiting to become draw data. It is tagged with the update request id it
 * was queued under, so the helper can drop it when a newer request arrives or the mesh leaves
 * view.
 */
package com.sysazo.components.map3.render.manager.definedregulation.helper;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

public class NTDefinedRegulationParseTask {

    private final long mRequestId;
    private final String mMesh;
    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    public NTDefinedRegulationParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot geoJsonRoot) {
        mRequestId = requestId;
        mMesh = mesh;
        mGeoJsonRoot = geoJsonRoot;
    }

    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }

    public String getMesh() {
        return mMesh;
    }

    public long getRequestId() {
        return mRequestId;
    }

    @Override
    public String toString() {
        return "data :  mesh=" + getMesh();
    }
}

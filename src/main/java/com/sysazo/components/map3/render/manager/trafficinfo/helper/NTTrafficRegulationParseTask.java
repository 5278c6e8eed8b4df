/*
 * Immutable holder that pairs a request id and mesh with the parsed GeoJSON root to be turned into
 * draw data. Since equals is not overridden, list removal and map lookup go by instance identity.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

public class NTTrafficRegulationParseTask {

    private final long mRequestId;

    private final String mMesh;

    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    public NTTrafficRegulationParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot root) {
        mRequestId = requestId;
        mMesh = mesh;
        mGeoJsonRoot = root;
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
        return "data : " +
                " mesh=" + getMesh();
    }
}

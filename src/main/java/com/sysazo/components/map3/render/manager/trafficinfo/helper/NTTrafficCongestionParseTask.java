/*
 * Holds one mesh's congestion GeoJSON roots (VICS and probe, either may be null) together with the
 * id of the request it was fetched for. It defines no equals or hashCode, so the helper's task
 * list and result map match tasks by identity.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

public class NTTrafficCongestionParseTask {

    /**
     * Compared against the current request id to decide whether a parsed result is cached or
     * destroyed.
     */
    private final long mRequestId;
    private final String mMesh;
    private NTAbstractGeoJsonRoot mVicsGeoJsonRoot;
    private NTAbstractGeoJsonRoot mProbeGeoJsonRoot;

    public NTTrafficCongestionParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot vicsGeoJsonRoot, NTAbstractGeoJsonRoot probeGeoJsonRoot) {
        mRequestId = requestId;
        mMesh = mesh;
        mVicsGeoJsonRoot = vicsGeoJsonRoot;
        mProbeGeoJsonRoot = probeGeoJsonRoot;
    }

    public String getMesh() {
        return mMesh;
    }

    public NTAbstractGeoJsonRoot getProbeGeoJsonRoot() {
        return mProbeGeoJsonRoot;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public NTAbstractGeoJsonRoot getVicsGeoJsonRoot() {
        return mVicsGeoJsonRoot;
    }

}

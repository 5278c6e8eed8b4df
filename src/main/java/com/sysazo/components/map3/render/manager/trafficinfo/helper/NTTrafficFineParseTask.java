/*
 * Holds one mesh's fine-congestion VICS GeoJSON root, which may be null, together with the request
 * id it was fetched for. Without equals or hashCode, the helper matches tasks by identity.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

public class NTTrafficFineParseTask {

    private final long mRequestId;
    private final String mMesh;
    private NTAbstractGeoJsonRoot mVicsGeoJsonRoot;

    public NTTrafficFineParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot vicsGeoJsonRoot) {
        mRequestId = requestId;
        mMesh = mesh;
        mVicsGeoJsonRoot = vicsGeoJsonRoot;
    }

    public String getMesh() {
        return mMesh;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public NTAbstractGeoJsonRoot getVicsGeoJsonRoot() {
        return mVicsGeoJsonRoot;
    }

}

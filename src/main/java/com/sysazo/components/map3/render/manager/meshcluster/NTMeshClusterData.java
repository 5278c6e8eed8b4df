/*
 * Pairs a JSON properties object with the line info chosen for it; both are stored as given and
 * returned by the getters unchanged.
 */
package com.sysazo.components.map3.render.manager.meshcluster;

import com.google.gson.JsonObject;

public class NTMeshClusterData {

    private JsonObject mPropertiesObject;
    private NTMeshClusterLineInfo mLineInfo;

    public NTMeshClusterData(JsonObject propertiesObject, NTMeshClusterLineInfo lineInfo) {
        mPropertiesObject = propertiesObject;
        mLineInfo = lineInfo;
    }

    public NTMeshClusterLineInfo getLineInfo() {
        return mLineInfo;
    }

    public JsonObject getPropertiesObject() {
        return mPropertiesObject;
    }

}

/*
 * Pairs a route's JSON properties with its mesh-cluster line info. Both are stored as given and
 * returned as the same instances, with no null checks, so callers share one JsonObject.
 */
package com.sysazo.components.map3.render.manager.customizedroute;

import com.google.gson.JsonObject;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;

public class NTCustomizedRouteData {

    private JsonObject mPropertiesObject;
    private NTMeshClusterLineInfo mLineInfo;

    public NTCustomizedRouteData (JsonObject propertiesObject, NTMeshClusterLineInfo lineInfo) {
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

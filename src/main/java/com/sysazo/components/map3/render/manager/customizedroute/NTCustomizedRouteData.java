package com.sysazo.components.map3.render.manager.customizedroute;

import com.google.b.o;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;

public class NTCustomizedRouteData {

    private o mPropertiesObject;
    private NTMeshClusterLineInfo mLineInfo;

    public NTCustomizedRouteData (o propertiesObject, NTMeshClusterLineInfo lineInfo) {
        mPropertiesObject = propertiesObject;
        mLineInfo = lineInfo;
    }

    public NTMeshClusterLineInfo getLineInfo() {
        return mLineInfo;
    }

    public o getPropertiesObject() {
        return mPropertiesObject;
    }
}

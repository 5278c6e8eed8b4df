package com.sysazo.components.map3.render.manager.meshcluster;

import com.google.b.o;

public class NTMeshClusterData {

    private o mPropertiesObject;
    private NTMeshClusterLineInfo mLineInfo;

    public NTMeshClusterData(o propertiesObject, NTMeshClusterLineInfo lineInfo) {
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

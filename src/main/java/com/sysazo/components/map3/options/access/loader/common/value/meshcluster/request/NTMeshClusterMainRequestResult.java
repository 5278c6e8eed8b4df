/*
 * Carries a main mesh-cluster request parameter, handed to the NTBaseRequestResult constructor,
 * together with the main info loaded for it; the info is kept as given and returned unchanged.
 */
package com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterMainInfo;

public class NTMeshClusterMainRequestResult extends NTBaseRequestResult<NTMeshClusterMainRequestParam> {
    private NTMeshClusterMainInfo mMainInfo;

    public NTMeshClusterMainRequestResult(NTMeshClusterMainRequestParam requestParam, NTMeshClusterMainInfo mainInfo) {
        super(requestParam);
        mMainInfo = mainInfo;
    }

    public NTMeshClusterMainInfo getMainInfo() {
        return mMainInfo;
    }
}

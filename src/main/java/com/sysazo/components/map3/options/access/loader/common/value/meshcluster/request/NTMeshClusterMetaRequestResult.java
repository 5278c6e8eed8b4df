/*
 * Carries a mesh-cluster meta request parameter, handed to the NTBaseRequestResult constructor,
 * together with the meta info loaded for it; the info is kept as given and returned unchanged by
 * getMetaInfo.
 */
package com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterMetaInfo;

public class NTMeshClusterMetaRequestResult extends NTBaseRequestResult<NTMeshClusterMetaRequestParam> {
    private NTMeshClusterMetaInfo mMetaInfo;

    public NTMeshClusterMetaRequestResult(NTMeshClusterMetaRequestParam requestParam, NTMeshClusterMetaInfo metaInfo) {
        super(requestParam);
        mMetaInfo = metaInfo;
    }

    public NTMeshClusterMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

/*
 * Pairs a request id with the result of a mesh cluster main request and reads the main info and
 * mesh name from that result each time they are asked for.
 */
package com.sysazo.components.map3.render.manager.meshcluster.type;

import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMainRequestResult;

public class NTMeshClusterMainLoadTask {

    private final long mRequestId;
    private final NTMeshClusterMainRequestResult mResult;

    /**
     * The result must not be null, because both getters call into it.
     */
    public NTMeshClusterMainLoadTask(long requestId, NTMeshClusterMainRequestResult result) {
        mRequestId = requestId;
        mResult = result;
    }

    /**
     * MainInfoの取得.
     *
     * @return MainInfo
     */
    public NTMeshClusterMainInfo getMainInfo() {
        return mResult.getMainInfo();
    }

    /**
     * メッシュ名の取得.
     *
     * @return メッシュ名
     */
    public String getMeshName() {
        // The mesh name comes from the request parameters carried in the result, not from the main
        // info.
        return mResult.getRequestParam().getMeshName();
    }

    /**
     * リクエストIDを取得.
     *
     * @return リクエストID
     */
    public long getRequestId() {
        return mRequestId;
    }
}

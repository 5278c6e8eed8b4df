/*
 * Request parameter naming one mesh. Equality and hash code both come from the mesh name, so two
 * requests for the same mesh act as one key in hash-based collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 経路詳細データのリクエストのパラメータです.
 */
public class NTCustomizedRouteInfoMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;

    public NTCustomizedRouteInfoMainRequestParam(String meshName) {
        mMeshName = meshName;
    }

    /**
     * Reached from equals(Object) after the cast. mMeshName is dereferenced here and in hashCode,
     * so the constructor must receive a non-null name.
     */
    private boolean equals(NTCustomizedRouteInfoMainRequestParam param) {
        return (mMeshName.equals(param.getMeshName()));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTCustomizedRouteInfoMainRequestParam) {
            return equals((NTCustomizedRouteInfoMainRequestParam) o);
        }
        return false;
    }

    /**
     * リクエストするメッシュ名を取得します.
     *
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode();
    }
}

/*
 * Request parameter for fetching code JSON, identified by a mesh name plus a zoom key. Both fields
 * are set only in the constructor, and equals and hashCode depend on both of them.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeKey;

/**
 * 行政区画コードJSON取得リクエストパラメータ
 */
public class NTAdministrativeCodeMainRequestParam extends NTBaseRequestParams {
    /**
     * Must be non-null, because equals and hashCode call methods on it.
     */
    private String mMeshName;
    /**
     * Must be non-null as well; equality for it goes through NTAdministrativeCodeKey, which
     * compares the zoom level.
     */
    private NTAdministrativeCodeKey mKey;

    /**
     * コンストラクタ。
     *
     * @param meshName メッシュ名
     * @param key      行政区画コード取得用パラメータ
     */
    public NTAdministrativeCodeMainRequestParam(String meshName, NTAdministrativeCodeKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    /**
     * Two parameters match only when both the mesh name and the zoom key are equal.
     */
    private boolean equals(NTAdministrativeCodeMainRequestParam o) {
        return mMeshName.equals(o.getMeshName())
                && mKey.equals(o.getKey());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativeCodeMainRequestParam) {
            return equals((NTAdministrativeCodeMainRequestParam) o);
        }
        return false;
    }

    public NTAdministrativeCodeKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // XOR-ing the two hashes keeps equal parameters equal in hash, since each part hashes
        // exactly the fields that equals compares.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }
}

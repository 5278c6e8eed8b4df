/*
 * Identifies one main-data request for traffic regulation by mesh name and regulation key. Both
 * values are fixed in the constructor. equals and hashCode compare exactly these two fields, so
 * equal parameters can serve as one key in hash-based collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationKey;

/**
 * 通行規制情報のメインAPIリクエストのデータ構造.
 */
public class NTTrafficRegulationMainRequestParam extends NTBaseRequestParams {


    /** メッシュ名称. */
    private String mMeshName;

    /** 通行規制キー. */
    private NTTrafficRegulationKey mKey;

    /**
     * Both arguments must be non-null, because equals and hashCode dereference them without
     * checks.
     */
    public NTTrafficRegulationMainRequestParam(String meshName, NTTrafficRegulationKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    /**
     * Overload reached only from equals(Object); two params match when both the mesh name and the
     * key are equal.
     */
    private boolean equals(NTTrafficRegulationMainRequestParam other) {
        return mMeshName.equals(other.getMeshName()) && mKey.equals(other.getKey());
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // A subclass instance also passes this check, so equality is judged only on the two
        // fields.
        if (object instanceof NTTrafficRegulationMainRequestParam) {
            return equals((NTTrafficRegulationMainRequestParam) object);
        }
        return false;
    }

    /**
     * 通行規制キーを取得します.
     *
     * @return 通行規制キー
     */
    public NTTrafficRegulationKey getKey() {
        return mKey;
    }

    /**
     * メッシュ名称を取得します.
     *
     * @return メッシュ名称
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes, so params that are equal under equals also get equal hash
        // codes.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }
}

/*
 * Request parameter that identifies one congestion file by mesh name plus key. Both fields are set
 * once in the constructor. Value equality means two requests for the same mesh and key compare
 * equal and hash alike, and the private equals reads the other instance through its getters.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionKey;

/**
 * 渋滞ファイルリクエストのリクエストパラメータ.
 */
public class NTTrafficCongestionMainRequestParam extends NTBaseRequestParams {

    /**
     * メッシュ番号.
     */
    private String mMeshName;

    /**
     * リクエストキー.
     */
    private NTTrafficCongestionKey mKey;

    /**
     * コンストラクタ.
     */
    public NTTrafficCongestionMainRequestParam(String meshNo, NTTrafficCongestionKey key) {
        mMeshName = meshNo;
        mKey = key;
    }

    /**
     * 値が等しいか比較.
     */
    private boolean equals(NTTrafficCongestionMainRequestParam another) {
        // Equal only when both the mesh name and the key match; the public equals routes here
        // after its type check.
        return mMeshName.equals(another.getMeshName())
                && mKey.equals(another.getKey());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTTrafficCongestionMainRequestParam) {
            return equals((NTTrafficCongestionMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the two part hashes keeps equal params hashing equal, since both parts also
        // decide equals.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    /**
     * 使用したキーを取得.
     */
    public NTTrafficCongestionKey getKey() {
        return mKey;
    }

    /**
     * ファイル取得のためのメッシュ名を取得.<br>
     */
    public String getMeshName() {
        return mMeshName;
    }
}

/*
 * Request parameter that identifies a fine-street file by mesh name alone. Equality and hashing
 * both use only that string, so equal requests land together in hashed collections.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 細街路ファイルリクエストのリクエストパラメータ.
 */
public class NTTrafficFineMainRequestParam extends NTBaseRequestParams {

    /**
     * メッシュ番号.
     */
    private String mMeshName;

    /**
     * コンストラクタ.
     */
    public NTTrafficFineMainRequestParam(final String meshNo) {
        mMeshName = meshNo;
    }

    /**
     * 値が等しいか比較.
     */
    private boolean equals(final NTTrafficFineMainRequestParam another) {
        // The public equals delegates here once the argument is known to be this type.
        return mMeshName.equals(another.getMeshName());
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTTrafficFineMainRequestParam) {
            return equals((NTTrafficFineMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also compares only the mesh name.
        return mMeshName.hashCode();
    }

    /**
     * ファイル取得のためのメッシュ名を取得.<br>
     */
    public String getMeshName() {
        return mMeshName;
    }
}

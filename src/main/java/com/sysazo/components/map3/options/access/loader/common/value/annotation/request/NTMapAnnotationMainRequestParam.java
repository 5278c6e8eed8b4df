/*
 * Identifies one request for annotation main data by mesh name, annotation key and map draw
 * priority, and also records whether local files are used. Equality and hash code cover the mesh
 * name, key and draw priority but not the local flag, so two requests differing only in local mode
 * count as the same.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;

/**
 * アノテーションのメインデータの通信リクエストパラメータ.<br>
 */
public class NTMapAnnotationMainRequestParam extends NTBaseRequestParams {

    // メッシュ名.
    private String mMeshName;

    // アノテーション取得条件.
    private NTMapAnnotationKey mAnnotationKey;

    // ローカルファイルを使用しているかのフラグ.
    private Boolean mIsLocalMode;

    // 地図描画優先度
    private MapScaleUtils.MapTheme mDrawPriority;

    /**
     * コンストラクタ.<br>
     * @param meshName メッシュ名.
     * @param annotationKey アノテーション取得条件.
     * @param isLocalMode ローカルモード
     * @param drawPriority 地図描画優先度
     */
    public NTMapAnnotationMainRequestParam(String meshName,
            NTMapAnnotationKey annotationKey,
            boolean isLocalMode, MapScaleUtils.MapTheme drawPriority) {
        mMeshName = meshName;
        mAnnotationKey = annotationKey;
        // The primitive argument is boxed here, so the Boolean field is never null and isLocalMode
        // can unbox it.
        mIsLocalMode = isLocalMode;
        mDrawPriority = drawPriority;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTMapAnnotationMainRequestParam) {
            return equals((NTMapAnnotationMainRequestParam) object);
        }
        return false;
    }

    private boolean equals(NTMapAnnotationMainRequestParam request) {
        // A null mesh name on either side makes the result false before any other field is
        // compared.
        if (mMeshName == null || request.getMeshName() == null) {
            return false;
        }
        return mMeshName.equals(request.getMeshName()) && mAnnotationKey.equals(request.getAnnotationKey())
                && this.mDrawPriority.equals(request.getMapDrawPriority());
    }

    public NTMapAnnotationKey getAnnotationKey() {
        return mAnnotationKey;
    }

    /**
     * 地図描画優先度取得<br>.
     * @return 地図描画優先度<br>
     */
    public MapScaleUtils.MapTheme getMapDrawPriority() {
        return mDrawPriority;
    }

    /**
     * メッシュ名取得.
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // With a null mesh name the hash is 0 and the key and draw priority are not read.
        if (mMeshName == null) {
            return 0;
        }
        // XOR over the same three fields equals compares, so mIsLocalMode has no effect on the
        // hash.
        return mMeshName.hashCode()
                ^ mAnnotationKey.hashCode()
                ^ mDrawPriority.hashCode();
    }

    public boolean isLocalMode() {
        return mIsLocalMode;
    }
}

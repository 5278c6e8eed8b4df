/*
 * Pairs the metadata request params with the parsed meta info returned for them. The params go to
 * NTBaseRequestResult and the meta info is stored as given, without a null check, so getMetaInfo
 * returns null when the result was built with null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;

/**
 * アノテーションのメタデータの通信リクエスト結果.<br>
 */
public class NTMapAnnotationMetaRequestResult extends NTBaseRequestResult<NTMapAnnotationMetaRequestParam> {

    // アノテーションのメタデータ.
    private NTMapAnnotationMetaInfo mMetaInfo;

    /**
     * コンストラクタ.<br>
     * @param metaInfo アノテーションのメタデータ.
     */
    public NTMapAnnotationMetaRequestResult(NTMapAnnotationMetaRequestParam params, NTMapAnnotationMetaInfo metaInfo) {
        super(params);
        mMetaInfo = metaInfo;
    }

    /**
     * アノテーションのメタデータ取得.<br>
     * @return アノテーションのメタデータ.<br>
     */
    public NTMapAnnotationMetaInfo getMetaInfo() {
        return mMetaInfo;
    }
}

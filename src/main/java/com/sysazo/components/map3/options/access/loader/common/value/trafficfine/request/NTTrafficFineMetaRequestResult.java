/*
 * Pairs a meta request parameter with the parsed meta info it produced. The parameter goes to the
 * base result, and the info, possibly null, is kept for getMetaInfo.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMetaInfo;

/**
 * 細街路メタ情報リクエストのリクエスト結果.
 */
public class NTTrafficFineMetaRequestResult extends NTBaseRequestResult<NTTrafficFineMetaRequestParam> {

    /**
     * 細街路ファイルのメタ情報.
     */
    private NTTrafficFineMetaInfo mMetaInfo;

    /**
     * コンストラクタ.
     */
    public NTTrafficFineMetaRequestResult(NTTrafficFineMetaRequestParam requestParam, NTTrafficFineMetaInfo metainfo) {
        // The base class receives the request, then the meta info is kept.
        super(requestParam);
        mMetaInfo = metainfo;
    }

    /**
     * 細街路ファイルのメタ情報を取得.
     */
    public NTTrafficFineMetaInfo getMetaInfo() {
        return mMetaInfo;
    }

}

/*
 * Pairs a typhoon main request parameter with the main info produced for it, passing the parameter
 * to the base result class and keeping the info for later reads.
 */
package com.sysazo.components.map3.options.access.loader.common.value.typhoon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.NTTyphoonMainInfo;

/**
 * 台風のメインリクエスト結果.
 */
public class NTTyphoonMainRequestResult extends NTBaseRequestResult<NTTyphoonMainRequestParam> {

    /** メインデータ. */
    private NTTyphoonMainInfo mMainInfo;


    /**
     * コンストラクタ.
     * @param param メインリクエストパラメータ
     * @param mainInfo  メインデータ
     */
    public NTTyphoonMainRequestResult(NTTyphoonMainRequestParam param, NTTyphoonMainInfo mainInfo) {
        super(param);
        // Stored as given without a null check, so getMainInfo can return null.
        mMainInfo = mainInfo;
    }

    /** メインデータの取得 */
    public NTTyphoonMainInfo getMainInfo() {
        return mMainInfo;
    }
    
}

/*
 * Pairs a request ID with the result of a main route-shape request, and reads its values through
 * that result. getMainInfo and getRouteId both go through the stored result, so a task built with
 * a null result throws NullPointerException on those calls.
 */
package com.sysazo.components.map3.render.manager.customizedroute.type;

import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestResult;

/**
 * メイン情報のロードタスク。
 */
public class NTCustomizedRouteMainLoadTask {

    private final long mRequestId;
    /**
     * Final, like the ID, so the task cannot be pointed at another result after construction.
     */
    private final NTCustomizedRouteShapeMainRequestResult mResult;

    /**
     * コンストラクタ
     *
     * @param requestId 状態を識別するリクエストID
     * @param mainRequestResult メインリクエストの取得結果。
     */
    public NTCustomizedRouteMainLoadTask(long requestId, NTCustomizedRouteShapeMainRequestResult mainRequestResult) {
        mRequestId = requestId;
        mResult = mainRequestResult;
    }

    /**
     * ルート詳細情報を取得する。
     *
     * @return ルート詳細情報
     */
    public NTCustomizedRouteShapeMainInfo getMainInfo() {
        return mResult.getMainInfo();
    }

    /**
     * リクエストIDを取得する。
     *
     * @return ID
     */
    public long getRequestId() {
        return mRequestId;
    }

    /**
     * ルートIDを取得する。
     *
     * @return ルートID
     */
    public String getRouteId() {
        // The route ID is read from the request parameters held in the result, not from the main
        // info.
        return mResult.getRequestParam().getRouteId();
    }

}

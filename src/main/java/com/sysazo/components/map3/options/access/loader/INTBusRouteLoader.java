package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestResult;

/**
 * バス経路情報取得用のLoader。
 *
 */
public interface INTBusRouteLoader {

    /**
     * メタデータのキャッシュを確認する。
     *
     * @param param メタリクエスト
     * @return メタデータ
     */
    NTBusRouteMetaRequestResult getMetaCacheData(NTBusRouteMetaRequestParam param);

    /**
     * メインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
    NTBusRouteMainRequestResult getMainCacheData(NTBusRouteMainRequestParam param);

    /**
     * 最新のバス経路情報メタデータが取得済みかどうかを取得する。
     *
     * @param version バス経路情報リビジョン
     * @return true:最新取得済み false:未取得
     */
    boolean isLatestMeta(final String version);

    /**
     * メタデータのリクエスト予約をする。
     *
     * @param param メタリクエスト
     * @return true:リクエスト登録完了 false:登録失敗
     */
    boolean addMetaRequestQueue(final NTBusRouteMetaRequestParam param);

    /**
     * メインのリクエスト予約をする。 キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTBusRouteMainRequestParam param);

    /**
     * バス経路情報のキャッシュを破棄します。
     */
    void clearCache();

}

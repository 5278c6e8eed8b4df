package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestResult;

/**
 * カスタマイズした経路のシェイプ情報取得用のLoader。
 *
 */
public interface INTCustomizedRouteShapeLoader {

    /**
     * 経路のメタデータのキャッシュを確認する。
     *
     * @param param メタリクエスト
     * @return メタデータ
     */
    NTCustomizedRouteShapeMetaRequestResult getMetaCacheData(NTCustomizedRouteShapeMetaRequestParam param);

    /**
     * 経路のメインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
    NTCustomizedRouteShapeMainRequestResult getMainCacheData(NTCustomizedRouteShapeMainRequestParam param);

    /**
     * 最新の経路のメタデータが取得済みかどうかを取得する。
     *
     * @param version 経路のリビジョン
     * @return true:最新取得済み false:未取得
     */
    boolean isLatestMeta(final String version);

    /**
     * 経路のメタデータのリクエスト予約をする。
     *
     * @param param メタリクエスト
     * @return true:リクエスト登録完了 false:登録失敗
     */
    boolean addMetaRequestQueue(final NTCustomizedRouteShapeMetaRequestParam param);

    /**
     * 経路のメインのリクエスト予約をする。
     * キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTCustomizedRouteShapeMainRequestParam param);

    /**
     * カスタマイズした経路キャッシュをクリアする。
     */
    void clearCache();
}

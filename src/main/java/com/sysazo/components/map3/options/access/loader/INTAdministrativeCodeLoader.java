package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestResult;

/**
 * 行政コード取得用のLoader。
 * <p>都道府県/市区町村のポリゴン取得に使用します。</p>
 * <p>マップ描画に必要な描画用データに関しては{@link INTAdministrativePolygonLoader}より取得してください。</p>
 *
 */
public interface INTAdministrativeCodeLoader {

    /**
     * メタデータのキャッシュを確認する。
     *
     * @param param メタリクエスト
     * @return メタデータ
     */
    NTAdministrativeCodeMetaRequestResult getMetaCacheData(NTAdministrativeCodeMetaRequestParam param);

    /**
     * メインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
    NTAdministrativeCodeMainRequestResult getMainCacheData(NTAdministrativeCodeMainRequestParam param);

    /**
     * 最新の行政コードメタデータが取得済みかどうかを取得する。
     *
     * @param revision 行政コードのリビジョン
     * @return true:最新取得済み false:未取得
     */
    boolean isLatestMeta(final String revision);

    /**
     * メタデータのリクエスト予約をする。
     *
     * @param param メタリクエスト
     * @return true:リクエスト登録完了 false:登録失敗
     */
    boolean addMetaRequestQueue(final NTAdministrativeCodeMetaRequestParam param);

    /**
     * メインのリクエスト予約をする。 キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTAdministrativeCodeMainRequestParam param);

}

package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestResult;

/**
 * 行政境界取得用のLoader。
 * <p>
 * 都道府県/市区町村のポリゴン情報を使用してラベル単位で分割された描画用データを取得します。
 * </p>
 * <p>
 * 都道府県/市区町村のコードに使用する行政コードの取得に関しては{@link INTAdministrativeCodeLoader}より取得してください。
 * </p>
 * <p>
 *  マップ描画に必要な描画用データに関しては{@link NTAdministrativePolygonMainRequestResult#getTileData()}で取得される{@link NTAdministrativePolygonTileData#getPointData()}を使用します。<br/>
 *  その際、適切なポリゴンを表示するために{@link NTAdministrativePolygon}のtypeIdやlabelId、以下をApiなどから取得して使用します。
 *  <ul>
 *      <li><b>getLandAreaData</b>　陸地や陸部に相当するポリゴンのオプション情報</li>
 *      <li><b>getHarborAreaData</b>　埋立地や大型の中州などのポリゴンのオプション情報</li>
 *      <li><b>getCoastLineData</b>　海岸線情報</li>
 *      <li><b>getSecondaryLineData</b>　線路や特殊な境界線など副次的な境界線の情報</li>
 *  </ul>
 * </p>
 * <p>
 * この行政境界データは高負荷の為、必要に応じてBitmapなどにキャッシングすることを推奨します。
 * </p>
 *
 */
public interface INTAdministrativePolygonLoader {

    /**
     * 都道府県/市区町村に関連するメタデータのキャッシュを確認する。
     *
     * @param param メタリクエスト
     * @return メタデータ
     */
    NTAdministrativePolygonMetaRequestResult getMetaCacheData(NTAdministrativePolygonMetaRequestParam param);

    /**
     * 都道府県/市区町村に関連するデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return 都道府県/市区町村
     */
    NTAdministrativePolygonMainRequestResult getMainCacheData(NTAdministrativePolygonMainRequestParam param);

    /**
     * 最新の都道府県/市区町村に関連するメタデータが取得済みかどうかを取得する。
     *
     * @param revision 行政コードのリビジョン
     * @return true:最新取得済み false:未取得
     */
    boolean isLatestMeta(final String revision);

    /**
     * 都道府県/市区町村に関連するメタデータのリクエスト予約をする。
     *
     * @param param メタリクエスト
     * @return true:リクエスト登録完了 false:登録失敗
     */
    boolean addMetaRequestQueue(final NTAdministrativePolygonMetaRequestParam param);

    /**
     * 都道府県/市区町村に関連するメインのリクエスト予約をする。
     * キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTAdministrativePolygonMainRequestParam param);

    /**
     * 都道府県/市区町村のキャッシュを消去する。
     */
    void clearCache();

}

package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestResult;

/**
 * 衛星図ローダー
 *
 */
public interface INTMapSatelliteLoader {

    /**
     * 衛星図Meta取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMetaRequestQueue(final NTMapSatelliteMetaRequestParam requestParam);

    /**
     * 衛星図Meta取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功した衛星図Meta取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTMapSatelliteMetaRequestResult getMetaCacheData(final NTMapSatelliteMetaRequestParam requestParam);

    /**
     * 衛星図本体取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMainRequestQueue(final NTMapSatelliteMainRequestParam requestParam);

    /**
     * 衛星図本体取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功した衛星図本体取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTMapSatelliteMainRequestResult getMainCacheData(final NTMapSatelliteMainRequestParam requestParam);

    /**
     * 最新状態のMetaデータがキャッシュされているかを判定します。
     *
     * @param version バージョンキー
     * @return 利用可能な場合にtrue, 利用が不可の場合にfalseを返す
     */
    boolean isLatestMeta(final String version);

    /**
     * 衛星図関連の全てのキャッシュデータをクリアします。
     */
    void clearCache();
}

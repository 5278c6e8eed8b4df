package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestResult;

/**
 * VICS渋滞情報ローダー
 *
 */
public interface INTTrafficFineLoader {

    /**
     * VICS渋滞meta情報取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMetaRequestQueue(final NTTrafficFineMetaRequestParam requestParam);

    /**
     * VICS渋滞meta情報取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功したVICS渋滞meta情報取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTTrafficFineMetaRequestResult getMetaCacheData(final NTTrafficFineMetaRequestParam requestParam);

    /**
     * VICS渋滞情報取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMainRequestQueue(final NTTrafficFineMainRequestParam requestParam);

    /**
     * VICS渋滞情報取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功したVICS渋滞情報取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTTrafficFineMainRequestResult getMainCacheData(final NTTrafficFineMainRequestParam requestParam);

    /**
     * 最新状態のVICSMetaデータがキャッシュされているかを判定します。
     *
     * @param version バージョンキー
     * @return 利用可能な場合にtrue, 利用が不可の場合にfalseを返す
     */
    boolean isLatestMeta(final String version);

    /**
     * 全てのキャッシュデータをクリアします。
     */
    void clearCache();
}

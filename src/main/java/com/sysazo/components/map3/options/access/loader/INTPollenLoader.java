package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestResult;

/**
 * 花粉取得ローダー
 */
public interface INTPollenLoader {

    /**
     * 花粉取得MetaRequest処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストのパラメータ
     * @return 登録に成功した場合にtrue / すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMetaRequestQueue(final NTPollenMetaRequestParam requestParam);

    /**
     * 花粉取得MetaRequest処理のキャッシュデータを取得します。
     *
     * @param requestParam リクエストのパラメータ
     * @return 取得に成功した花粉取得MetaRequest処理取得結果 / キャッシュデータが存在しない場合にnull
     */
    NTPollenMetaRequestResult getMetaCacheData(final NTPollenMetaRequestParam requestParam);

    /**
     * 花粉情報取得MainRequest処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストのパラメータ
     * @return 登録に成功した場合にtrue / すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMainRequestQueue(final NTPollenMainRequestParam requestParam);

    /**
     * 花粉情報取得MainRequest処理のキャッシュデータを取得します。
     *
     * @param requestParam リクエストのパラメータ
     * @return 取得に成功した花粉情報取得MainRequest処理取得結果 / キャッシュデータが存在しない場合にnullを返す
     */
    NTPollenMainRequestResult getMainCacheData(final NTPollenMainRequestParam requestParam);

    /**
     * 最新状態のPollenMetaデータがキャッシュされているかを判定します。
     *
     * @param version バージョンキー
     * @return 利用可能な場合にtrue, 利用が不可の場合にfalseを返す
     */
    boolean isLatestMeta(final String version);
}

package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestResult;

/**
 * 未来の交通規制情報取得用のLoader。
 *
 */
public interface INTDefinedRegulationLoader {

    /**
     * メタデータのキャッシュを確認する。
     *
     * @param param メタリクエスト
     * @return メタデータ
     */
    NTDefinedRegulationMetaRequestResult getMetaCacheData(NTDefinedRegulationMetaRequestParam param);

    /**
     * メインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
    NTDefinedRegulationMainRequestResult getMainCacheData(NTDefinedRegulationMainRequestParam param);

    /**
     * 最新の未来の交通規制情報メタデータが取得済みかどうかを取得する。
     *
     * @param version 未来の交通規制情報リビジョン
     * @return true:最新取得済み false:未取得
     */
    boolean isLatestMeta(final String version);

    /**
     * メタデータのリクエスト予約をする。
     *
     * @param param メタリクエスト
     * @return true:リクエスト登録完了 false:登録失敗
     */
    boolean addMetaRequestQueue(final NTDefinedRegulationMetaRequestParam param);

    /**
     * メインのリクエスト予約をする。
     * キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTDefinedRegulationMainRequestParam param);

    /**
     * 未来の交通規制情報のキャッシュをクリアする
     */
    void clearCache();

}

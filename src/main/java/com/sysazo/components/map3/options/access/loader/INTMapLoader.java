package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;

/**
 * 地図ベース用のデータ取得用のLoader。
 *
 */
public interface INTMapLoader {

    /**
     * メタデータのキャッシュを確認する。
     *
     * @param param メタリクエスト
     * @return メタデータ
     */
    NTMapMetaRequestResult getMetaCacheData(NTMapMetaRequestParam param);

    /**
     * メインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
    NTMapMainRequestResult getMainCacheData(NTMapMainRequestParam param);

    /**
     * 最新の地図ベースのメタデータが取得済みかどうかを取得する。
     *
     * @param version 地図ベースのリビジョン
     * @return true:最新取得済み false:未取得
     */
    boolean isLatestMeta(final String version);

    /**
     * メタデータのリクエスト予約をする。
     *
     * @param param メタリクエスト
     * @return true:リクエスト登録完了 false:登録失敗
     */
    boolean addMetaRequestQueue(final NTMapMetaRequestParam param);

    /**
     * メインのリクエスト予約をする。 キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットした場合はキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTMapMainRequestParam param);

    /**
     * 地図ベース描画のキャッシュを全消去する。
     */
    void clearCache();

    /**
     * 保持しておく地図ベース描画のキャッシュサイズを変更する。
     * @param maxSize 最大サイズ
     * @return サイズ変更の結果
     */
    boolean setMaxCacheSize(final int maxSize);

    /**
     * 保持しておく地図ベース描画のキャッシュサイズを取得する。
     *
     * @return 最大サイズ
     */
    int getMaxCacheSize();
}

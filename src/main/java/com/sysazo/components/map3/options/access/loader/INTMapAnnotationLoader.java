package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;

/**
 * 地図アノテーションのデータ取得用のLoader。
 *
 */
public interface INTMapAnnotationLoader {

    /**
     * メタデータのキャッシュを確認する。
     *
     * @param param メタリクエスト
     * @return メタデータ
     */
    NTMapAnnotationMetaRequestResult getMetaCacheData(NTMapAnnotationMetaRequestParam param);

    /**
     * メインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
    NTMapAnnotationMainRequestResult getMainCacheData(NTMapAnnotationMainRequestParam param);

    /**
     * 最新の地図アノテーションのメタデータが取得済みかどうかを取得する。
     *
     * @param key キー
     * @param revision リビジョン
     * @return true:最新取得済み false:未取得
     */
    boolean isLatestMeta(final NTMapAnnotationKey key, final String revision);

    /**
     * メタデータのリクエスト予約をする。
     *
     * @param param メタリクエスト
     * @return true:リクエスト登録完了 false:登録失敗
     */
    boolean addMetaRequestQueue(final NTMapAnnotationMetaRequestParam param);

    /**
     * メインのリクエスト予約をする。 キャッシュがヒットした場合は結果を即時onResponseする。（距離フィルタは無効）
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTMapAnnotationMainRequestParam param);

    /**
     * アノテーション描画のキャッシュを全消去する。
     */
    void clearCache();

    /**
     * アノテーション描画の優先度をセットする。
     * <p>
     *  マップスキンが選択された際、内部的に実行される。
     *  選択されたスキンのデフォルトプライオリティ設定に変更される。
     * </p>
     *
     * @param theme マップスキン設定
     */
    void setMapDrawPriority(final MapScaleUtils.MapTheme theme);
}

package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestResult;

/**
 * 地図上の標高タイルを取得するローダー。
 *
 */
public interface INTElevationLoader {

    /**
     * メインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
   NTElevationMainRequestResult getMainCacheData(NTElevationMainRequestParam param);

    /**
     * メインのリクエスト予約をする。
     * キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(NTElevationMainRequestParam param);
}

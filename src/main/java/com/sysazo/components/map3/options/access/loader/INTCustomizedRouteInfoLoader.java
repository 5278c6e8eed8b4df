package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestResult;

/**
 * カスタマイズした経路情報取得用のLoader。
 *
 */
public interface INTCustomizedRouteInfoLoader {

    /**
     * カスタマイズした経路情報のメインデータのキャッシュを確認する。
     *
     * @param param メインリクエスト
     * @return メインデータ
     */
    NTCustomizedRouteInfoMainRequestResult getMainCacheData(NTCustomizedRouteInfoMainRequestParam param);

    /**
     * カスタマイズした経路情報のメインのリクエスト予約をする。
     * キャッシュがヒットした場合は結果を即時onResponseする。
     *
     * @param param メインリクエスト
     * @return true:リクエスト登録完了またはヒットしたためキャンセル false:登録失敗
     */
    boolean addMainRequestQueue(final NTCustomizedRouteInfoMainRequestParam param);
}

package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestResult;

/**
 * 道路混雑実況情報ローダー
 *
 */
public interface INTTrafficCongestionLoader {

    /**
     * 道路混雑実況情報取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMainRequestQueue(final NTTrafficCongestionMainRequestParam requestParam);

    /**
     * 道路混雑実況情報取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功した道路混雑実況情報取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTTrafficCongestionMainRequestResult getMainCacheData(final NTTrafficCongestionMainRequestParam requestParam);
}

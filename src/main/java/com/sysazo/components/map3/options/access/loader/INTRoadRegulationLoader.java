package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestResult;

/**
 * 交通規制臨時情報ローダー
 */
public interface INTRoadRegulationLoader {

    /**
     * 交通規制臨時情報取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMainRequestQueue(final NTRoadRegulationMainRequestParam requestParam);

    /**
     * 交通規制臨時情報取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功した交通規制臨時情報取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTRoadRegulationMainRequestResult getMainCacheData(final NTRoadRegulationMainRequestParam requestParam);
}

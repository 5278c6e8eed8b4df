package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;

/**
 * パレットローダー
 */
public interface INTPaletteLoader {

    /**
     * Palette取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMainRequestQueue(final NTPaletteMainRequestParam requestParam);

    /**
     * Palette取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功したPalette取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTPaletteMainRequestResult getMainCacheData(final NTPaletteMainRequestParam requestParam);

    /**
     * 最新状態のPaletteデータがキャッシュされているかを判定します。
     *
     * @param key key
     * @param version バージョンキー
     * @return 利用可能な場合にtrue, 利用が不可の場合にfalseを返す
     */
    boolean isLatestSerial(final NTPaletteKey key, final String version);

    /**
     * Paletteキャッシュデータをクリアします。
     */
    void clearCache();
}

package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import java.util.List;

/**
 * 対空用のV-FORMATとそれに伴うスキン情報を取得するLoaderです。
 *
 */
public interface INTMapCaptureLoader {

    /**
     * 対空情報を受け取るリスナー。
     *
     */
    public interface NTMapVFormatRequestListener {

        /**
         * V-FORMAT情報の取得に成功したことを通知する。
         */
        void onVFormatSuccess();

        /**
         * パレットの取得に成功したことを通知する。
         *
         * @param palette 取得したパレット
         */
        void onPaletteSuccess(final NTNvPalette palette);
    }

    /**
     * V-FORMAT情報をリクエストする。
     *
     * @param meshCode リクエストするV-FORMATのメッシュコード
     * @param paths V-FORMATのパス情報
     * @return リクエスト結果
     */
    boolean postVFormat(final String meshCode, final List<String> paths);

    /**
     * 対空情報を受け取るリスナーをセットする。
     * @param listener 対空情報を受け取るリスナー
     */
    void setNTMapVFormatRequestListener(final NTMapVFormatRequestListener listener);


    /**
     * パレットを生成する。
     *
     * @return パレット
     */
    NTNvPalette createPalette();

    /**
     * Loaderが保持しているHeapLoaderを取得する。
     *
     * @return HeapLoader
     */
    INTNvMeshLoader getHeapLoader();

    /**
     * Loaderのリクエストをすべてキャンセルする。
     */
    void cancelAll();

    /**
     * 破棄する。このクラスをnullにしても破棄されない。
     */
    void onDestroy();
}

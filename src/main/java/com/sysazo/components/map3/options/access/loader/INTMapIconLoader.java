package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.render.mapIcon.MapIconManager;
import com.sysazo.components.map3.render.mapIcon.NTMapSpotList;

import java.util.List;
import java.util.Map;

/**
 * 地図アイコンのデータ取得用のLoader。
 *
 */
public interface INTMapIconLoader {

    /**
     * マップアイコンのリスナー。
     *
     */
    public interface NTMapIconRequestListener {

        /**
         * マップアイコンの取得に成功したことを通知する。
         *<p>
         * meshCodesにキャッシュがない場合（タイムアウト等の問題で）、通知されない。
         *</p>
         *
         * @param meshCodes 新たに取得したMeshCodeリスト
         * @param spotList {@link NTMapSpotList}
         * @param paletteNames パレット名
         */
        void onSuccess(List<String> meshCodes, NTMapSpotList spotList, List<String> paletteNames);

        /**
         * マップアイコンの取得失敗したことを通知する。
         *
         * @param meshCodes 新たに取得したMeshCodeリスト
         */
        void onFailure(List<String> meshCodes);

        /**
         * マップアイコンの取得キャンセルしたことを通知する。
         *
         * @param meshCodes 新たに取得したMeshCodeリスト
         */
        void onCancel(List<String> meshCodes);
    }

    /**
     * Setter.
     *
     * @param listener マップアイコンのリスナ
     */
    void setMapIconRequestListener(NTMapIconRequestListener listener);

    /**
     * マップアイコンの取得リクエストをする。
     * <p>
     * マップアイコンリストの{@link NTMapIconRequestListener}の通知は同期スレッド依存する。<br/>
     * そのため、{@link #onPause()}が呼び出されると、アイコンのキャッシュがヒットしない限り、通知されなくなる。<br/>
     * リクエストIDが同じで通知リクエストパラメータと一致しない場合は、無視する。
     * </p>
     *
     * @param tagList 位置情報リスト
     * @param paletteTag パレットタグリスト
     * @param requestId リクエストID
     * @return              true:リクエスト登録完了 false:登録失敗
     */
    boolean postMapIcon(List<String> tagList, Map<String, MapIconManager.TagGroup> paletteTag, float requestId);

    /**
     * 地図アイコンダウンロードリクエストをキャンセルする。
     * <p>キャンセル後は{@link NTMapIconRequestListener}の通知を無効にする。</p>
     */
    void onPause();

    /**
     * 破棄する。
     */
    void onDestroy();
}

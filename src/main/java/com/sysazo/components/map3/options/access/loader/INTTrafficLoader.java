/*
 * Defines a deprecated contract for requesting traffic data: a caller posts a request under a list
 * of keys, and results come back through a separately registered listener as per-key byte payloads
 * plus a cancel, failure or success outcome for a key list. Pause and destroy hooks pass lifecycle
 * events to the implementation.
 */
package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;

import java.util.List;

/**
 * @deprecated VICS渋滞情報関連のローダーは使用しない。
 *             {@link INTTrafficFineLoader} を使用します。
 */
@Deprecated
public interface INTTrafficLoader {
    /**
     * リクエストを投げる
     * @param string キー
     * @param isState 混雑状態のテクスチャを要求するか（jum）
     * @param isForce 強制的にリクエストするか（キャッシュを無視）
     * @param conditions 渋滞情報のクエリパラメータ
     * @return 成功した場合にtrue / すでに要求が登録済もしくは登録に失敗した場合にfalse
     */
    boolean postTraffic(final List<String> string, final boolean isState, final boolean isForce, final String conditions);

    /**
     * 端末が加工するのに必要なデータを渡す
     */
    @Deprecated
    public interface NTTrafficRequestListener {
        /**
         * Outcome callbacks receive a key list, the same type postTraffic accepts.
         */
        void onCancel(final List<String> key);
        void onFailure(final List<String> key);
        /**
         * Among the outcomes, only success also carries a conditions string.
         */
        void onSuccess(final List<String> key, final String conditions);
        /**
         * Payloads arrive per single key rather than per list, and the jum variant also gives the
         * format type of its bytes.
         */
        void putTraffic(final String key, final byte[] bytes);
        void putTrafficJum(final String key, final NTTrafficResponse.NTTrafficFromatType type, final byte[] bytes);
    }

    /**
     * Registers the object that receives every listener callback above.
     */
    void setTrafficRequestListener(NTTrafficRequestListener requestListener);

    /**
     * ポーズがかかった
     */
    void onPause();

    /**
     * アプリ終了
     */
    void onDestroy();
}

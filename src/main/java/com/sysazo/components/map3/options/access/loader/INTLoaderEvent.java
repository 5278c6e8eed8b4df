/*
 * Lifecycle hooks a loader implements so the map can pause or end its work, bracket each map view
 * update, and report loading-state changes to a listener.
 */
package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;

public interface INTLoaderEvent {

    /**
     * MapFragmentのonPauseから呼び出す。
     */
    void onPause();

    /**
     * MapFragmentのonDestroyから呼び出す。
     */
    void onDestroy();

    /**
     * MapViewのupdate前から呼び出す。
     */
    void onPreUpdate();

    /**
     * MapViewのupdate後から呼び出す。
     */
    void onPostUpdate();

    /**
     * データ更新中状態の変更リスナをセットする。リスナの通知は同期スレッドに依存する。
     *
     * @param listener データロード状態変更リスナ
     */
    void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener);

}

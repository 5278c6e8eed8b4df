/*
 * Callback that onEndMapRequest uses to report each finished, non-cancelled request as a success
 * or a failure.
 */
package com.sysazo.components.map3.options.access.loader.online;

public interface NTOnMapRequestResultListener {

    /**
     * リクエスト成功.
     */
    void onRequestSuccess();

    /**
     * リクエスト失敗.
     */
    void onRequestFailure();
}

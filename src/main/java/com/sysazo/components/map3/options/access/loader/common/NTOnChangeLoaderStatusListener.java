/*
 * Declares a single no-argument callback that signals a status change.
 */
package com.sysazo.components.map3.options.access.loader.common;

public interface NTOnChangeLoaderStatusListener {
    /**
     * ステータスが変更されたことを通知します。
     */
    void onChangeStatus();
}

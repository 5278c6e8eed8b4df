package com.sysazo.components.map3.request;

/**
 * マップ用リクエストインターフェース。
 */
public interface MapRequest {
    /**
     * リクエストの取り消し通知リスナ。
     */
    interface CancelListener {
        void onCancel();
    }

    /**
     * リクエストの優先度を取得する。
     *
     * @return 結果
     */
    Priority getMapRequestPriority();

    /**
     * タグを取得する。
     *
     * @return 結果
     */
    Object getTag();

    /**
     * リクエストを取り消す。
     */
    void cancel();

}

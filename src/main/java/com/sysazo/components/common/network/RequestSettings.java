package com.sysazo.components.common.network;

import java.util.Map;

/**
 * リクエスト先の設定
 */
public interface RequestSettings {

    /**
     * リクエスト先のベースURLを取得する
     *
     * @return ベースURL
     */
    String getBaseUrl();

    /**
     * リクエストに付加するヘッダを取得する
     *
     * @return ヘッダ(キー, 値)
     */
    Map<String, String> getRequestHeaders();
}

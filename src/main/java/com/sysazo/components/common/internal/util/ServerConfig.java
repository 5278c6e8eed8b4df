package com.sysazo.components.common.internal.util;

/**
 * サーバ設定情報
 */
public class ServerConfig {

    private static String serverUrl = null;

    private static String backupUrl = null;

    public static String getServerUrl() {
        return serverUrl;
    }
}

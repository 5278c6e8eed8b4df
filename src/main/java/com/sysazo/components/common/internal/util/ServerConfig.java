/*
 * Holds process-wide server settings in static fields, each null by default; getters expose the
 * server URL and log directory.
 */
package com.sysazo.components.common.internal.util;

/**
 * サーバ設定情報
 */
public class ServerConfig {

    private static String serverUrl = null;

    private static String backupUrl = null;

    private static String logDirectory = null;

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getLogDirectory() {
        return logDirectory;
    }
}

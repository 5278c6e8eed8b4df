package com.sysazo.components.map3.request;

/**
 * RequestQueueのスレッドタイプ。
 */
public enum RequestThreadType {
    /** メインスレッド用 */
    MAIN,
    /** サブスレッド用 */
    SUB
}

/*
 * Keeps a single lazily created ExecutorHolder and lets it stop its worker executor. getInstance
 * synchronizes on the class so concurrent first calls still create one instance; shutdown,
 * synchronized on the instance, returns at once unless started is true, and otherwise interrupts
 * running tasks via shutdownNow and clears the executor, reference count and started flag.
 */
package com.sysazo.components.map3.render.util;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * マップレンダラーのスレッドインスタンスクラス
 */
public class ExecutorHolder {

    /** インスタンス */
    private static ExecutorHolder instance;

    /** 開始フラグ */
    private boolean started = false;

    /** 参照カウント */
    private int refCount = 0;

    /** 参照カウントキー */
    private Set<String> keys = new HashSet<>();

    /** スレッド実行クラス */
    private ExecutorService executor;

    /**
     * コンストラクタ
     */
    private ExecutorHolder() {
    }

    /**
     * インスタンス返却
     *
     * @return インスタンス
     */
    public synchronized static ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }
        return instance;
    }

    /** スレッド終了 */
    public synchronized void shutdown() {
        if (!started) {
            return;
        }

        // ワーカーを終了
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        refCount = 0;
        started = false;
    }
}

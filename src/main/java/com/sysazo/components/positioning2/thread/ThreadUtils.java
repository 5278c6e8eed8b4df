/*
 * Static helpers that stop a Looper and create a Handler, picking the Looper call by API level and
 * falling back to the main Looper.
 */
package com.sysazo.components.positioning2.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * スレッド関連のユーティリティクラス。
 */
public final class ThreadUtils {

    /**
     * 指定のLooperを終了させます。
     *
     * @param looper 終了対象
     */
    public static void quitLooper(Looper looper) {
        if (looper != null) {
            // On API 18 (JELLY_BEAN_MR2) and later, quitSafely still delivers messages that are
            // already due and then stops. Older levels use quit, which drops every pending
            // message.
            if (isQuitSafelySupported()) {
                looper.quitSafely();
            } else {
                looper.quit();
            }
        }
    }

    /**
     * Looper#quitSafely()が存在するかチェックします。
     *
     * @return API18以上の場合true、以下の場合false。
     */
    public static boolean isQuitSafelySupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Handlerのインスタンスを生成します。
     *
     * @return Handlerの新しいインスタンス
     */
    public static Handler createHandler() {
        // Loop処理を持たない場合はメインのループから取る。
        try {
            // new Handler() throws RuntimeException on a thread without a Looper. In that case the
            // handler is bound to the main Looper, so its messages run on the main thread.
            return new Handler();
        } catch (RuntimeException exception) {
            return new Handler(Looper.getMainLooper());
        }
    }
}

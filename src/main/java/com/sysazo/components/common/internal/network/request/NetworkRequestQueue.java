/*
 * Wraps one Volley RequestQueue, created and started in the constructor, and forwards add and
 * cancel calls to it. reset cancels every queued request but leaves the queue running. stop halts
 * the queue's dispatcher threads.
 */
package com.sysazo.components.common.internal.network.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley の {@link RequestQueue} をラップしたリクエストキュー。
 */
public class NetworkRequestQueue {

    private final RequestQueue mQueue;

    /**
     * コンストラクタ。キューを生成して開始する。
     *
     * @param context コンテキスト
     */
    public NetworkRequestQueue(Context context) {
        // Volley.newRequestQueue builds the queue with its default cache and network stack and
        // starts it before returning.
        mQueue = Volley.newRequestQueue(context);
    }

    /**
     * リクエストを追加する。
     *
     * @param request リクエスト
     */
    public void add(Request<?> request) {
        mQueue.add(request);
    }

    /**
     * 指定タグのリクエストを取り消す。
     *
     * @param tag タグ
     */
    public void cancelAll(Object tag) {
        mQueue.cancelAll(tag);
    }

    /**
     * すべてのリクエストを取り消す。
     */
    public void reset() {
        // A filter that accepts every request cancels all of them, whatever their tag. The queue
        // itself keeps running.
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * キューを停止する。
     */
    public void stop() {
        mQueue.stop();
    }
}

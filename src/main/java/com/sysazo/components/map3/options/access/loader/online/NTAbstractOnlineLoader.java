/*
 * Base for online map loaders. It tags requests and adds them to a request queue, and after
 * failures it throttles further requests by tracking a failure count, the last failure time and a
 * required wait interval. Subclasses turn outcomes into a result with onRequestError or
 * onRequestCancel and pass it to onEndMapRequest. That method updates the wait and notifies the
 * optional listener, and checkRequestable then reports whether the wait since the last failure has
 * passed.
 */
package com.sysazo.components.map3.options.access.loader.online;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.map3.request.AbstractMapRequest;
import com.sysazo.components.map3.request.CancelableMapRequest;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.DefaultMapRequest;

public abstract class NTAbstractOnlineLoader {

    /**
     * Zero marks that no failure has been recorded, which checkRequestable treats as requestable.
     */
    private static final long DEFAULT_FAILURE_TIME = 0;
    private static final long DEFAULT_INTERVAL = 0;
    /**
     * Backoff limits in milliseconds. Failures grow the wait up to 4 minutes, a lost connection
     * sets 2 seconds and a timeout sets 10 seconds.
     */
    private static final long FAILURE_INTERVAL_MAX = 4 * 60 * 1000;
    private static final long FAILURE_INTERVAL_MIN = 2 * 1000;
    private static final long TIMEOUT_INTERVAL = 10 * 1000;

    public enum NTRequestResult {
        SUCCESS,
        FAILURE,
        NO_CONNECTION,
        TIMEOUT,
        CANCEL
    }

    /** 連続失敗カウント. */
    private int mFailureCount;
    /** 制限間隔. */
    private long mRequestInterval;
    /** 最終失敗時刻. */
    private long mLastFailureTime;

    /** リクエストリスナ. */
    private NTOnMapRequestResultListener mOnRequestResultListener;

    private final RequestQueue mRequestHandler;

    protected final Context mContext;

    protected final RequestHeaderProvider mWebHeaderListener;

    protected final QueryProvider mWebQueryListener;

    public NTAbstractOnlineLoader(Context context, RequestQueue requestHandler, RequestHeaderProvider webHeaderListener) {
        this(context, requestHandler, webHeaderListener, null);
    }

    public NTAbstractOnlineLoader(Context context, RequestQueue requestHandler, RequestHeaderProvider webHeaderListener, QueryProvider webQueryListener) {
        mContext = context;
        mRequestHandler = requestHandler;
        mWebHeaderListener = webHeaderListener;
        mWebQueryListener = webQueryListener;
        resetFailureCounters();
    }

    private void resetFailureCounters() {
        mFailureCount = 0;
        mLastFailureTime = DEFAULT_FAILURE_TIME;
        mRequestInterval = DEFAULT_INTERVAL;
    }

    /**
     * リクエスト間隔の計算.(リクエスト時)
     */
    private synchronized void calcFailureInterval() {
        long now = System.currentTimeMillis();
        // Failures that arrive while the current wait is still running change nothing, so a burst
        // of errors within one wait window counts once.
        if (mRequestInterval <= now - mLastFailureTime) {
            // カウントアップ
            mFailureCount++;
            mLastFailureTime = now;
            // まだ最大値に達していなければインターバルを更新
            if (mRequestInterval < FAILURE_INTERVAL_MAX) {
                // インターバルに以下の値を加算（count=アクセス回数）
                // count * count * 1000 + ｛0 〜 (count * count * 1000) の乱数｝
                long interval = mFailureCount * mFailureCount * 1000;
                // Adds count squared seconds plus a random extra of up to the same amount.
                // Example: from zero, the first failure gives 1 to 2 s. The next failure after
                // that wait adds 4 to 8 s, for a total of 5 to 10 s. The total is clamped at
                // 240000 ms.
                mRequestInterval += (interval + (long) (interval * Math.random()));
                if (mRequestInterval > FAILURE_INTERVAL_MAX) {
                    mRequestInterval = FAILURE_INTERVAL_MAX;
                }
            }
        }
    }

    /**
     * リクエスト間隔の計算.(リクエスト時)
     */
    private synchronized void calcNoConnectionInterval() {
        long now = System.currentTimeMillis();
        if (mRequestInterval <= now - mLastFailureTime) {
            mLastFailureTime = now;
            // Replaces the wait rather than adding to it, and leaves the failure count untouched.
            // A later FAILURE therefore grows from 2 s using the old count.
            mRequestInterval = FAILURE_INTERVAL_MIN;
        }
    }

    /**
     * リクエスト間隔の計算.(リクエスト時).
     */
    private void calcSuccessInterval() {
        long now = System.currentTimeMillis();
        // Reached only from the synchronized onEndMapRequest. A success during an unfinished wait
        // keeps the throttle in place. Only after the wait has passed are the count, time and
        // interval reset to zero.
        if (mRequestInterval <= now - mLastFailureTime) {
            resetFailureCounters();
        }
    }

    /**
     * リクエスト間隔の計算.(リクエスト時)
     */
    private synchronized void calcTimeoutInterval() {
        long now = System.currentTimeMillis();
        if (mRequestInterval <= now - mLastFailureTime) {
            mLastFailureTime = now;
            // Like the no-connection case, this overwrites the wait. Example: after a timeout with
            // count 2, a FAILURE once the 10 s have passed makes the count 3 and adds 9 to 18 s,
            // for 19 to 28 s in total.
            mRequestInterval = TIMEOUT_INTERVAL;
        }
    }

    /**
     * リクエストを設定.
     *
     * @param request リクエスト
     */
    public void addRequest(AbstractMapRequest request) {
        // The loader itself is the tag, which is what cancelRequest passes to cancelByTag.
        request.setTag(this);
        mRequestHandler.add(request);
    }

    /**
     * リクエストを設定.
     *
     * @param request リクエスト
     */
    public void addRequest(CancelableMapRequest request) {
        request.setTag(this);
        mRequestHandler.add(request);
    }

    /**
     * リクエストを設定.
     *
     * @param request リクエスト
     */
    public void addRequest(DefaultMapRequest request) {
        request.setTag(this);
        mRequestHandler.add(request);
    }

    /**
     * 実行中のリクエストをキャンセル.
     */
    public void cancelRequest() {
        mRequestHandler.cancelByTag(this);
    }

    /**
     * 実行可能な状態か判断します.
     *
     * @return 可能な場合はtrue
     */
    public synchronized boolean checkRequestable() {
        // A loader that has never failed skips the time arithmetic and may request at once.
        if (mLastFailureTime == DEFAULT_FAILURE_TIME) {
            return true;
        }
        long now = System.currentTimeMillis();
        return mRequestInterval <= (now - mLastFailureTime);
    }

    /**
     * リクエストリスナーの削除.
     */
    public void clearOnMapRequestResultListener() {
        mOnRequestResultListener = null;
    }

    /**
     * 実行中のリクエストをキャンセル.
     */
    public void destroyRequest() {
        mRequestHandler.reset();
    }

    /**
     * リクエストコールバック（リクエスト終了）.
     *
     * @param requestResult リクエスト結果
     */
    public synchronized void onEndMapRequest(NTRequestResult requestResult) {
        // Cancelled requests change no throttle state and notify no listener.
        if (requestResult == NTRequestResult.CANCEL) {
            return;
        }

        switch (requestResult) {
            case SUCCESS:
                calcSuccessInterval();
                break;
            case NO_CONNECTION:
                calcNoConnectionInterval();
                break;
            case TIMEOUT:
                calcTimeoutInterval();
                break;
            case FAILURE:
                calcFailureInterval();
            default:
                break;
        }
        if (mOnRequestResultListener != null) {
            // Every result other than SUCCESS, including NO_CONNECTION and TIMEOUT, reaches the
            // listener as a failure.
            if (requestResult == NTRequestResult.SUCCESS) {
                mOnRequestResultListener.onRequestSuccess();
            } else {
                mOnRequestResultListener.onRequestFailure();
            }
        }
    }

    protected NTRequestResult onRequestCancel() {
        return NTRequestResult.CANCEL;
    }

    /**
     * Maps a Volley error to a result for onEndMapRequest. NoConnectionError and TimeoutError get
     * their own results, and any other error becomes FAILURE.
     */
    protected NTRequestResult onRequestError(VolleyError error) {
        NTRequestResult result;
        if (error instanceof NoConnectionError) {
            result = NTRequestResult.NO_CONNECTION;
        } else if (error instanceof TimeoutError) {
            result = NTRequestResult.TIMEOUT;
        } else {
            result = NTRequestResult.FAILURE;
        }
        return result;
    }

    /**
     * リクエストリスナーの登録.
     *
     * @param listener リクエストリスナー
     */
    public void setOnMapRequestResultListener(NTOnMapRequestResultListener listener) {
        mOnRequestResultListener = listener;
    }

}

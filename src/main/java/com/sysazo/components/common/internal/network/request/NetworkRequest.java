/*
 * Adapts a Volley GET request so that subclasses parse through a wrapper around the raw response
 * and callers get results through plain success and error listeners. Volley calls
 * parseNetworkResponse, which wraps the response and passes it to parseNTNetworkResponse. Volley
 * then hands the outcome to deliverResponse or deliverError. Each of these builds a Runnable that
 * calls the matching listener and passes it to notifyEnd. notifyEnd either runs it at once or
 * gives it to an EndRequestListener that decides when it runs. Headers come from an optional
 * RequestHeaderProvider on each getHeaders call.
 */
package com.sysazo.components.common.internal.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sysazo.components.common.provider.RequestHeaderProvider;

import java.util.Collections;
import java.util.Map;

/**
 * Volley の {@link Request} を基にしたリクエスト。<br>
 * レスポンスの解析はサブクラスの {@link #parseNTNetworkResponse(NetworkResponse)} で行い、
 * 結果は {@link SuccessListener} / {@link ErrorListener} に通知する。
 *
 * @param <T> レスポンスの型
 */
public abstract class NetworkRequest<T> extends Request<T> {

    /**
     * 成功時のリスナ。
     *
     * @param <T> レスポンスの型
     */
    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    /**
     * 失敗時のリスナ。
     */
    public interface ErrorListener {
        void onError(VolleyError error);
    }

    /**
     * リクエスト終了時のリスナ。<br>
     * 結果の通知処理 (finishRunnable) の実行はリスナ側に委ねる。
     */
    public interface EndRequestListener {
        /**
         * The listener must run or schedule finishRunnable itself. If it never does, neither the
         * success listener nor the error listener is called.
         */
        void onEndRequest(Runnable finishRunnable);
    }

    /**
     * 通信結果 (Volley の NetworkResponse) の保持クラス。
     */
    public static class NetworkResponse {

        /**
         * Subclasses reach Volley's response only through the three getters below.
         */
        private final com.android.volley.NetworkResponse mResponse;

        NetworkResponse(com.android.volley.NetworkResponse response) {
            mResponse = response;
        }

        /**
         * レスポンスボディを取得する。
         *
         * @return レスポンスボディ
         */
        public byte[] getData() {
            return mResponse.data;
        }

        /**
         * レスポンスヘッダを取得する。
         *
         * @return レスポンスヘッダ
         */
        public Map<String, String> getHeaders() {
            return mResponse.headers;
        }

        /**
         * レスポンスヘッダから生成したキャッシュエントリを取得する。
         *
         * @return キャッシュエントリ
         */
        public Cache.Entry getCacheEntry() {
            // The cache entry is parsed from the response headers again on every call.
            return HttpHeaderParser.parseCacheHeaders(mResponse);
        }
    }

    private final RequestHeaderProvider mHeaderProvider;
    private final SuccessListener<T> mSuccessListener;
    private final ErrorListener mErrorListener;
    /**
     * Not final: it may be set after construction, and notifyEnd reads it once at delivery time.
     */
    private EndRequestListener mEndRequestListener;

    /**
     * コンストラクタ (GET)。
     *
     * @param url            リクエストURL
     * @param headerProvider リクエストヘッダの提供元
     * @param listener       成功時のリスナ
     * @param errorListener  失敗時のリスナ
     */
    public NetworkRequest(String url, RequestHeaderProvider headerProvider,
                          SuccessListener<T> listener, ErrorListener errorListener) {
        // Volley's own error listener is passed as null because errors go through deliverError,
        // which this class overrides.
        super(Method.GET, url, null);
        mHeaderProvider = headerProvider;
        mSuccessListener = listener;
        mErrorListener = errorListener;
    }

    /**
     * リクエスト終了時のリスナを設定する。
     *
     * @param listener リスナ
     */
    public void setEndRequestListener(EndRequestListener listener) {
        mEndRequestListener = listener;
    }

    /**
     * レスポンスを解析する。
     *
     * @param response 通信結果
     * @return 解析結果
     */
    protected abstract Response<T> parseNTNetworkResponse(NetworkResponse response);

    @Override
    protected final Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        // Final, so every subclass parses through the wrapper by overriding
        // parseNTNetworkResponse.
        return parseNTNetworkResponse(new NetworkResponse(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no provider, the request is sent with no extra headers.
        if (mHeaderProvider == null) {
            return Collections.emptyMap();
        }
        Map<String, String> headers = mHeaderProvider.getHeaders();
        // A provider that returns null is treated as an empty map rather than passing null to
        // Volley.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected void deliverResponse(final T response) {
        // The success listener is wrapped rather than called directly, so an EndRequestListener
        // can decide when it runs.
        notifyEnd(new Runnable() {
            @Override
            public void run() {
                // Listeners are optional. When one is null, that result is dropped without notice.
                if (mSuccessListener != null) {
                    mSuccessListener.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void deliverError(final VolleyError error) {
        notifyEnd(new Runnable() {
            @Override
            public void run() {
                if (mErrorListener != null) {
                    mErrorListener.onError(error);
                }
            }
        });
    }

    /**
     * 結果の通知。終了リスナがあれば通知処理をリスナに渡し、なければその場で通知する。
     */
    private void notifyEnd(Runnable finishRunnable) {
        // The field is copied into a local once, so the null check and the call use the same
        // listener even if setEndRequestListener runs in between.
        EndRequestListener listener = mEndRequestListener;
        if (listener != null) {
            listener.onEndRequest(finishRunnable);
        } else {
            // With no end listener, the result is delivered right away on the thread that called
            // deliverResponse or deliverError.
            finishRunnable.run();
        }
    }
}

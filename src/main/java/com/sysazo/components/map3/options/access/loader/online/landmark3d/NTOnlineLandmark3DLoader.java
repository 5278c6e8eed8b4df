/*
 * Downloads 3D landmark data on demand. postLandmark3D hands the work to a single-thread executor.
 * On that thread, downloadLandmerk3D builds a URL with version and optional serial and queues an
 * NTLandmark3DRequest. A request state gates downloads: only NONE allows one. Success, failure, no
 * connection and timeout set COMPLET, while cancellation resets to NONE so a later post can retry.
 * On success, fewer than two entries is reported as onSameVersion; otherwise the list goes to the
 * listener. Each end result is passed to onEndMapRequest.
 */
package com.sysazo.components.map3.options.access.loader.online.landmark3d;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapRequestStates;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 3Dランドマークをオンデマンドで読み込むローダークラス<br/>
 */
public class NTOnlineLandmark3DLoader extends NTAbstractOnlineLoader implements INTLandmark3DLoader {

    /**
     * Suffix appended to the cache directory given to the constructor.
     */
    private static final String OBJES_DIRECTORY = "/objes";

    private static final String URL_PARAM_SERIAL = "serial";
    private static final String URL_PARAM_VERSION = "version";

    /**
     * A single thread runs queued download tasks one after another.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set on the posting thread and cleared on the executor thread once downloadLandmerk3D
     * returns. That method only queues the request, so this flag limits queued tasks, not network
     * activity.
     */
    private boolean mIsBussy;

    /** ランドマークリクエストステート */
    private NTMapRequestStates mLandmark3DRequestState;

    /** ランドマークリスナー */
    private NTLandmark3DRequestListener mListener;

    /** 3Dランドマークダウンロードキャッシュディレクトリ */
    private final String mCacheDirectoy;

    /** 3Dランドマーク取得先URL */
    private final String mLandmark3DBaseUrl;

    /**
     * コンストラクタ.<br/>
     *
     * @param context : コンテキスト
     * @param baseUrl(String) : 基本URL
     * @param cacheDirectoy(String) : キャッシュディレクトリ
     * @param requestQueue(RequestQueue) : リクエストキュー
     * @param headerProvider(RequestHeaderProvider) : ウェブヘッダリスナー
     */
    public NTOnlineLandmark3DLoader(Context context, String baseUrl, String cacheDirectoy,
                                    RequestQueue requestQueue, RequestHeaderProvider headerProvider) {
        super(context, requestQueue, headerProvider);
        // For example, "/cache" becomes "/cache/objes".
        mCacheDirectoy = cacheDirectoy + OBJES_DIRECTORY;
        mLandmark3DBaseUrl = baseUrl;
        mLandmark3DRequestState = NTMapRequestStates.NONE;
    }

    /**
     * 3Dランドマークをダウンロードする<br/>
     *
     * @param serial(String) : シリアル
     */
    private synchronized void downloadLandmerk3D(String serial) {
        // The state is checked again under the lock, because the check in postLandmark3D is not
        // synchronized.
        if (mLandmark3DRequestState != NTMapRequestStates.NONE) {
            return;
        }

        // If the parent refuses the request, the state stays NONE, so a later post can try again.
        if (!checkRequestable()) {
            return;
        }

        // Set before the request is queued, so further posts return early until the request ends.
        mLandmark3DRequestState = NTMapRequestStates.PROCESS;

        // 成功リスナー
        NetworkRequest.SuccessListener<List<NTLandmark3DBuffer>> successListener = new NetworkRequest.SuccessListener<List<NTLandmark3DBuffer>>() {
            @Override
            public void onSuccess(List<NTLandmark3DBuffer> bufferList) {
                // エントリーが2件未満の場合、最新版ということ
                if (2 > bufferList.size()) {
                    // mListener is used without a null check, so setLandmark3DRequestListener must
                    // be called before a response arrives.
                    mListener.onSameVersion();
                } else {
                    mListener.onSuccess(bufferList);
                }
                // The state changes only after the listener has handled the result.
                endLandmark3DRequest(NTRequestResult.SUCCESS);
            }
        };

        // エラーリスナー
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Volley error subclasses map to distinct results; any other error counts as
                // FAILURE.
                if (error instanceof NoConnectionError) {
                    endLandmark3DRequest(NTRequestResult.NO_CONNECTION);
                } else if (error instanceof TimeoutError) {
                    endLandmark3DRequest(NTRequestResult.TIMEOUT);
                } else {
                    endLandmark3DRequest(NTRequestResult.FAILURE);
                }
            }
        };

        // キャンセルリスナー
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                endLandmark3DRequest(NTRequestResult.CANCEL);
            }
        };

        // URL作成
        String landmark3DUrl = makeLandmark3DUrl(serial);

        // リクエスト生成
        NTLandmark3DRequest landmark3DRequest = new NTLandmark3DRequest(landmark3DUrl, mWebHeaderListener, successListener, errorListener, cancelListener);
        landmark3DRequest.setMapRequestPriority(Priority.NORMAL);

        // リクエストの発行
        addRequest(landmark3DRequest);
    }

    /**
     * 3Dランドマークリクエスト終了<br/>
     *
     * @param result(NTRequestResult) : 終了時のステート
     */
    private synchronized void endLandmark3DRequest(NTRequestResult result) {
        // All outcomes except CANCEL set COMPLET, which blocks further downloads through this
        // loader; CANCEL returns to NONE.
        switch (result) {
            case SUCCESS:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;
            case FAILURE:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;
            case NO_CONNECTION:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;
            case TIMEOUT:
                mLandmark3DRequestState = NTMapRequestStates.COMPLET;
                break;
            case CANCEL:
                mLandmark3DRequestState = NTMapRequestStates.NONE;
                break;
            default:
                break;
        }
        // The parent is told the result after the state is updated.
        onEndMapRequest(result);
    }

    /**
     * 3Dランドマークのダウンロード先URLを取得する<br/>
     *
     * @param serial(String) : シリアル
     * @return 3DランドマークのURL
     */
    private String makeLandmark3DUrl(String serial) {
        Uri.Builder builder = Uri.parse(mLandmark3DBaseUrl).buildUpon();
        // version is always v1, and serial is left out when null or empty. For example, base "b"
        // with serial "12" gives "b?version=v1&serial=12".
        builder.appendQueryParameter(URL_PARAM_VERSION, "v1");
        if (!TextUtils.isEmpty(serial)) {
            builder.appendQueryParameter(URL_PARAM_SERIAL, serial);
        }
        return builder.build().toString();
    }

    /**
     * キャッシュのパスを取得する<br/>
     *
     * @return キャッシュのパス
     */
    @Override
    public String getCacheDirectory() {
        return mCacheDirectoy;
    }

    /**
     * 解放処理<br/>
     */
    @Override
    public void onDestroy() {
        // mIsBussy is cleared so posts are accepted again; the executor itself is not shut down
        // here.
        destroyRequest();
        mIsBussy = false;
    }

    /**
     * 一時停止時処理<br/>
     */
    @Override
    public void onPause() {
        // If cancellation triggers the cancel listener, the state returns to NONE and a later post
        // can download again.
        cancelRequest();
    }

    /**
     * 3Dランドマークを取得する<br/>
     *
     * @param serial(String) : シリアル
     */
    @Override
    public void postLandmark3D(final String serial) {
        // This quick check avoids queuing a task that downloadLandmerk3D would reject anyway.
        if (mLandmark3DRequestState != NTMapRequestStates.NONE) {
            return;
        }

        if (mIsBussy) {
            return;
        }
        // Set before execute so that a second post arriving before the task runs is dropped.
        mIsBussy = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadLandmerk3D(serial);
                // Cleared even when downloadLandmerk3D returned early without queuing a request.
                mIsBussy = false;
            }
        });
    }

    /**
     * 3Dランドマークリスナーを設定する<br/>
     *
     * @param listener(NTLandmark3DRequestListener) : 3Dランドマークリクエストリスナー
     */
    @Override
    public void setLandmark3DRequestListener(NTLandmark3DRequestListener listener) {
        // Used by the success listener; it must be non-null by the time a response arrives.
        mListener = listener;
    }
}

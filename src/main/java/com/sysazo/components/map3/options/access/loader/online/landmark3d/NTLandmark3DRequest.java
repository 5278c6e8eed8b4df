/*
 * Volley-based map request that downloads 3D landmark data and collects each parsed entry as an
 * NTLandmark3DBuffer of file name and bytes. The parent DefaultMapRequest drives parsing.
 * onParseStart creates a new list, onParseEntry appends one buffer per entry, and
 * getSuccessResponse hands that list to the success listener. Requests get a long timeout with one
 * retry.
 */
package com.sysazo.components.map3.options.access.loader.online.landmark3d;

import com.android.volley.DefaultRetryPolicy;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.request.DefaultMapRequest;
import com.sysazo.components.map3.request.MapRequest;

import java.util.LinkedList;
import java.util.List;

/**
 * 3Dランドマークリクエストクラス<br/>
 */
public class NTLandmark3DRequest extends DefaultMapRequest<List<INTLandmark3DLoader.NTLandmark3DBuffer>> {

    /** リクエストのタイムアウト時間(ミリ秒) */
    private static final int TIMEOUT_MS = 1000 * 60 * 5;

    /** バッファリスト */
    protected List<INTLandmark3DLoader.NTLandmark3DBuffer> mLandmark3DList;

    /**
     * コンストラクタ.<br/>
     *
     * @param url(String) : リクエストURL
     * @param webHeaderListener(RequestHeaderProvider) : ウェブヘッダリスナー
     * @param successListener : 地図データ読み込み成功時のリスナ
     * @param errorListener : 地図データ読み込み失敗時のリスナ
     * @param cancelListener(CancelListener) : キャンセルリスナー
     */
    public NTLandmark3DRequest(String url, RequestHeaderProvider webHeaderListener,
                               NetworkRequest.SuccessListener<List<INTLandmark3DLoader.NTLandmark3DBuffer>> successListener,
                               NetworkRequest.ErrorListener errorListener,
                               MapRequest.CancelListener cancelListener) {
        super(url, webHeaderListener, successListener, errorListener, cancelListener);
        // In Volley's DefaultRetryPolicy, the retry timeout grows by timeout times the multiplier.
        // With 300000 ms and 1.0, the single retry gets 600000 ms.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, 1.0f));
    }

    /**
     * 成功時のレスポンスデータを返す
     *
     * @return 3Dランドマーク取得成功時のレスポンスデータ
     */
    @Override
    protected List<INTLandmark3DLoader.NTLandmark3DBuffer> getSuccessResponse() {
        // Returns null if parsing never started; otherwise returns the entries in the order they
        // were parsed.
        return mLandmark3DList;
    }

    /**
     * エントリーを取得するごとに呼ばれるコールバック<br>
     *
     * @param fileName : ファイル名
     * @param src : エントリーのバイト配列
     * @return 処理を中断するときに false を返します。
     */
    @Override
    protected boolean onParseEntry(String fileName, byte[] src) {
        // Returning true always lets parsing continue to the next entry.
        mLandmark3DList.add(new INTLandmark3DLoader.NTLandmark3DBuffer(fileName, src));
        return true;
    }

    /**
     * データの解析開始時に呼び出されます。<br/>
     */
    @Override
    protected void onParseStart() {
        // A fresh list per parse keeps entries from an earlier parse out of the response.
        mLandmark3DList = new LinkedList<INTLandmark3DLoader.NTLandmark3DBuffer>();
    }
}

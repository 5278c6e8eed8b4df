/*
 * Loads satellite map tiles in two stages: a meta request fetches map metadata (a serial and a
 * list of tile sizes), and main requests fetch the image bytes of single tiles. Callers queue
 * params between onPreUpdate and onPostUpdate. onPostUpdate then hands each kind to its own
 * single-thread executor, which first tries the local database provider and sends network requests
 * only for params it could not load there. Responses are decoded, cached in the request helpers,
 * written to the database and announced through onUpdate. Tile requests wait until meta info and a
 * request tile size are known, and a changed meta serial drops all stored tile data.
 */
package com.sysazo.components.map3.options.access.loader.online.satellite;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.GeoUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.satellite.database.NTMapSatelliteProvider;
import com.sysazo.components.map3.options.access.loader.online.satellite.internal.NTMapSatelliteUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 衛星タイルデータのローダークラス.
 */
public class NTMapSatelliteLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMapSatelliteLoader {

    /**
     * Meta and tile requests get separate queue priorities, applied to each request as it is
     * built.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.MAX;
    /**
     * Passed to the main request helper in the constructor as its queue limit. How extra params
     * are handled is up to the helper.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 10;

    private final ExecutorService mMetaExecutor;
    private final ExecutorService mMainExecutor;
    /**
     * Each busy flag is set on the calling thread before its task is submitted and cleared by the
     * worker after the fetch. A fetch call made while its flag is set is dropped, not deferred, so
     * at most one fetch task per kind is pending or running.
     */
    private boolean mIsMetaBusy;
    private boolean mIsMainBusy;
    /**
     * Device tile size in pixels. It is used both to decode tile bitmaps and to pick which server
     * tile size to request.
     */
    private final int mCreateBitmapSize;
    private NTMapSatelliteMetaInfo mCurrentMetaInfo;
    /**
     * Set only after a successful network meta response, never from the database. isLatestMeta
     * therefore stays false until the network has confirmed a serial.
     */
    private String mLatestMetaSerial;
    /**
     * Stays null until meta info is loaded from the database or the network. postMainRequest sends
     * nothing while it is null or empty.
     */
    private String mRequestTileSize;

    private NTLoaderRequestHelper<NTMapSatelliteMetaRequestParam, NTMapSatelliteMetaInfo> mMetaRequestHelper;
    private NTLoaderRequestHelper<NTMapSatelliteMainRequestParam, NTMapSatelliteMainInfo> mMainRequestHelper;
    /**
     * These helpers record params already looked up in the database, so a later pass skips the
     * database and goes to the network. A successful network response removes the mark again.
     */
    private NTLoaderCheckDatabaseHelper<NTMapSatelliteMetaRequestParam> mMetaCheckDBHelper;
    private NTLoaderCheckDatabaseHelper<NTMapSatelliteMainRequestParam> mMainCheckDBHelper;
    private NTMapSatelliteProvider mDatabaseProvider;

    private NTOnChangeLoaderStatusListener mLoaderListener;
    private final NTMapSatelliteUriBuilder mUriBuilder;

    /**
     * The version string only reaches the URI builder. The database provider and the two executors
     * are created here and released in onDestroy.
     */
    public NTMapSatelliteLoader(Context context, String version, RequestQueue requestQueue, RequestHeaderProvider headerProvider) {
        super(context, requestQueue, headerProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTMapSatelliteProvider(context);
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mUriBuilder = new NTMapSatelliteUriBuilder(version);
        mCreateBitmapSize = GeoUtils.getTileSizePx(context);
        mRequestTileSize = null;
    }

    @Override
    public void onPause() {
        // Pausing only cancels requests through the base class. Queues, caches and executors are
        // kept, so work can resume on the next update cycle.
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // After shutdown, fetchMetaDataAsync and fetchMainDataAsync return early because of their
        // isShutdown checks. The busy flags are reset below for the same reason.
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    @Override
    public void clearCache() {
        // Only database rows are deleted. Entries already held in the request helpers' memory
        // caches stay readable through getMetaCacheData and getMainCacheData.
        mDatabaseProvider.deleteAllMetaData();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public void onPreUpdate() {
        // Clearing both queues at the start of a cycle leaves only the params added during this
        // cycle when onPostUpdate runs.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // The caches are trimmed before new fetches are started, and a fetch starts only if its
        // queue is non-empty.
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();

        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            fetchMetaDataAsync();
        }
        if (mMainRequestHelper.getRequestQueueCount() != 0) {
            fetchMainDataAsync();
        }
    }

    @Override
    public boolean addMetaRequestQueue(NTMapSatelliteMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public boolean addMainRequestQueue(NTMapSatelliteMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTMapSatelliteMetaRequestResult getMetaCacheData(NTMapSatelliteMetaRequestParam param) {
        // Returns null on a cache miss. Callers are expected to ask again after the listener
        // reports a status change.
        final NTMapSatelliteMetaInfo data = mMetaRequestHelper.getCacheData(param);
        if (data == null) {
            return null;
        }
        return new NTMapSatelliteMetaRequestResult(param, data);
    }

    @Override
    public boolean isLatestMeta(String serial) {
        // Returns false for any serial before a network meta response, and also when serial is
        // null.
        return mLatestMetaSerial != null && mLatestMetaSerial.equals(serial);
    }

    @Override
    public NTMapSatelliteMainRequestResult getMainCacheData(NTMapSatelliteMainRequestParam param) {
        final NTMapSatelliteMainInfo data = mMainRequestHelper.getCacheData(param);
        if (data == null) {
            return null;
        }
        return new NTMapSatelliteMainRequestResult(param, data);
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    /**
     * 情報更新処理.
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * 最新Meta情報の取得をリクエスト.<br>
     */
    private void postMetaRequest(final List<NTMapSatelliteMetaRequestParam> paramList) {
        // Params are marked as requesting before the requests are queued. Each one is removed
        // again in onMetaRequestFinished on success, error or cancel.
        if (!checkRequestable()) {
            return;
        }
        final List<NTStringRequest> requestList = createMetaRequestList(paramList);
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest stringRequest : requestList) {
            addRequest(stringRequest);
        }
    }

    /**
     * メイン情報の取得をリクエスト.<br>
     */
    private void postMainRequest(final List<NTMapSatelliteMainRequestParam> paramList) {
        // Both conditions must pass. With no tile size yet, the params are neither marked as
        // requesting nor sent.
        if (!checkRequestable() || TextUtils.isEmpty(mRequestTileSize)) {
            return;
        }
        // The filter may return an empty list. In that case nothing is marked as requesting and no
        // request is added.
        final List<NTMapSatelliteMainRequestParam> requestableParamList = createRequestableMainParamList(paramList);
        final List<NTByteRequest> requestList = createMainRequestList(requestableParamList);
        mMainRequestHelper.addAllRequestingList(requestableParamList);
        for (NTByteRequest byteRequest : requestList) {
            addRequest(byteRequest);
        }
    }

    /**
     * 非同期でメインデータを取得.
     */
    private void fetchMainDataAsync() {
        // The check-then-set runs on the caller's thread; the flag is cleared on the executor
        // thread once fetchMainData returns.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    /**
     * メインデータ取得.
     */
    private void fetchMainData() {
        // The helper builds the list of queued params that still need data. Database hits are
        // removed next, and only the rest go to the network.
        final List<NTMapSatelliteMainRequestParam> requireMainRequestList = mMainRequestHelper.createRequireRequestList();

        if (requireMainRequestList.isEmpty()) {
            return;
        }

        final List<NTMapSatelliteMainRequestParam> requestMainParamList = loadMainRequest(requireMainRequestList);

        if (requestMainParamList.isEmpty()) {
            return;
        }

        postMainRequest(requestMainParamList);
    }

    /**
     * 非同期でMETA情報を取得.
     */
    private void fetchMetaDataAsync() {
        if (mIsMetaBusy || mMetaExecutor.isShutdown()) {
            return;
        }
        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                // Cleared only after fetchMetaData returns, so a meta fetch asked for during this
                // run is skipped, not queued.
                mIsMetaBusy = false;
            }
        });
    }

    /**
     * META情報を取得.
     */
    private void fetchMetaData() {
        final List<NTMapSatelliteMetaRequestParam> requireMetaRequestList = mMetaRequestHelper.createRequireRequestList();

        if (requireMetaRequestList.isEmpty()) {
            return;
        }

        final List<NTMapSatelliteMetaRequestParam> requestMetaParamList = loadMetaRequest(requireMetaRequestList);

        if (requestMetaParamList.isEmpty()) {
            return;
        }

        postMetaRequest(requestMetaParamList);
    }

    /**
     * Meta情報を取得済みの場合のみリクエスト可能なメインリクエストリストを作成.
     */
    private List<NTMapSatelliteMainRequestParam> createRequestableMainParamList(List<NTMapSatelliteMainRequestParam> paramList) {
        final List<NTMapSatelliteMainRequestParam> requestableParamList = new ArrayList<>();
        for (NTMapSatelliteMainRequestParam param : paramList) {
            // The test does not depend on param, so the whole list passes or none of it does. For
            // example, with three params and no current meta info the result is empty.
            if (mCurrentMetaInfo == null || mLatestMetaSerial == null) {
                continue;
            }
            requestableParamList.add(param);
        }
        return requestableParamList;
    }

    /**
     * Databaseを確認して取得できなかったMetaリクエストリストを返す.<br>
     * MetaデータはserialのないLatestデータのみ保持する.<br>
     *
     * @param requestParam データベースに問い合わせるリクエストパラメータ
     * @return データベースから取得できなかったリクエストリスト
     */
    private List<NTMapSatelliteMetaRequestParam> loadMetaRequest(final List<NTMapSatelliteMetaRequestParam> requestParam) {
        final List<NTMapSatelliteMetaRequestParam> nonCachedParam = new ArrayList<>();
        for (NTMapSatelliteMetaRequestParam param : requestParam) {
            NTMapSatelliteMetaInfo info = null;
            // Only a param with an empty serial, meaning the latest meta, is looked up in the
            // database, and only once. Params with a serial, or already checked, always count as
            // misses and go to the network.
            if (param.getSerial().equals("") && !mMetaCheckDBHelper.isCheckedData(param)) {
                info = NTMapSatelliteMetaInfo.create(mDatabaseProvider.findMetaData());
            }
            if (info != null) {
                mMetaRequestHelper.addCache(param, info);
                mCurrentMetaInfo = info;
                // The tile size is chosen from the stored meta, which lets tile requests start
                // before the network meta response arrives.
                mRequestTileSize = getRequestTileSize(info.getTileSize());
                onUpdate();
            } else {
                // Marking the miss makes the next pass for this param skip the database.
                mMetaCheckDBHelper.addCheckedDatabase(param);
                nonCachedParam.add(param);
            }
        }
        return nonCachedParam;
    }

    /**
     * Databaseを確認して取得できなかったMainリクエストリストを返す.<br>
     *
     * @param requestParam データベースに問い合わせるリクエストパラメータ
     * @return データベースから取得できなかったリクエストリスト
     */
    private List<NTMapSatelliteMainRequestParam> loadMainRequest(final List<NTMapSatelliteMainRequestParam> requestParam) {
        final List<NTMapSatelliteMainRequestParam> nonCachedParam = new ArrayList<>();
        for (NTMapSatelliteMainRequestParam param : requestParam) {
            NTMapSatelliteMainInfo data = null;
            // A null from NTMapSatelliteMainInfo.create counts as a miss, just like an absent row.
            // The param is then marked checked and sent to the network.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                byte[] databaseData = mDatabaseProvider.findMainData(param.getTile());
                data = NTMapSatelliteMainInfo.create(databaseData, mCreateBitmapSize);
            }
            if (data != null) {
                mMainRequestHelper.addCache(param, data);
                onUpdate();
            } else {
                mMainCheckDBHelper.addCheckedDatabase(param);
                nonCachedParam.add(param);
            }
        }
        return nonCachedParam;
    }

    /**
     * リクエストパラメータリストからリクエストリストを生成.
     *
     * @param paramList リクエストリスト
     * @return NTStringRequestリスト
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTMapSatelliteMetaRequestParam> paramList) {
        ArrayList<NTStringRequest> requestList = new ArrayList<>();
        for (final NTMapSatelliteMetaRequestParam param : paramList) {
            // All three listeners capture param, so onMetaRequestFinished can remove exactly this
            // param from the requesting list whatever the outcome.
            final NetworkRequest.SuccessListener<String> listener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(String info) {
                    final NTRequestResult result = onSuccessMetaRequest(param, info);
                    onMetaRequestFinished(param, result);
                }
            };
            final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    final NTRequestResult result = onRequestError(error);
                    onMetaRequestFinished(param, result);
                }
            };
            final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    final NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(param, result);
                }
            };
            // Every meta request uses the same URL, whatever its param holds.
            final NTStringRequest request = new NTStringRequest(makeMetaUrl(), mWebHeaderListener, listener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            requestList.add(request);
        }
        return requestList;
    }

    /**
     * リクエストパラメータリストからリクエストリストを生成.
     *
     * @param paramList リクエストリスト
     * @return NTByteRequestリスト
     */
    private List<NTByteRequest> createMainRequestList(final List<NTMapSatelliteMainRequestParam> paramList) {
        final List<NTByteRequest> requestList = new ArrayList<>();
        for (final NTMapSatelliteMainRequestParam param : paramList) {
            final NTByteRequest request = createMainRequest(param);
            requestList.add(request);
        }
        return requestList;
    }

    /**
     * メイン情報のリクエストを生成.<br>
     *
     * @param param パラメータ
     * @return NTByteRequest
     */
    private NTByteRequest createMainRequest(final NTMapSatelliteMainRequestParam param) {
        final NetworkRequest.SuccessListener<byte[]> listener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] info) {
                final NTRequestResult result = onSuccessMainRequest(param, info);
                onMainRequestFinished(param, result);
            }
        };
        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                final NTRequestResult result = onRequestError(error);
                onMainRequestFinished(param, result);
            }
        };
        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                final NTRequestResult result = onRequestCancel();
                onMainRequestFinished(param, result);
            }
        };
        final NTByteRequest request = new NTByteRequest(makeMainRequestUrl(param), mWebHeaderListener, listener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * メタ情報のリクエストURLを生成.<br>
     *
     * @return リクエストURL
     */
    private String makeMetaUrl() {
        return mUriBuilder.getSpeckUrl();
    }

    /**
     * マップデータのリクエストURLを生成.<br>
     *
     * @param param パラメータ
     * @return リクエストURL
     */
    private String makeMainRequestUrl(final NTMapSatelliteMainRequestParam param) {
        // The builder's tile size is set right before each URL is built. A URL therefore uses the
        // tile size current at build time, not at send time.
        mUriBuilder.setRequestTileSize(mRequestTileSize);
        return mUriBuilder.makeTileURL(param.getTile());
    }

    /**
     * メタ情報のリクエストに成功した時の処理.<br>
     * キャッシュに保持する.<br>
     */
    private NTRequestResult onSuccessMetaRequest(NTMapSatelliteMetaRequestParam param, String info) {
        // An unparsable or invalid response returns FAILURE before any cache, database or field is
        // touched.
        NTMapSatelliteMetaInfo metaInfo = NTMapSatelliteMetaInfo.create(info);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        NTMapSatelliteMetaInfo databaseMetaInfo = NTMapSatelliteMetaInfo.create(mDatabaseProvider.findMetaData());
        // Example: the database holds serial "A" and the network returns "B". isUpdated is true,
        // so "B" is stored, all tile rows are deleted and the in-memory tile cache is cleared. Old
        // tiles are then fetched again for the new data.
        final boolean isUpdated = (databaseMetaInfo == null)
                || !metaInfo.getSerial().equals(databaseMetaInfo.getSerial());
        if (isUpdated) {
            mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
            // The tile size is recomputed only when the serial changed. Otherwise it keeps the
            // value chosen earlier in loadMetaRequest.
            mRequestTileSize = getRequestTileSize(metaInfo.getTileSize());
            mDatabaseProvider.deleteMainDataDatabase();
            mMainRequestHelper.clearCache();
        }
        mMetaRequestHelper.addCache(param, metaInfo);

        mLatestMetaSerial = metaInfo.getSerial();
        mCurrentMetaInfo = metaInfo;

        // Removing the mark lets a later pass for this param consult the database again.
        mMetaCheckDBHelper.removeCheckedDatabase(param);

        return NTRequestResult.SUCCESS;
    }

    /**
     * メイン情報のリクエストに成功した時の処理.<br>
     */
    private NTRequestResult onSuccessMainRequest(NTMapSatelliteMainRequestParam param, byte[] info) {
        // The bytes are decoded first. Raw bytes go to the database only if decoding succeeded, so
        // undecodable data is never cached.
        final NTMapSatelliteMainInfo conversionInfo = NTMapSatelliteMainInfo.create(info, mCreateBitmapSize);
        if (conversionInfo == null) return NTRequestResult.FAILURE;
        mMainRequestHelper.addCache(param, conversionInfo);

        mDatabaseProvider.insertMainData(param.getTile(), info);

        mMainCheckDBHelper.removeCheckedDatabase(param);

        return NTRequestResult.SUCCESS;
    }

    private void onMainRequestFinished(final NTMapSatelliteMainRequestParam param, final NTRequestResult result) {
        // Runs for success, error and cancel alike. It frees the param from the requesting list,
        // reports the result to the base class and notifies the listener.
        mMainRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private void onMetaRequestFinished(final NTMapSatelliteMetaRequestParam param, final NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * Returns the last entry, in list order, whose numeric value is at most mCreateBitmapSize.
     * With ["256","512"]: a size of 512 gives "512", 300 gives "256", and 200 gives null. The
     * choice depends on the order: with ["512","256"] and a size of 600 the result is "256".
     */
    private String getRequestTileSize(List<String> scale) {
        if (scale == null || scale.size() == 0) return null;
        String requestSize = null;
        try {
            for (String item : scale) {
                if (mCreateBitmapSize >= Integer.parseInt(item)) {
                    requestSize = item;
                }
            }
        } catch (Exception e) {
            // 数値でないサイズに達した時点で、それまでに選んだサイズを使う
        }
        return requestSize;
    }
}

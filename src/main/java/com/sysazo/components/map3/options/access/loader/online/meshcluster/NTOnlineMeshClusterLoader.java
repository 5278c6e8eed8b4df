/*
 * Loads mesh-cluster metadata and per-mesh main data, first from a local database and then over
 * the network, and keeps the results in memory. Callers queue params with addMetaRequestQueue and
 * addMainRequestQueue. onPostUpdate then schedules a fetch task for each kind on its own
 * single-thread executor. Each task takes the params still needed, serves what it can from the
 * database, sends the rest as network requests, and stores parsed responses in cache and database
 * before notifying the listener. Metadata responses fill mLatestMetaSerialMap and
 * mCurrentMetaInfo, and main requests for a key are only sent once both maps hold that key. A main
 * ZIP that carries an outdated metadata serial wipes everything stored for that key.
 */
package com.sysazo.components.map3.options.access.loader.online.meshcluster;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMeshClusterLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterKey;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.meshcluster.database.NTMeshClusterProvider;
import com.sysazo.components.map3.options.access.loader.online.meshcluster.internal.NTMeshClusterUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * オンラインメッシュクラスタローダ
 */
public class NTOnlineMeshClusterLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMeshClusterLoader {

    /**
     * Every metadata request is tagged FORCE and every main request LOW through
     * setMapRequestPriority; main requests depend on the metadata of their key.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /**
     * Inside a main-data ZIP, an entry named metaData.json (case ignored) is read as metadata.
     * Every other .json entry is one mesh whose name is the file name minus the extension, e.g.
     * "5339.json" gives mesh "5339".
     */
    private static final String METADATA_FILE_NAME = "metaData";
    private static final String JSON_EXTENSION = ".json";

    // パラメータ
    private final NTMeshClusterUriBuilder mMetaUriBuilder;
    /**
     * Each builder is shared by all requests of its kind and keeps query state between calls, so
     * every URL build starts with clearQuery.
     */
    private final NTMeshClusterUriBuilder mMainUriBuilder;

    // 最新のシリアル
    private Map<NTMeshClusterKey, String> mLatestMetaSerialMap;
    // 使用中のメタ情報キャッシュ
    private Map<NTMeshClusterKey, NTMeshClusterMetaInfo> mCurrentMetaInfo;

    // メインリクエストキューの最大サイズ
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    // 1リクエストに含める最大のメッシュ数
    private final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Per-kind helpers used here for the wish queue (addRequestQueue, clearRequestQueue), the
     * in-flight list (addAllRequestingList, removeRequestingList) and the cache of parsed results
     * (addCache, getCacheData, reductionCache).
     */
    private NTLoaderRequestHelper<NTMeshClusterMetaRequestParam, NTMeshClusterMetaInfo> mMetaRequestHelper;
    private NTLoaderRequestHelper<NTMeshClusterMainRequestParam, NTMeshClusterMainInfo> mMainRequestHelper;

    /**
     * Marks params whose database lookup already missed. loadMetaRequest and loadMainRequest skip
     * the database for marked params, and a successful network response for the param removes the
     * mark.
     */
    private NTLoaderCheckDatabaseHelper<NTMeshClusterMetaRequestParam> mMetaCheckDBHelper;
    private NTLoaderCheckDatabaseHelper<NTMeshClusterMainRequestParam> mMainCheckDBHelper;

    /**
     * Database holding meta JSON per key and main JSON per key and mesh name; it is destroyed in
     * onDestroy.
     */
    private NTMeshClusterProvider mDatabaseProvider;

    // スレッド
    private final ExecutorService mMetaExecutor;
    /**
     * Set before a task is handed to mMetaExecutor and cleared at the end of that task. At most
     * one meta fetch task is therefore queued or running, and onPostUpdate calls made meanwhile
     * schedule nothing.
     */
    private boolean mIsMetaBusy;
    private final ExecutorService mMainExecutor;
    /**
     * Same role as mIsMetaBusy, but for the main executor.
     */
    private boolean mIsMainBusy;

    /**
     * Told through onUpdate after every database hit and every finished request; may be null.
     */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Both serial and meta-info maps are ConcurrentHashMap because executor tasks and request
     * listeners read and write them.
     */
    public NTOnlineMeshClusterLoader(Context context, String metaDataUrl, String meshDataUrl,
                                     RequestQueue queue, RequestHeaderProvider webHeaderProvider) {
        super(context, queue, webHeaderProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // Only the main queue is capped, at MAX_MAIN_REQUEST_SIZE; the meta helper gets no
        // setMaxQueueSize call.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTMeshClusterProvider(context);
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMetaUriBuilder = new NTMeshClusterUriBuilder(metaDataUrl);
        mMainUriBuilder = new NTMeshClusterUriBuilder(meshDataUrl);
        mLatestMetaSerialMap = new ConcurrentHashMap<>();
        mCurrentMetaInfo = new ConcurrentHashMap<>();
    }

    @Override
    public boolean addMetaRequestQueue(NTMeshClusterMetaRequestParam param) {
        // Queuing starts no work; the next onPostUpdate schedules the fetch. The returned flag is
        // whatever the helper reports.
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public boolean addMainRequestQueue(NTMeshClusterMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public void clearCache() {
        // データベースのデータもまとめて削除をする
        mDatabaseProvider.deleteAllMetaData();
        // Only database rows are deleted. The helper caches, both serial and meta-info maps, and
        // the checked-database marks stay as they are.
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public NTMeshClusterMetaRequestResult getMetaCacheData(NTMeshClusterMetaRequestParam param) {
        // Reads only the in-memory cache: null when the param is not cached, with no database or
        // network access.
        NTMeshClusterMetaInfo info = mMetaRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTMeshClusterMetaRequestResult(param, info);
    }

    @Override
    public NTMeshClusterMainRequestResult getMainCacheData(NTMeshClusterMainRequestParam param) {
        NTMeshClusterMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        // Same as getMetaCacheData, but for main data.
        return new NTMeshClusterMainRequestResult(param, info);
    }

    @Override
    public boolean isLatestMeta(NTMeshClusterKey key, String serial) {
        final String latestSerial = mLatestMetaSerialMap.get(key);
        // True only after a network metadata response for the key was accepted and its serial
        // equals the given one. An unknown key or a null serial gives false, and a stale main ZIP
        // removes the key.
        return latestSerial != null && latestSerial.equals(serial);
    }

    @Override
    public void onPreUpdate() {
        //リクエストキューをクリアする
        mMetaRequestHelper.clearRequestQueue();
        // Clearing both queues lets the caller's following add calls replace the previous wish
        // list. Requests already in flight are not cancelled here.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // Caches are reduced first, then the meta fetch and the main fetch are scheduled
        // independently. Main params whose key still lacks metadata are filtered out in
        // postMainRequest.
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();
        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            fetchMetaDataAsync();
        }
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPause() {
        // Cancelled requests return through their cancel listeners, which still run the matching
        // finish handler.
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        //リクエストを破棄する
        destroyRequest();
        //メッシュクラスタローダのスレッドをシャットダウンする
        mMetaExecutor.shutdown();
        // Executors stop accepting tasks but let a task already submitted finish. After this,
        // fetchMetaDataAsync and fetchMainDataAsync return early, so onPostUpdate schedules
        // nothing.
        mMainExecutor.shutdown();
        // The provider is destroyed after the executors are shut down; the busy flags are reset
        // last.
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listenr) {
        // Replaces any earlier listener; only one is held.
        mLoaderListener = listenr;
    }

    /**
     * Metaのリクエストを安全にスレッドで呼び出す
     */
    private void fetchMetaDataAsync() {
        //処理中またはシャットダウン済みの場合は何もしない
        if (mIsMetaBusy || mMetaExecutor.isShutdown()) {
            // execute on a shut-down executor created by Executors.newSingleThreadExecutor throws
            // RejectedExecutionException, which the isShutdown check avoids.
            return;
        }
        //確認中フラグを立てる
        mIsMetaBusy = true;
        //メタリクエストアップデートタスク呼び出し
        Runnable checkDBTask = new Runnable() {
            @Override
            public void run() {
                //現在のマネジメントにあるデータをチェックし、無ければリクエスト発行の通知をする
                fetchMetaData();
                //確認終了フラグを下ろす
                mIsMetaBusy = false;
            }
        };
        // The single worker thread runs meta tasks one after another, never in parallel.
        mMetaExecutor.execute(checkDBTask);
    }

    /**
     * Metaを要求しているリクエストを発行する
     * 通信が不要なリクエストはデータを更新する
     */
    private void fetchMetaData() {
        // 必要なリクエストを取得
        List<NTMeshClusterMetaRequestParam> queueList = mMetaRequestHelper.createRequireRequestList();
        //リクエストがない場合は何もしない
        if (queueList.isEmpty()) {
            // Nothing is needed from the queue, so no database or network access happens.
            return;
        }
        // リクエストリストをロード
        queueList = loadMetaRequest(queueList);
        //ロードリクエストが無い場合は何もしない
        if (queueList.isEmpty()) {
            // Every needed param was served from the database.
            return;
        }
        // リクエストを行う
        postMetaRequest(queueList);
    }

    /**
     * Metaのリクエストを発行する
     *
     * @param requestList リクエストリスト
     */
    private void postMetaRequest(List<NTMeshClusterMetaRequestParam> requestList) {
        //リクエストを開始できない場合はここで終了
        if (!checkRequestable()) {
            // When requests cannot start now, the list is dropped. Those params are already marked
            // checked, so the next round sends them straight to the network.
            return;
        }
        //リクエストを作成する
        List<NTStringRequest> orderedRequestList = createMetaRequestList(requestList);
        // リクエスト中のリストにセットする
        mMetaRequestHelper.addAllRequestingList(requestList);
        // 各リクエストを発行
        for (NTStringRequest req : orderedRequestList) {
            // The params were put in the in-flight list before any request is added, so each param
            // is already there when its listener calls removeRequestingList.
            addRequest(req);
        }
    }

    /**
     * リクエストリストから送信順にしたリクエストリストを作成する
     *
     * @param requestList リクエストリスト
     * @return 順にしたリクエストリスト
     */
    private List<NTStringRequest> createMetaRequestList(List<NTMeshClusterMetaRequestParam> requestList) {
        // One string request is built per param; unlike main data, metadata is never batched.
        List<NTStringRequest> orderedRequestList = new ArrayList<>();
        //リクエストリストの数分リクエストを作成する
        for (final NTMeshClusterMetaRequestParam param : requestList) {
            //成功リスナ
            NetworkRequest.SuccessListener<String> successListener
                    = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(String response) {
                    // The finish handler runs for both SUCCESS and FAILURE, and also from the
                    // error and cancel listeners, so the param leaves the in-flight list in every
                    // outcome.
                    NTRequestResult result = NTOnlineMeshClusterLoader.this.onSuccessMetaRequest(param, response);
                    NTOnlineMeshClusterLoader.this.onMetaRequestFinished(param, result);
                }
            };
            //エラーリスナ
            NetworkRequest.ErrorListener errorListener
                    = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    // エラー時の処理
                    NTRequestResult result = NTOnlineMeshClusterLoader.this.onRequestError(error);
                    NTOnlineMeshClusterLoader.this.onMetaRequestFinished(param, result);
                }
            };
            //キャンセルリスナ
            MapRequest.CancelListener cancelListener
                    = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    // キャンセル時の処理
                    NTRequestResult result = NTOnlineMeshClusterLoader.this.onRequestCancel();
                    NTOnlineMeshClusterLoader.this.onMetaRequestFinished(param, result);
                }
            };
            //URLの作成
            String url = makeMetaUrl(param);
            // mWebHeaderListener is the inherited header source shared by all requests of this
            // loader.
            NTStringRequest stringRequest = new NTStringRequest(
                    url, mWebHeaderListener, successListener, errorListener, cancelListener);
            //リクエストに対してプライオリティを設定する
            stringRequest.setMapRequestPriority(META_PRIORITY);
            orderedRequestList.add(stringRequest);
        }
        return orderedRequestList;
    }

    /**
     * リクエストのURIを作成する
     *
     * @param requestParam リクエストパラメータ
     * @return リクエストURI
     */
    private String makeMetaUrl(final NTMeshClusterMetaRequestParam requestParam) {
        //変数文字列のクリア
        mMetaUriBuilder.clearQuery();
        //ユーザ定義のクエリをセットする
        mMetaUriBuilder.appendUserQueryParams(requestParam.getKey().getQueryParam());
        //URLを作成して返す
        return mMetaUriBuilder.makeURL();
    }

    /**
     * Metaデータのロードを行う
     * データベースから読み込めなかったリクエストを返す
     *
     * @param requestList メッシュリスト
     * @return 通信が必要なリクエストリスト
     */
    private List<NTMeshClusterMetaRequestParam> loadMetaRequest(List<NTMeshClusterMetaRequestParam> requestList) {
        // Collects the params that still need the network, in input order.
        List<NTMeshClusterMetaRequestParam> orederdList = new ArrayList<>();
        //読み込んだメタデータ
        NTMeshClusterMetaInfo info;

        //含まれているリストを探す
        for (NTMeshClusterMetaRequestParam requestParam : requestList) {
            // Reset for every param so a previous param's info is never reused.
            info = null;
            //データIDがありシリアル未指定の場合のみDBから読み込む
            if (requestParam.getKey().hasDataId() && requestParam.getSerial().equals("")) {
                //データベースチェックをしていないリクエストのみDBへアクセスする
                if (!mMetaCheckDBHelper.isCheckedData(requestParam)) {
                    // The database is consulted only for a key with a data id and an empty serial.
                    // A param with a serial set, or a key without a data id, always goes to the
                    // network.
                    String json = mDatabaseProvider.findMetaData(requestParam.getKey());
                    info = NTMeshClusterMetaInfo.createFromJson(json);
                }
            }
            // A null info, meaning no usable row or no lookup at all, counts as a miss.
            if (info != null) {
                mMetaRequestHelper.addCache(requestParam, info);
                // A database hit fills the cache and mCurrentMetaInfo but not
                // mLatestMetaSerialMap. isLatestMeta stays false, and
                // createRequestableMainParamList holds back main requests for the key until a
                // network response arrives.
                mCurrentMetaInfo.put(requestParam.getKey(), info);
                onUpdate();
            } else {
                // The miss is marked so the next round goes straight to the network.
                mMetaCheckDBHelper.addCheckedDatabase(requestParam);
                orederdList.add(requestParam);
            }
        }

        return orederdList;
    }

    /**
     * メタリクエスト完了通知
     *
     * @param param  リクエストパラメータ
     * @param result 結果
     */
    private void onMetaRequestFinished(NTMeshClusterMetaRequestParam param, NTRequestResult result) {
        //リクエスト中リストから外す
        mMetaRequestHelper.removeRequestingList(param);
        //終了通知を送る
        onEndMapRequest(result);
        // 更新通知を送る
        onUpdate();
    }

    /**
     * Metaを取得するメタデータのリクエストの成功処理
     *
     * @param requestParam リクエストパラメータ
     * @param response     レスポンス
     * @return 処理結果
     */
    private NTRequestResult onSuccessMetaRequest(final NTMeshClusterMetaRequestParam requestParam, final String response) {
        // A null result means the response was not parsable JSON.
        NTMeshClusterMetaInfo info = NTMeshClusterMetaInfo.createFromJson(response);

        //リクエスト成功でJSONファイルが規定に達成しない場合は失敗として返す
        if (info == null || info.isValid() == false) {
            // On FAILURE the cache, both maps and the checked-database mark stay untouched.
            return NTRequestResult.FAILURE;
        }

        // The response is compared with the stored database row, not with the in-memory cache.
        NTMeshClusterMetaInfo dbInfo = NTMeshClusterMetaInfo.createFromJson(
                mDatabaseProvider.findMetaData(requestParam.getKey()));
        //シリアルが変わった場合はデータベースの更新
        boolean isUpdate = (requestParam.getKey().hasDataId()
                && (dbInfo == null || !info.getSerial().equals(dbInfo.getSerial())));
        // Example: the key has a data id, the database holds serial "A" and the response carries
        // "B", so isUpdate is true. With equal serials, or a key without a data id, nothing is
        // written.
        if (isUpdate) {
            mDatabaseProvider.insertMetaData(requestParam.getKey(), info.getSerial(), info.getMetaJson());
            // Main rows of the key belong to the old serial and are deleted. clearCache on the
            // main helper takes no key, so it is not limited to this key.
            mDatabaseProvider.deleteMainDataDatabase(requestParam.getKey());
            mMainRequestHelper.clearCache();
        }

        //キャッシュと最新シリアルに追加
        mMetaRequestHelper.addCache(requestParam, info);
        mLatestMetaSerialMap.put(requestParam.getKey(), info.getSerial());
        // The serial and meta are recorded even without a database write, which makes main
        // requests for the key requestable.
        mCurrentMetaInfo.put(requestParam.getKey(), info);

        //DBリクエストから外す
        mMetaCheckDBHelper.removeCheckedDatabase(requestParam);

        // The checked mark was removed above, so a later lookup for this param reads the database
        // again.
        return NTRequestResult.SUCCESS;
    }

    /**
     * メインリクエストの順序を作成する
     *
     * @param requestList リクエストリスト
     * @return 送信順に並び替えたリクエストリスト
     */
    private List<NTByteRequest> createMainRequestList(List<NTMeshClusterMainRequestParam> requestList) {
        // Groups params by key, in order of each key's first appearance, then splits every group
        // into batches of at most MAX_REQUEST_MESH_SIZE. Each batch becomes one request.
        List<NTByteRequest> orderedRequestList = new ArrayList<>();
        //メッシュを処理するためのリストを作成
        List<NTMeshClusterMainRequestParam> meshList = new ArrayList<>(requestList);
        //リストがなくなるまで繰り返し
        while (meshList.size() != 0) {
            //同じキーのリストを作成する
            List<NTMeshClusterMainRequestParam> sameMeshList = new ArrayList<>();
            //リストを検査して先頭と同じキーのパラメータのリストを作成する
            NTMeshClusterKey key = meshList.get(0).getKey();
            for (NTMeshClusterMainRequestParam requestParam : meshList) {
                // Collects every remaining param whose key equals the first one's, so the group is
                // complete before removeAll.
                if (key.equals(requestParam.getKey())) {
                    sameMeshList.add(requestParam);
                }
            }
            //処理したメッシュを除去
            meshList.removeAll(sameMeshList);

            //MAX_REQUEST_MESH_SIZE件ごとにリクエストを分割する
            int requestCount = sameMeshList.size();
            // lastIndex below is the length of the batch, not an end index. For 45 params: i=0
            // gives subList(0,20), i=1 gives subList(20,40), and i=2 gives length 45-40=5, so
            // subList(40,45). The loop stops at i=3 because 60 is not below 45.
            for (int i = 0; i * MAX_REQUEST_MESH_SIZE < requestCount; ++i) {
                //20件ごとのサブリストを作成する
                int lastIndex = i * MAX_REQUEST_MESH_SIZE + MAX_REQUEST_MESH_SIZE > requestCount
                        ? requestCount - i * MAX_REQUEST_MESH_SIZE : MAX_REQUEST_MESH_SIZE;

                List<NTMeshClusterMainRequestParam> subMeshList = new ArrayList<>();
                // The sublist is copied so the batch is independent of sameMeshList.
                subMeshList.addAll(sameMeshList.subList(i * MAX_REQUEST_MESH_SIZE, lastIndex + i * MAX_REQUEST_MESH_SIZE));

                // Each batch gets its own listeners bound to exactly these params.
                NTByteRequest request = createMainRequest(subMeshList);
                orderedRequestList.add(request);
            }
        }
        return orderedRequestList;
    }

    /**
     * リクエストURIを作成する
     *
     * @param requestParam リクエストパラメータ
     * @return リクエストURI
     */
    private String makeMainRequestUrl(List<NTMeshClusterMainRequestParam> requestParam) {
        List<String> meshList = new ArrayList<>();
        // Mesh names go into the query in list order. The user query comes from the first param,
        // which matches the rest because createMainRequestList gives every batch a single key.
        for (NTMeshClusterMainRequestParam param : requestParam) {
            meshList.add(param.getMeshName());
        }
        //変数文字列のクリア
        mMainUriBuilder.clearQuery();
        //メッシュの追加
        mMainUriBuilder.appendQueryMeshList(meshList);
        //ユーザ定義のクエリをセットする
        mMainUriBuilder.appendUserQueryParams(requestParam.get(0).getKey().getQueryParam());
        //URLを作成して返す
        return mMainUriBuilder.makeURL();
    }


    /**
     * メインリクエストを発行する
     *
     * @param requestList リクエストリスト
     */
    private void postMainRequest(List<NTMeshClusterMainRequestParam> requestList) {
        //リクエストを開始できない場合はここで終了
        if (!checkRequestable()) {
            // As in postMetaRequest, the params stay marked as database-checked and go straight to
            // the network next round.
            return;
        }
        //送信順を作成する
        final List<NTMeshClusterMainRequestParam> postList = createRequestableMainParamList(requestList);
        // postList keeps only params whose key has both current meta info and a latest serial.
        // Dropped params are neither in flight nor cached this round, and only postList is marked
        // in flight.
        List<NTByteRequest> orderedRequestList = createMainRequestList(postList);
        // リクエスト中のリストにセットする
        mMainRequestHelper.addAllRequestingList(postList);
        // 順序に従ってリクエストを発行
        for (NTByteRequest requestString : orderedRequestList) {
            // Requests go out grouped by key, in the order createMainRequestList built them.
            addRequest(requestString);
        }
    }

    /**
     * メイン取得メッシュのリクエストを作成する
     *
     * @param requestList リクエストリスト
     * @return リクエスト
     */
    private NTByteRequest createMainRequest(final List<NTMeshClusterMainRequestParam> requestList) {
        //成功リスナ
        NetworkRequest.SuccessListener<byte[]> successListener
                = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] response) {
                // The whole batch is handled by one response, and the finish handler removes every
                // param of the batch from the in-flight list in all outcomes.
                NTRequestResult result = NTOnlineMeshClusterLoader.this.onSuccessMainRequest(requestList, response);
                NTOnlineMeshClusterLoader.this.onMainRequestFinished(requestList, result);
            }
        };
        //エラーリスナ
        NetworkRequest.ErrorListener errorListener
                = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // エラー時の処理
                NTRequestResult result = NTOnlineMeshClusterLoader.this.onRequestError(error);
                // An error fails the whole batch at once.
                NTOnlineMeshClusterLoader.this.onMainRequestFinished(requestList, result);
            }
        };
        //キャンセルリスナ
        MapRequest.CancelListener cancelListener
                = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                // キャンセル時の処理
                NTRequestResult result = NTOnlineMeshClusterLoader.this.onRequestCancel();
                NTOnlineMeshClusterLoader.this.onMainRequestFinished(requestList, result);
            }
        };
        //URLの作成
        String url = makeMainRequestUrl(requestList);
        //ByteRequestを作成する
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        //リクエストに対してプライオリティを設定する
        request.setMapRequestPriority(MAIN_PRIORITY);
        // The URL holds every mesh name of the batch plus the key's user query.
        return request;
    }

    /**
     * 処理可能なリクエストデータリストを作成
     *
     * @param paramList リクエストデータリスト
     * @return 処理可能なリクエストリスト
     */
    private List<NTMeshClusterMainRequestParam> createRequestableMainParamList(List<NTMeshClusterMainRequestParam> paramList) {
        List<NTMeshClusterMainRequestParam> requestableParamList = new ArrayList<>();
        for (NTMeshClusterMainRequestParam requestParam : paramList) {
            // Both maps must hold the key. Metadata loaded only from the database fills
            // mCurrentMetaInfo alone, which is not enough.
            if (mCurrentMetaInfo.containsKey(requestParam.getKey())
                    && mLatestMetaSerialMap.containsKey(requestParam.getKey())) {
                requestableParamList.add(requestParam);
            }
        }
        return requestableParamList;
    }

    /**
     * Mainのリクエストを安全にスレッドで呼び出す
     */
    private void fetchMainDataAsync() {
        //処理中またはシャットダウン済みの場合は何もしない
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            // Same guard as fetchMetaDataAsync, for the main executor.
            return;
        }
        //確認中フラグを立てる
        mIsMainBusy = true;
        //メインリクエストアップデートタスク呼び出し
        Runnable checkDBTask = new Runnable() {
            @Override
            public void run() {
                //現在のマネジメントにあるデータをチェックし、無ければリクエスト発行の通知をする
                fetchMainData();
                //確認中フラグを下げる
                mIsMainBusy = false;
            }
        };
        // Main tasks run one at a time on their own thread, separate from meta tasks.
        mMainExecutor.execute(checkDBTask);
    }

    /**
     * Mainを要求しているリクエストを発行する
     * 通信が不要なリクエストはデータを更新する
     */
    private void fetchMainData() {
        // 必要なリクエストを取得
        List<NTMeshClusterMainRequestParam> queueList = mMainRequestHelper.createRequireRequestList();
        //リクエストがない場合は何もしない
        if (queueList.isEmpty()) {
            // No main data is needed from the queue.
            return;
        }
        // リクエストリストをロード
        queueList = loadMainRequest(queueList);
        //ロードリクエストが無い場合は何もしない
        if (queueList.isEmpty()) {
            // Every needed mesh was served from the database.
            return;
        }
        // リクエストを行う
        postMainRequest(queueList);
    }

    /**
     * Mainデータのロードを行う
     * データベースから読み込めなかったリクエストを返す
     *
     * @param requestList メッシュリスト
     * @return 通信が必要なリクエストリスト
     */
    private List<NTMeshClusterMainRequestParam> loadMainRequest(List<NTMeshClusterMainRequestParam> requestList) {
        // Collects the params the database could not serve, in input order.
        List<NTMeshClusterMainRequestParam> orderedList = new ArrayList<>();

        //含まれているリストを探す
        NTMeshClusterMainInfo info;
        for (final NTMeshClusterMainRequestParam requestParam : requestList) {
            info = null;
            // Unlike metadata, the main lookup has no data-id or serial condition; only a previous
            // miss skips it.
            if (!mMainCheckDBHelper.isCheckedData(requestParam)) {
                // Rows are looked up per key and mesh name, so each param needs its own query.
                String json = mDatabaseProvider.findMainData(requestParam.getKey(), requestParam.getMeshName());
                info = NTMeshClusterMainInfo.createFromJson(json);
            }
            if (info != null) {
                mMainRequestHelper.addCache(requestParam, info);
                // The listener hears of every single database hit, not once per batch.
                onUpdate();
            } else {
                // The miss is marked so later rounds skip this lookup and go to the network.
                mMainCheckDBHelper.addCheckedDatabase(requestParam);
                orderedList.add(requestParam);
            }
        }

        return orderedList;
    }

    /**
     * メインリクエスト完了通知
     *
     * @param paramList メインリクエストパラメータ
     * @param result    リクエストリザルト
     */
    private void onMainRequestFinished(List<NTMeshClusterMainRequestParam> paramList, NTRequestResult result) {
        //リクエスト中リストから外す
        mMainRequestHelper.removeAllRequestingList(paramList);
        //終了通知を送る
        onEndMapRequest(result);
        // 更新通知を送る
        onUpdate();
    }

    /**
     * Mainを取得するリクエストの成功処理
     *
     * @param paramList リクエストパラメータ
     * @param response  レスポンス
     * @return 処理結果
     */
    private NTRequestResult onSuccessMainRequest(final List<NTMeshClusterMainRequestParam> paramList, final byte[] response) {
        // Collects the raw JSON for each param while the ZIP is walked; parsing and storing happen
        // afterwards.
        final Map<NTMeshClusterMainRequestParam, String> jsonMap = new HashMap<>();
        //リクエスト成功でZIPファイルが正常に読み込めない場合は失敗として返す
        boolean isSuccess = ZipUtils.forEachPart(response, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] data) {
                //JSON以外のファイルは無視する
                if (!fileName.endsWith(JSON_EXTENSION)) {
                    // The listener returns true for every entry except outdated metadata; entries
                    // not ending in .json are skipped.
                    return true;
                }
                //メタデータに変換
                if (fileName.equalsIgnoreCase(METADATA_FILE_NAME + JSON_EXTENSION)) {
                    // Entry bytes are decoded with the platform default charset.
                    NTMeshClusterMetaInfo metaInfo = NTMeshClusterMetaInfo.createFromJson(new String(data));
                    // Unparsable or invalid metadata in the ZIP is ignored, and the walk goes on.
                    if (metaInfo == null || !metaInfo.isValid()) {
                        //正常なメタでなければ失敗せずそのままにする
                        return true;
                    }
                    //メタが最新のメタでなければ読み込み失敗するようにする
                    NTMeshClusterKey key = paramList.get(0).getKey();
                    // Example: the key's latest serial is "B" but the ZIP carries "A". Both maps,
                    // the key's database rows and all entries of both helper caches are dropped.
                    // The JSON collected so far is discarded, so no mesh of this ZIP is stored.
                    // Main requests for the key stay filtered until metadata is fetched again.
                    if (!isLatestMeta(key, metaInfo.getSerial())) {
                        mCurrentMetaInfo.remove(key);
                        mLatestMetaSerialMap.remove(key);
                        mDatabaseProvider.deleteMetaDataDatabase(key);
                        mDatabaseProvider.deleteMainDataDatabase(key);
                        mMetaRequestHelper.clearCache();
                        mMainRequestHelper.clearCache();
                        jsonMap.clear();
                        return false;
                    }
                } else {
                    //ZIPファイル上のNTMeshClusterRequestParamからメッシュの名前を一致するものにデータを置く
                    String meshName = fileName.replace(JSON_EXTENSION, "");
                    String json = new String(data);
                    for (NTMeshClusterMainRequestParam requestParam : paramList) {
                        // Every param with a matching mesh name gets the same JSON, so duplicate
                        // params each get an entry.
                        if (requestParam.getMeshName().equals(meshName)) {
                            jsonMap.put(requestParam, json);
                        }
                    }
                }
                return true;
            }
        });

        //終わりフラグを用意
        boolean isParseSuccess = true;
        // Each collected JSON is parsed on its own. A parse failure marks the result as FAILURE,
        // but the other meshes are still cached and stored. A mesh of the batch that is missing
        // from the ZIP gets nothing and is not counted as a failure.
        for (Map.Entry<NTMeshClusterMainRequestParam, String> entry : jsonMap.entrySet()) {
            NTMeshClusterMainRequestParam key = entry.getKey();
            String json = entry.getValue();

            NTMeshClusterMainInfo info = NTMeshClusterMainInfo.createFromJson(json);
            if (info != null) {
                //キャッシュに追加
                mMainRequestHelper.addCache(key, info);
                //データベースに追加
                mDatabaseProvider.insertMainData(key.getKey(), key.getMeshName(), json);
                //データベースチェックリストから外す
                mMainCheckDBHelper.removeCheckedDatabase(key);
            } else {
                //パースに失敗した場合はフラグをたてる
                isParseSuccess = false;
            }
        }

        // SUCCESS needs both a successful ZIP walk and every collected JSON parsed; a walk that
        // yields no mesh entries still counts as SUCCESS.
        if (isSuccess && isParseSuccess) {
            return NTRequestResult.SUCCESS;
        } else {
            return NTRequestResult.FAILURE;
        }
    }

    /**
     * 更新通知
     */
    private void onUpdate() {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setOnChangeLoaderStatusListener runs in between.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }
}

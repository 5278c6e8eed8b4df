/*
 * Loads defined-regulation metadata and per-mesh main data, serving each from an in-memory cache,
 * then the local database, then the network. Callers queue params between onPreUpdate and
 * onPostUpdate; onPostUpdate trims the caches and hands queued work to two single-thread
 * executors, one for metadata and one for main data. Each executor task first tries the database
 * and then posts network requests for whatever is left. A main response is a zip of per-mesh JSON
 * files, and a header JSON whose serial differs from the latest metadata serial wipes both caches
 * and both database tables. Metadata responses record the latest serial, and a changed serial
 * drops stored main data.
 */
package com.sysazo.components.map3.options.access.loader.online.definedregulation;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.database.NTDefinedRegulationProvider;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.internal.NTDefinedRegulationUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定型規制のローダークラスです。<br>
 * <p>
 * 定型規制の通信・キャッシュを担うクラスです。
 * </p>
 */
public class NTOnlineDefinedRegulationLoader extends NTAbstractOnlineLoader implements INTDefinedRegulationLoader, INTLoaderEvent {
    /**
     * Combined with JSON_EXTENSION, this gives the part name that marks the header inside a
     * main-data zip; the comparison ignores case.
     */
    private static final String HEADER_FILE_NAME = "header";
    /**
     * Zip parts whose names do not end with this are ignored, and it is removed from part names to
     * get the mesh name.
     */
    private static final String JSON_EXTENSION = ".json";
    /**
     * Metadata requests are tagged FORCE and main-data requests LOW through setMapRequestPriority;
     * how the queue uses these tags is decided by RequestQueue.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /** メインデータのリクエストキューの最大サイズ */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1リクエストあたりの最大メッシュ数 */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    /** メタ情報のリクエストヘルパー */
    private NTLoaderRequestHelper<NTDefinedRegulationMetaRequestParam, NTDefinedRegulationMetaInfo> mMetaRequestHelper;

    /** メインデータのリクエストヘルパー */
    private NTLoaderRequestHelper<NTDefinedRegulationMainRequestParam, NTDefinedRegulationMainInfo> mMainRequestHelper;

    /** メタ情報のデータベースチェックヘルパー */
    private NTLoaderCheckDatabaseHelper<NTDefinedRegulationMetaRequestParam> mMetaCheckDBHelper;

    /** メインデータのデータベースチェックヘルパー */
    private NTLoaderCheckDatabaseHelper<NTDefinedRegulationMainRequestParam> mMainCheckDBHelper;

    /** データベース */
    private NTDefinedRegulationProvider mDatabaseProvider;

    /** メタ情報リクエスト処理を行うスレッド */
    private final ExecutorService mMetaExecutor;

    /** メタ情報の通信処理が動いているか */
    private boolean mIsMetaBusy;

    /** メインデータリクエスト処理を行うスレッド */
    private final ExecutorService mMainExecutor;

    /** メインデータの通信処理が動いているか */
    private boolean mIsMainBusy;

    /** メタ情報URIビルダー */
    private final NTDefinedRegulationUriBuilder mMetaUriBuilder;

    /** メインデータURIビルダー */
    private final NTDefinedRegulationUriBuilder mMainUriBuilder;

    /** リスナー */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /** 最新のメタ情報のシリアル */
    private String mLatestMetaSerial;

    /** 現在のメタ情報 */
    private NTDefinedRegulationMetaInfo mCurrentMetaInfo;

    /**
     * Only the main helper gets a queue cap; the meta helper keeps the helper's default size.
     */
    public NTOnlineDefinedRegulationLoader(final Context context,
                                           final String metaUrl, final String mainUrl,
                                           final RequestQueue requestQueue,
                                           final RequestHeaderProvider headerProvider,
                                           final QueryProvider queryProvider) {
        super(context, requestQueue, headerProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTDefinedRegulationProvider(context);
        // Separate single-thread executors let a metadata fetch and a main fetch run at the same
        // time, while each kind runs one task at a time.
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        // Each builder keeps its own query state, because makeMainRequestUrl clears and refills
        // the main builder for every batch.
        mMetaUriBuilder = new NTDefinedRegulationUriBuilder(metaUrl, queryProvider);
        mMainUriBuilder = new NTDefinedRegulationUriBuilder(mainUrl, queryProvider);
    }

    @Override
    public boolean addMainRequestQueue(final NTDefinedRegulationMainRequestParam param) {
        // Only enqueues the param; nothing is fetched until the next onPostUpdate.
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTDefinedRegulationMainRequestResult getMainCacheData(final NTDefinedRegulationMainRequestParam param) {
        // Only the in-memory cache is read here; null means the data has not been loaded yet, and
        // a later onPostUpdate fills the cache from the database or network.
        NTDefinedRegulationMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTDefinedRegulationMainRequestResult(param, info);
    }

    @Override
    public boolean addMetaRequestQueue(final NTDefinedRegulationMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTDefinedRegulationMetaRequestResult getMetaCacheData(final NTDefinedRegulationMetaRequestParam param) {
        NTDefinedRegulationMetaInfo info = mMetaRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTDefinedRegulationMetaRequestResult(param, info);
    }

    @Override
    public void clearCache() {
        // Only the database tables are emptied; the helpers' in-memory caches and
        // mLatestMetaSerial are left as they are.
        mDatabaseProvider.deleteAllMetaData();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public void setOnChangeLoaderStatusListener(final NTOnChangeLoaderStatusListener listener) {
        // The listener is invoked from onUpdate, which runs on executor threads and in request
        // callbacks.
        mLoaderListener = listener;
    }

    /**
     * 最新のメタ情報のシリアルと同一か判定します。
     *
     * @param serial 判定するシリアル
     * @return 最新であればtrue
     */
    @Override
    public boolean isLatestMeta(final String serial) {
        // The field is read once into a local, so the null check and equals use the same value;
        // before any metadata response, or after a mismatching zip header, it is null and every
        // serial gives false.
        String latestMetaSerial = mLatestMetaSerial;
        return latestMetaSerial != null && latestMetaSerial.equals(serial);
    }

    @Override
    public void onPause() {
        // Delegates to the base class cancelRequest; queued params in the helpers are left as they
        // are.
        cancelRequest();
    }

    @Override
    public void onPreUpdate() {
        // Clearing both queues here means each update cycle fetches only the params queued between
        // onPreUpdate and onPostUpdate.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // キャッシュを削減
        mMetaRequestHelper.reductionCache();
        // Caches are trimmed before fetching starts.
        mMainRequestHelper.reductionCache();
        // メタ情報リクエストを実行
        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            // Metadata and main fetches are started independently, so the main fetch does not wait
            // for metadata to arrive.
            fetchMetaDataAsync();
        }
        // 定型規制リクエストを実行
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onDestroy() {
        // Network requests are dropped first, then the executors are shut down so
        // fetchMetaDataAsync and fetchMainDataAsync stop scheduling, and the database provider is
        // destroyed after that.
        destroyRequest();
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    /**
     * メインデータリクエストを非同期実行。
     */
    private void fetchMainDataAsync() {
        // While a task is running, further calls are dropped rather than queued, so params queued
        // meanwhile wait for a later onPostUpdate; the shutdown check keeps execute from being
        // called after onDestroy.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // The flag clears once fetchMainData returns, which is after requests are posted,
                // not after their responses arrive; in-flight params are tracked by the helper's
                // requesting list.
                mIsMainBusy = false;
            }
        });
    }

    /**
     * メインデータリクエストを実行します。
     */
    private void fetchMainData() {
        // リクエストリストを生成
        List<NTDefinedRegulationMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) {
            return;
        }

        // Params answered from the database are cached here and removed from the list; only the
        // rest go to the network.
        requestList = loadMainRequest(requestList);
        if (requestList.isEmpty()) {
            return;
        }

        postMainRequest(requestList);
    }

    /**
     * メタ情報リクエストを非同期実行。
     */
    private void fetchMetaDataAsync() {
        // Same busy and shutdown guard as fetchMainDataAsync, applied to the metadata executor.
        if (mIsMetaBusy || mMetaExecutor.isShutdown()) {
            return;
        }
        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                mIsMetaBusy = false;
            }
        });
    }

    /**
     * メタ情報リクエストを実行します。
     */
    private void fetchMetaData() {
        // リクエストリストを生成
        List<NTDefinedRegulationMetaRequestParam> requestList = mMetaRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) {
            return;
        }

        // Database hits are cached here; the remaining params are sent to the network.
        requestList = loadMetaRequest(requestList);
        if (requestList.isEmpty()) {
            return;
        }

        postMetaRequest(requestList);
    }

    /**
     * For each param, the database is queried only if it has not been checked before. A hit is
     * cached and reported, and a miss is marked checked and returned for the network. Example: A
     * unchecked and stored, B checked earlier, gives A cached with one onUpdate, and [B] returned.
     */
    private List<NTDefinedRegulationMainRequestParam> loadMainRequest(final List<NTDefinedRegulationMainRequestParam> requestList) {
        List<NTDefinedRegulationMainRequestParam> requireList = new ArrayList<>();
        for (NTDefinedRegulationMainRequestParam param : requestList) {
            NTDefinedRegulationMainInfo info = null;
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                // A null info, whether no row was found or create rejected it, is treated as a
                // miss.
                info = NTDefinedRegulationMainInfo.create(mDatabaseProvider.findMainData(param.getKey(), param.getMeshName()));
            }
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
                // The listener is notified for every database hit, so observers can read the new
                // cache entry at once.
                onUpdate();
            } else {
                // Once marked checked, later cycles send this param straight to the network until
                // a successful response removes the mark in onSuccessMainRequest.
                mMainCheckDBHelper.addCheckedDatabase(param);
                requireList.add(param);
            }
        }
        return requireList;
    }

    private List<NTDefinedRegulationMetaRequestParam> loadMetaRequest(final List<NTDefinedRegulationMetaRequestParam> requestList) {
        List<NTDefinedRegulationMetaRequestParam> requireList = new ArrayList<>();
        for (NTDefinedRegulationMetaRequestParam param : requestList) {
            NTDefinedRegulationMetaInfo info = null;
            // The database is consulted only for a param with an empty serial that is not yet
            // checked. findMetaData takes no key, so every such param gets the same stored
            // metadata.
            if (param.getSerial().equals("") && !mMetaCheckDBHelper.isCheckedData(param)) {
                info = NTDefinedRegulationMetaInfo.createFromJson(mDatabaseProvider.findMetaData());
            }
            if (info != null) {
                mMetaRequestHelper.addCache(param, info);
                // The current metadata is taken from the database here, but mLatestMetaSerial is
                // not set, so isLatestMeta stays false until a network metadata response arrives.
                mCurrentMetaInfo = info;
                onUpdate();
            } else {
                mMetaCheckDBHelper.addCheckedDatabase(param);
                requireList.add(param);
            }
        }
        return requireList;
    }

    /**
     * 定型規制リクエストを投げる。
     *
     * @param requestList リクエストリスト
     */
    private void postMainRequest(final List<NTDefinedRegulationMainRequestParam> requestList) {
        // When the base class refuses requests, nothing is posted and the params are not marked
        // requesting, though they stay marked as database-checked.
        if (!checkRequestable()) {
            return;
        }

        // リクエストキューを作成
        List<NTByteRequest> requestQueue = createMainRequestList(requestList);

        // Params are marked requesting before the requests are added; onMainRequestFinished
        // removes them whatever the outcome.
        mMainRequestHelper.addAllRequestingList(requestList);

        for (NTByteRequest request : requestQueue) {
            addRequest(request);
        }
    }

    /**
     * メタ情報リクエストを投げる。
     *
     * @param requestList リクエストリスト
     */
    private void postMetaRequest(final List<NTDefinedRegulationMetaRequestParam> requestList) {
        if (!checkRequestable()) {
            return;
        }

        // リクエストキューを作成
        List<NTStringRequest> requestQueue = createMetaRequestList(requestList);

        // Marked requesting before posting; onMetaRequestFinished removes each param when its
        // request ends.
        mMetaRequestHelper.addAllRequestingList(requestList);

        for (NTStringRequest request : requestQueue) {
            addRequest(request);
        }
    }

    /**
     * 通信成功時の処理です。
     * <p>
     * メイン情報リクエストの成功時処理を行います。Zip解凍を行い、各メッシュごとにJsonを読み込みます。<br>
     * ヘッダーファイルが存在した場合、ヘッダー情報のシリアルが一致するかを判定します。<br>
     * 一致しない場合はDBに存在する情報を現在のものも含めすべて削除します。
     * </p>
     *
     * @param requestList 要求のリスト
     * @param bytes       取得したzip
     * @return 成功判定
     */
    private NTRequestResult onSuccessMainRequest(final List<NTDefinedRegulationMainRequestParam> requestList,
                                                 final byte[] bytes) {
        // Holds whether unzipping succeeded; the parse result of each mesh is tracked separately
        // in isInfoSuccess.
        boolean isSuccess;
        // Maps each requested param to its mesh JSON; params with the same mesh name but different
        // keys all receive the same JSON.
        final Map<NTDefinedRegulationMainRequestParam, String> result = new HashMap<>();

        // zipの解凍
        isSuccess = ZipUtils.forEachPart(bytes, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(final String partName, final byte[] data) {
                if (!partName.endsWith(JSON_EXTENSION)) {
                    // JSON以外の場合スキップ
                    return true;
                }

                // The header check ignores case, so "HEADER.json" matches, but the extension test
                // above is case-sensitive, so "header.JSON" is skipped entirely.
                if (partName.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                    // ヘッダ部の取得
                    NTDefinedRegulationMetaInfo metaInfo = NTDefinedRegulationMetaInfo.createFromJson(new String(data));
                    // An unparsable or invalid header is ignored and causes no wipe.
                    if (metaInfo != null && metaInfo.isValid()) {
                        // ヘッダ情報が一致しない場合DBから削除
                        if (!isLatestMeta(metaInfo.getSerial())) {
                            // キャッシュの削除
                            mCurrentMetaInfo = null;
                            // With the serial cleared, isLatestMeta returns false until the next
                            // metadata response, so every later zip with a valid header also
                            // triggers this wipe.
                            mLatestMetaSerial = null;
                            mDatabaseProvider.deleteAllMetaData();
                            mDatabaseProvider.deleteAllMainData();
                            mMetaRequestHelper.clearCache();
                            mMainRequestHelper.clearCache();
                            // Mesh JSON collected from parts that came before the header in this
                            // zip is discarded; parts after it are still collected and stored.
                            result.clear();
                        }
                    }
                    return true;
                }

                // 関連付けを行う
                String meshName = partName.replace(JSON_EXTENSION, "");
                String json = new String(data);
                // Params with no matching part in the zip get nothing and cause no failure.
                for (NTDefinedRegulationMainRequestParam param : requestList) {
                    if (param.getMeshName().equals(meshName)) {
                        result.put(param, json);
                    }
                }
                return true;
            }
        });

        // キャッシュの追加・データベース挿入
        boolean isInfoSuccess = true;
        // Each parsed mesh is cached, written to the database, and has its checked mark removed.
        for (Map.Entry<NTDefinedRegulationMainRequestParam, String> entry : result.entrySet()) {
            NTDefinedRegulationMainRequestParam param = entry.getKey();
            String json = entry.getValue();
            NTDefinedRegulationMainInfo info = NTDefinedRegulationMainInfo.create(json);
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
                mDatabaseProvider.insertMainData(param.getKey(), param.getMeshName(), json);
                // Removing the mark lets a later cycle read this param from the database again.
                mMainCheckDBHelper.removeCheckedDatabase(param);
            } else {
                // One unparsable mesh makes the whole request a failure, but the meshes that did
                // parse stay cached and stored.
                isInfoSuccess = false;
            }
        }

        // Both unzipping and every parse must succeed; a zip that unpacks but matches no param
        // still yields SUCCESS.
        return isSuccess && isInfoSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * 通信成功時の処理です。
     * <p>
     * メタ情報リクエストの成功時処理を行います。
     * </p>
     *
     * @param requestParam 要求のパラメータ
     * @param data         取得したJSON文字列
     * @return 成功判定
     */
    private NTRequestResult onSuccessMetaRequest(final NTDefinedRegulationMetaRequestParam requestParam, final String data) {
        NTDefinedRegulationMetaInfo metaInfo = NTDefinedRegulationMetaInfo.createFromJson(data);
        if (metaInfo != null && metaInfo.isValid()) {
            // メタ情報を比較し、差があれば上書きする
            NTDefinedRegulationMetaInfo tempInfo = NTDefinedRegulationMetaInfo.createFromJson(mDatabaseProvider.findMetaData());
            // Example: stored serial "A" and received "B" overwrites the metadata and drops main
            // data built for "A"; receiving "A" again keeps it. Nothing stored counts as a change.
            boolean updateMeta = tempInfo == null || !metaInfo.getSerial().equals(tempInfo.getSerial());
            if (updateMeta) {
                mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
                mDatabaseProvider.deleteAllMainData();
                mMainRequestHelper.clearCache();
            }
            // キャッシュ
            mMetaRequestHelper.addCache(requestParam, metaInfo);
            // Set on every valid response, even an unchanged one, so isLatestMeta can match
            // headers of main-data zips.
            mLatestMetaSerial = metaInfo.getSerial();
            mCurrentMetaInfo = metaInfo;
            // データベースチェックの破棄
            mMetaCheckDBHelper.removeCheckedDatabase(requestParam);
            return NTRequestResult.SUCCESS;
        }
        // On an invalid response nothing changes and the param stays marked checked, so the next
        // cycle goes straight to the network.
        return NTRequestResult.FAILURE;
    }

    /**
     * 定型規制リクエストを1件生成します。
     *
     * @param paramList リクエストパラメータのリスト
     * @return リクエスト
     */
    private NTByteRequest createMainRequest(final List<NTDefinedRegulationMainRequestParam> paramList) {
        // All three listeners end in onMainRequestFinished with the same batch, so the requesting
        // marks are removed whether the request succeeds, fails or is cancelled.
        NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(final byte[] result) {
                // 成功処理
                NTRequestResult requestResult = onSuccessMainRequest(paramList, result);
                onMainRequestFinished(paramList, requestResult);
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(final VolleyError error) {
                NTRequestResult requestResult = onRequestError(error);
                onMainRequestFinished(paramList, requestResult);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult requestResult = onRequestCancel();
                onMainRequestFinished(paramList, requestResult);
            }
        };
        // URL作成
        String url = makeMainRequestUrl(paramList);
        // mWebHeaderListener is inherited from the base class and supplies the request headers.
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener,
                successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * 定型規制リクエストを作成します。
     * <p>
     * 同じキーのパラメータごとに、最大メッシュ数ずつまとめたリクエストを生成します。
     * </p>
     *
     * @param totalRequestList リクエストリスト
     * @return リクエストリストの集合
     */
    private List<NTByteRequest> createMainRequestList(final List<NTDefinedRegulationMainRequestParam> totalRequestList) {
        // Params are grouped by key, and each group is split into requests of at most
        // MAX_REQUEST_MESH_SIZE meshes. Example: 45 params with key K1 listed first and 3 with K2
        // give four requests, of 20, 20 and 5 for K1, then 3 for K2.
        List<NTByteRequest> requestList = new ArrayList<>();
        List<NTDefinedRegulationMainRequestParam> tempList = new ArrayList<>(totalRequestList);
        while (!tempList.isEmpty()) {
            final List<NTDefinedRegulationMainRequestParam> requestParamList = new ArrayList<>();
            // Each group takes the key of the first remaining param, and membership is decided by
            // equals.
            NTDefinedRegulationKey firstKey = tempList.get(0).getKey();
            for (NTDefinedRegulationMainRequestParam param : tempList) {
                if (firstKey.equals(param.getKey())) {
                    requestParamList.add(param);
                }
            }
            tempList.removeAll(requestParamList);

            int size = requestParamList.size();
            // For size 45 the loop runs with index 0, 1 and 2, starting at 0, 20 and 40.
            for (int index = 0; index * MAX_REQUEST_MESH_SIZE < size; index++) {
                List<NTDefinedRegulationMainRequestParam> paramList = new ArrayList<>();
                int beginIndex = index * MAX_REQUEST_MESH_SIZE;
                final int end = beginIndex + MAX_REQUEST_MESH_SIZE;
                int actualEndIndex;
                if (end > size) {
                    // Reduces to size; for begin 40 and size 45 the last chunk ends at 45.
                    actualEndIndex = beginIndex + (size - beginIndex);
                } else {
                    actualEndIndex = end;
                }
                // The chunk is copied out of the sublist, so each request keeps its own list after
                // requestParamList is dropped.
                paramList.addAll(requestParamList.subList(beginIndex, actualEndIndex));
                requestList.add(createMainRequest(paramList));
            }
        }
        return requestList;
    }

    /**
     * メタ情報リクエストを作成します。
     * <p>
     * URIビルダーを用いてクエリを付与したURLを生成し、リクエストを作成します。
     * </p>
     *
     * @param totalRequestList リクエストリスト
     * @return リクエストリストの集合
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTDefinedRegulationMetaRequestParam> totalRequestList) {
        List<NTStringRequest> requestList = new ArrayList<>();
        // One request is built per param, and every one uses the same URL because makeMetaUrl
        // takes no input.
        for (final NTDefinedRegulationMetaRequestParam param : totalRequestList) {
            NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(final String result) {
                    // 成功処理
                    NTRequestResult requestResult = onSuccessMetaRequest(param, result);
                    onMetaRequestFinished(param, requestResult);
                }
            };
            NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(final VolleyError error) {
                    NTRequestResult requestResult = onRequestError(error);
                    onMetaRequestFinished(param, requestResult);
                }
            };
            MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    NTRequestResult requestResult = onRequestCancel();
                    onMetaRequestFinished(param, requestResult);
                }
            };
            // URL作成
            String url = makeMetaUrl();
            NTStringRequest request = new NTStringRequest(url, mWebHeaderListener,
                    successListener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            requestList.add(request);
        }
        return requestList;
    }

    /**
     * 定型規制リクエストのURLを作成します
     *
     * @param requestList 要求のリスト
     * @return 要求のURL
     */
    private String makeMainRequestUrl(List<NTDefinedRegulationMainRequestParam> requestList) {
        // The category comes from the first param only; createMainRequestList puts one key in each
        // batch, so all params share it.
        List<String> meshNameList = new ArrayList<>();
        for (NTDefinedRegulationMainRequestParam param : requestList) {
            meshNameList.add(param.getMeshName());
        }
        // Clearing is required because the builder is reused, and otherwise meshes from the
        // previous batch would stay in the query.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshNameList);
        mMainUriBuilder.appendQueryCategory(requestList.get(0).getKey().getRegulationCategory());
        return mMainUriBuilder.makeURL();
    }

    /**
     * メタ情報リクエストのURLを作成します。
     *
     * @return 要求のURL
     */
    private String makeMetaUrl() {
        // After clearQuery the URL carries only what the builder adds itself, since no queries are
        // appended here.
        mMetaUriBuilder.clearQuery();
        return mMetaUriBuilder.makeURL();
    }

    /**
     * メインデータリクエストが終了した際の処理です。
     *
     * @param requestList    リクエストのリスト
     * @param requestResults リクエストの結果
     */
    private void onMainRequestFinished(List<NTDefinedRegulationMainRequestParam> requestList,
                                       NTRequestResult requestResults) {
        // The whole batch is released at once, matching addAllRequestingList in postMainRequest.
        mMainRequestHelper.removeAllRequestingList(requestList);
        onEndMapRequest(requestResults);
        // The listener is notified after every outcome, so observers can re-read the caches even
        // after a failure.
        onUpdate();
    }

    /**
     * メタ情報リクエストが終了した際の処理です。
     *
     * @param requestParam  リクエストパラメータ
     * @param requestResult リクエストの結果
     */
    private void onMetaRequestFinished(NTDefinedRegulationMetaRequestParam requestParam,
                                       NTRequestResult requestResult) {
        // One param is released per request, matching the one-request-per-param layout of
        // createMetaRequestList.
        mMetaRequestHelper.removeRequestingList(requestParam);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    private void onUpdate() {
        // The listener is read once into a local, so the null check and the call use the same
        // reference even if setOnChangeLoaderStatusListener runs on another thread.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }
}

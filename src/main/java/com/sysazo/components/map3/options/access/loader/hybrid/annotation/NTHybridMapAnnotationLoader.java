/*
 * Loads map annotation data, which is meta info per annotation key plus main data per mesh, by
 * combining a local database, an offline archive loader and network requests. In each cycle,
 * onPreUpdate clears the request queues, callers queue params, and onPostUpdate trims the caches
 * and starts a meta fetch and a main fetch, each on its own single-thread executor. Each fetch
 * first tries the database under a shared lock, then posts network requests for whatever is still
 * missing, and falls back to the offline archive when requests cannot be made or fail. The meta
 * info held for a key supplies the identifier that decrypts that key's main data, and it sets
 * through mLoadModeMap whether main data for the key comes from the network or from the archive.
 * Listeners are told through onUpdate whenever data is cached or a request ends.
 */
package com.sysazo.components.map3.options.access.loader.hybrid.annotation;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.util.AesCrypto;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.offline.annotation.archive.NTOfflineArchiveMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.annotation.database.NTMapAnnotationProvider;
import com.sysazo.components.map3.options.access.loader.online.annotation.internal.NTMapAnnotationUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.render.ndk.NTNvDigestUtil;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * アノテーション取得Loader
 */
public class NTHybridMapAnnotationLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMapAnnotationLoader {

    /**
     * Applied only to the main request helper as its maximum queue size; the meta helper gets no
     * limit here.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    /**
     * Largest number of meshes put into one main network request, so a single key's param list is
     * split into chunks of this size by createMainRequestList.
     */
    private final int MAX_REQUEST_MESH_SIZE = 20;
    /**
     * Meta and main network requests are tagged with different priorities from the request
     * package.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.MAX;

    /**
     * File name and extension used when walking the decrypted main archive: only ".json" entries
     * are kept, and "header.json" is skipped because it is not a mesh.
     */
    private static final String HEADER_FILE_NAME = "header";
    private static final String JSON_EXTENSION = ".json";

    /**
     * Per-key choice, set by updateRequestMode, of whether main data is requested online or read
     * from the offline archive.
     */
    private enum NTMainLoadMode {
        OFFLINE,

        ONLINE
    }

    private NTOfflineArchiveMapAnnotationLoader mOfflineLoader;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Meta info currently in force per key, filled from the database or the network; a key with no
     * entry gets no main requests, and its identifier derives the AES key for main data.
     */
    private Map<NTMapAnnotationKey, NTMapAnnotationMetaInfo> mCurrentMetaInfo;
    /**
     * Offline archive meta per key; loadOfflineMetaData fills an entry once and does not ask the
     * archive again while the entry exists.
     */
    private Map<NTMapAnnotationKey, NTMapAnnotationMetaInfo> mCurrentOfflineMetaInfo;
    private Map<NTMapAnnotationKey, NTMainLoadMode> mLoadModeMap;

    /**
     * Serial confirmed by a successful network meta response; meta read only from the database
     * does not set it, so isLatestMeta stays false for such keys.
     */
    private Map<NTMapAnnotationKey, String> mLatestMetaSerialMap;

    private NTLoaderRequestHelper<NTMapAnnotationMetaRequestParam, NTMapAnnotationMetaInfo> mMetaRequestHelper;
    private NTLoaderRequestHelper<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> mMainRequestHelper;

    /**
     * Params whose database lookup has already been done, so later cycles skip the database until
     * removeCheckedDatabase is called after new data is stored.
     */
    private NTLoaderCheckDatabaseHelper<NTMapAnnotationMetaRequestParam> mMetaCheckDBHelper;
    private NTLoaderCheckDatabaseHelper<NTMapAnnotationMainRequestParam> mMainCheckDBHelper;

    private NTMapAnnotationProvider mDatabaseProvider;
    /**
     * Shared by the meta and main database loads; both use tryLock, so a load that finds it held
     * returns an empty list for that cycle instead of waiting.
     */
    private Lock mLockDatabase;

    private final ExecutorService mMetaExecutor;
    /**
     * Set before a meta fetch is submitted and cleared at the end of that task, so at most one
     * meta fetch is queued or running at a time; mIsMainBusy does the same for main fetches.
     */
    private boolean mIsMetaBusy;

    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;

    private final NTMapAnnotationUriBuilder mMetaUriBuilder;
    private final NTMapAnnotationUriBuilder mMainUriBuilder;

    /**
     * Decrypts stored main data with a key derived from the meta identifier and parses it; null
     * input or any exception gives null, which loadMainRequest treats as an unusable row and
     * deletes.
     */
    private static NTMapAnnotationMainInfo createMainInfo(String identifier, byte[] encodeData) {
        if (identifier == null || encodeData == null) {
            return null;
        }

        NTMapAnnotationMainInfo mainInfo = null;
        try {
            byte[] decodeData = AesCrypto.decrypt(encodeData, NTNvDigestUtil.encrypt(identifier));
            mainInfo = NTMapAnnotationMainInfo.createFromData(decodeData);
        } catch (Exception e) {
            // no operate.
        }
        return mainInfo;
    }

    /**
     * Meta and main requests use separate host names and URI builders; the maps are concurrent
     * because the meta executor writes mCurrentMetaInfo while the main executor reads it.
     */
    public NTHybridMapAnnotationLoader(final Context context, final String mapMetaHostName, final String mapMainHostName, final String dbPath, final RequestQueue requestQueue, final RequestHeaderProvider headerProvider, final QueryProvider queryProvider) {
        super(context, requestQueue, headerProvider);

        mOfflineLoader = new NTOfflineArchiveMapAnnotationLoader(context, dbPath);

        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();

        // Only the main queue is capped, at MAX_MAIN_REQUEST_SIZE.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();

        mDatabaseProvider = new NTMapAnnotationProvider(context);
        mLockDatabase = new ReentrantLock();

        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;

        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        mMetaUriBuilder = new NTMapAnnotationUriBuilder(mapMetaHostName, queryProvider);
        mMainUriBuilder = new NTMapAnnotationUriBuilder(mapMainHostName, queryProvider);

        mLatestMetaSerialMap = new ConcurrentHashMap<>();
        mCurrentMetaInfo = new ConcurrentHashMap<>();
        mCurrentOfflineMetaInfo = new ConcurrentHashMap<>();
        mLoadModeMap = new ConcurrentHashMap<>();
    }

    @Override
    public boolean addMainRequestQueue(final NTMapAnnotationMainRequestParam requestParam) {
        return mMainRequestHelper.addRequestQueue(requestParam);
    }

    @Override
    public boolean addMetaRequestQueue(final NTMapAnnotationMetaRequestParam requestParam) {
        return mMetaRequestHelper.addRequestQueue(requestParam);
    }

    @Override
    public void clearCache() {
        // Removes offline archive cache and both database tables for main and meta data.
        mOfflineLoader.clearCache();
        mDatabaseProvider.deleteAllMainData();
        mDatabaseProvider.deleteAllMetaData();
    }

    @Override
    public NTMapAnnotationMainRequestResult getMainCacheData(final NTMapAnnotationMainRequestParam request) {
        final NTMapAnnotationMainInfo mainInfo = mMainRequestHelper.getCacheData(request);
        return mainInfo == null ? null : new NTMapAnnotationMainRequestResult(request, mainInfo);
    }

    @Override
    public NTMapAnnotationMetaRequestResult getMetaCacheData(final NTMapAnnotationMetaRequestParam request) {
        // When nothing is cached and the param carries an empty serial, the archive meta for the
        // key is returned instead, so an offline-only key still yields a result.
        final NTMapAnnotationMetaInfo metaInfo = mMetaRequestHelper.getCacheData(request);
        if (metaInfo == null) {
            return request.getSerial().equals("") && mCurrentOfflineMetaInfo.containsKey(request.getKey())
                    ? new NTMapAnnotationMetaRequestResult(request, mCurrentOfflineMetaInfo.get(request.getKey())) : null;
        }
        return new NTMapAnnotationMetaRequestResult(request, metaInfo);
    }

    @Override
    public boolean isLatestMeta(final NTMapAnnotationKey annotationKey,
            final String serial) {
        // True only when a network response has confirmed this exact serial for the key; with no
        // entry it is false for any serial.
        final String latestSerial = mLatestMetaSerialMap.get(annotationKey);
        return latestSerial != null && latestSerial.equals(serial);
    }

    @Override
    public void onDestroy() {
        // Executors are shut down, so queued tasks still run but new ones are refused; because the
        // busy flags are then cleared, onPostUpdate must not be called after this, since execute
        // on a shut down executor throws RejectedExecutionException.
        mOfflineLoader.onDestroy();
        destroyRequest();
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        mOfflineLoader.onPause();
        // Pending network requests are cancelled through the base class, whose cancel callbacks
        // end in the finish handlers below.
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // Caches are trimmed before new fetches are started, and each fetch is started only when
        // its queue has params.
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
    public void onPreUpdate() {
        mOfflineLoader.onPreUpdate();
        // Queues are emptied at the start of each cycle so they hold only the params added during
        // this cycle before onPostUpdate.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setMapDrawPriority(final MapScaleUtils.MapTheme theme) {
        mOfflineLoader.setMapDrawPriority(theme);
    }

    @Override
    public void setOnChangeLoaderStatusListener(final NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    private void fetchMainData() {
        // Main pipeline: take params that still need data, try the database, then post what
        // remains to the network or the offline archive.
        final List<NTMapAnnotationMainRequestParam> requireRequestList = mMainRequestHelper.createRequireRequestList();
        if (requireRequestList.isEmpty()) {
            return;
        }
        final List<NTMapAnnotationMainRequestParam> requestList = loadMainRequest(requireRequestList);
        if (requestList.isEmpty()) {
            return;
        }
        postMainRequest(requestList);
    }

    private void fetchMainDataAsync() {
        if (mIsMainBusy) {
            return;
        }
        // The flag is set before the task is submitted so a second call before the task runs does
        // not submit again.
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private void fetchMetaData() {
        final List<NTMapAnnotationMetaRequestParam> requireRequestList = mMetaRequestHelper.createRequireRequestList();
        if (requireRequestList.isEmpty()) {
            return;
        }
        final List<NTMapAnnotationMetaRequestParam> requestList = loadMetaRequest(requireRequestList);
        if (requestList.isEmpty()) {
            return;
        }
        postMetaRequest(requestList);
    }

    private void fetchMetaDataAsync() {
        if (mIsMetaBusy) {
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

    private List<NTMapAnnotationMainRequestParam> loadMainRequest(final List<NTMapAnnotationMainRequestParam> requireRequestList) {
        final List<NTMapAnnotationMainRequestParam> requestList = new ArrayList<>();
        // If the other executor holds the database lock, nothing is loaded or posted this cycle;
        // params still queued in a later cycle are tried again.
        if (!mLockDatabase.tryLock()) {
            return requestList;
        }

        for (final NTMapAnnotationMainRequestParam requestParam : requireRequestList) {
            NTMapAnnotationMainInfo mainInfo = null;
            // The database is read at most once per param until new data for it is inserted.
            if (!mMainCheckDBHelper.isCheckedData(requestParam)) {
                final byte[] encodeData = mDatabaseProvider.findMainData(requestParam.getAnnotationKey(), requestParam.getMeshName());
                // Stored main data can be decrypted only with the current meta identifier, so
                // without meta for the key the stored row is not used this time.
                if (encodeData != null && mCurrentMetaInfo.containsKey(requestParam.getAnnotationKey())) {
                    final String identifier = mCurrentMetaInfo.get(requestParam.getAnnotationKey()).getIdentifier();
                    mainInfo = createMainInfo(identifier, encodeData);
                    // A row that fails to decrypt or parse is deleted so the mesh is fetched again
                    // instead of being read each time.
                    if (mainInfo == null) {
                        mDatabaseProvider.deleteMainDataDatabase(requestParam.getAnnotationKey(), requestParam.getMeshName());
                    }
                }
            }
            // A hit is cached and reported at once; a miss is marked as checked and passed on for
            // network or offline loading.
            if (mainInfo != null) {
                mMainRequestHelper.addCache(requestParam, mainInfo);
                onUpdate();
            } else {
                mMainCheckDBHelper.addCheckedDatabase(requestParam);
                requestList.add(requestParam);
            }
        }
        mLockDatabase.unlock();
        return requestList;
    }

    private List<NTMapAnnotationMetaRequestParam> loadMetaRequest(final List<NTMapAnnotationMetaRequestParam> requireRequestList) {
        final List<NTMapAnnotationMetaRequestParam> requestList = new ArrayList<>();
        if (!mLockDatabase.tryLock()) {
            return requestList;
        }

        for (final NTMapAnnotationMetaRequestParam requestParam : requireRequestList) {
            NTMapAnnotationMetaInfo metaInfo = null;
            // The database is consulted only for params with an empty serial; params that carry a
            // serial always go on to the network list.
            if (requestParam.getSerial().equals("")) {
                if (!mMetaCheckDBHelper.isCheckedData(requestParam)) {
                    final String json = mDatabaseProvider.findMetaData(requestParam.getKey());
                    metaInfo = NTMapAnnotationMetaInfo.createFromJson(json);
                }
            }
            if (metaInfo != null) {
                mMetaRequestHelper.addCache(requestParam, metaInfo);
                // Database meta becomes the current meta so main data can be decrypted, and the
                // offline meta and load mode are set up right after, in that order, because
                // updateRequestMode reads both maps.
                mCurrentMetaInfo.put(requestParam.getKey(), metaInfo);
                // plot offline data
                loadOfflineMetaData(requestParam);
                // setup load mode
                updateRequestMode(requestParam.getKey());
                onUpdate();
            } else {
                mMetaCheckDBHelper.addCheckedDatabase(requestParam);
                requestList.add(requestParam);
            }
        }
        mLockDatabase.unlock();
        return requestList;
    }

    /**
     * Lets the offline loader group the params by annotation key, loads each group from storage,
     * and caches every result with one listener call per mesh.
     */
    private void loadOfflineMainData(final List<NTMapAnnotationMainRequestParam> requestList) {
        if (requestList.isEmpty()) {
            return;
        }
        final Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> paramListMap = mOfflineLoader.createRequestableMainParamMap(requestList);
        for (final Map.Entry<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> entry : paramListMap.entrySet()) {
            final NTMapAnnotationKey annotationKey = entry.getKey();
            final List<NTMapAnnotationMainRequestParam> paramList = entry.getValue();
            final Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> offlineData = mOfflineLoader.loadStorage(annotationKey, paramList);
            if (!offlineData.isEmpty()) {
                for (final Map.Entry<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> offlineEntry : offlineData.entrySet()) {
                    mMainRequestHelper.addCache(offlineEntry.getKey(), offlineEntry.getValue());
                    onUpdate();
                }
            }
        }
    }

    /**
     * The archive is asked once per key: the param is queued on the offline loader and its cache
     * is read at once; with no result the key stays absent and a later call asks again.
     */
    private void loadOfflineMetaData(final NTMapAnnotationMetaRequestParam requestParam) {
        if (!mCurrentOfflineMetaInfo.containsKey(requestParam.getKey())) {
            mOfflineLoader.addMetaRequestQueue(requestParam);
            final NTMapAnnotationMetaRequestResult result = mOfflineLoader.getMetaCacheData(requestParam);
            if (result != null) {
                mCurrentOfflineMetaInfo.put(requestParam.getKey(), result.getMetaInfo());
            }
        }
    }

    /**
     * Params in local mode never go to the network; the next method returns exactly the
     * complementary set.
     */
    private List<NTMapAnnotationMetaRequestParam> createRequestableMetaParamList(final List<NTMapAnnotationMetaRequestParam> requestList) {
        final List<NTMapAnnotationMetaRequestParam> metaRequestableParamList = new ArrayList<>();
        for (final NTMapAnnotationMetaRequestParam requestParam : requestList) {
            if (requestParam.isLocalMode()) {
                continue;
            }
            metaRequestableParamList.add(requestParam);
        }
        return metaRequestableParamList;
    }

    private List<NTMapAnnotationMetaRequestParam> createRequestableOfflineMetaParamList(final List<NTMapAnnotationMetaRequestParam> requestList) {
        final List<NTMapAnnotationMetaRequestParam> metaRequestableParamList = new ArrayList<>();
        for (final NTMapAnnotationMetaRequestParam requestParam : requestList) {
            if (!requestParam.isLocalMode()) {
                continue;
            }
            metaRequestableParamList.add(requestParam);
        }
        return metaRequestableParamList;
    }

    /**
     * A main param goes online only if it is not local, its key has current meta, and either its
     * key's mode is not OFFLINE (a missing mode counts as online) or the archive reports the mesh
     * as unavailable. For example, an OFFLINE key whose mesh the archive lacks is still requested
     * online.
     */
    private List<NTMapAnnotationMainRequestParam> createRequestableMainParamList(final List<NTMapAnnotationMainRequestParam> requestList) {
        final List<NTMapAnnotationMainRequestParam> mainRequestableParamList = new ArrayList<>();
        for (final NTMapAnnotationMainRequestParam requestParam : requestList) {
            final NTMapAnnotationKey annotationKey = requestParam.getAnnotationKey();
            if (requestParam.isLocalMode() || !mCurrentMetaInfo.containsKey(annotationKey)) {
                continue;
            }
            if (mLoadModeMap.get(requestParam.getAnnotationKey()) == NTMainLoadMode.OFFLINE
                    && !mOfflineLoader.isUnavailableMainParam(requestParam)) {
                continue;
            }
            mainRequestableParamList.add(requestParam);
        }
        return mainRequestableParamList;
    }

    /**
     * Offline eligibility: local-mode params, or params whose key has meta and OFFLINE mode, and
     * in both cases only if the archive does not report the mesh as unavailable.
     */
    private List<NTMapAnnotationMainRequestParam> createRequestableOfflineMainParamList(final List<NTMapAnnotationMainRequestParam> requestList) {
        final List<NTMapAnnotationMainRequestParam> mainRequestableParamList = new ArrayList<>();
        for (final NTMapAnnotationMainRequestParam requestParam : requestList) {
            final NTMapAnnotationKey annotationKey = requestParam.getAnnotationKey();
            if (!requestParam.isLocalMode() && (!mCurrentMetaInfo.containsKey(annotationKey) || mLoadModeMap.get(requestParam.getAnnotationKey()) != NTMainLoadMode.OFFLINE)) {
                continue;
            }
            if (mOfflineLoader.isUnavailableMainParam(requestParam)) {
                continue;
            }
            mainRequestableParamList.add(requestParam);
        }
        return mainRequestableParamList;
    }

    /**
     * Removes the params from the requesting list so they can be requested again, reports the
     * result to the base class and notifies the listener.
     */
    private void onMainRequestFinished(final NTRequestResult result, final List<NTMapAnnotationMainRequestParam> requestList) {
        mMainRequestHelper.removeAllRequestingList(requestList);
        onEndMapRequest(result);
        onUpdate();
    }

    private void onMetaRequestFinished(final NTRequestResult result, final NTMapAnnotationMetaRequestParam requestParam) {
        mMetaRequestHelper.removeRequestingList(requestParam);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * All params share one annotation key, because createMainRequestList groups by key, so the
     * first param's key selects the meta info and decryption key. Returns SUCCESS only if the
     * archive walk reports success and every matched mesh entry parses; missing meta, a failed
     * decrypt or any unparsable entry gives FAILURE.
     */
    private NTRequestResult onSuccessMainRequest(final List<NTMapAnnotationMainRequestParam> paramList, final byte[] response) {
        boolean isPartSuccess = true;
        boolean isSuccess = false;
        final NTMapAnnotationKey annotationKey = paramList.get(0).getAnnotationKey();
        final NTMapAnnotationMetaInfo metaInfo = mCurrentMetaInfo.get(annotationKey);
        if (metaInfo != null) {
            final Map<NTMapAnnotationMainRequestParam, byte[]> dataMap = new HashMap<>();
            final String key = NTNvDigestUtil.encrypt(metaInfo.getIdentifier());
            byte[] allData = null;
            try {
                allData = AesCrypto.decrypt(response, key);
            } catch (Exception e) {
                // no operate.
            }
            if (allData != null) {
                isSuccess = ZipUtils.forEachPart(allData, new ZipUtils.PartListener() {
                    @Override
                    public boolean onPartCompletion(final String name, final byte[] data) {
                        // JSONのみ処理
                        if (!name.endsWith(JSON_EXTENSION)) {
                            return true;
                        }
                        // ヘッダファイルは処理しない
                        if (name.equals(HEADER_FILE_NAME + JSON_EXTENSION)) {
                            return true;
                        }

                        // Turns an entry name into a mesh name by removing ".json", so "ABC.json"
                        // becomes "ABC", which is then matched against each param's mesh name.
                        final String meshName = name.replace(JSON_EXTENSION, "");
                        for (final NTMapAnnotationMainRequestParam requestParam : paramList) {
                            if (requestParam.getMeshName().equals(meshName)) {
                                dataMap.put(requestParam, data);
                            }
                        }
                        return true;
                    }
                });
            } else {
                // レスポンスを復号できない場合は、メタ情報とDBや各キャッシュのデータを破棄する
                mCurrentMetaInfo.remove(annotationKey);
                mLatestMetaSerialMap.remove(annotationKey);
                mDatabaseProvider.deleteMetaDataDatabase(annotationKey);
                mDatabaseProvider.deleteMainDataDatabase(annotationKey);
                mMetaRequestHelper.clearCache();
                mMainRequestHelper.clearCache();
                dataMap.clear();
            }

            for (final Map.Entry<NTMapAnnotationMainRequestParam, byte[]> dataEntry : dataMap.entrySet()) {
                final NTMapAnnotationMainRequestParam requestParam = dataEntry.getKey();
                final byte[] data = dataEntry.getValue();
                final NTMapAnnotationMainInfo mainInfo = NTMapAnnotationMainInfo.createFromData(data);
                if (mainInfo != null) {
                    // The raw part is re-encrypted with the same key before it is stored, so the
                    // row has the form createMainInfo decrypts. The parsed data is cached even if
                    // encryption fails, but it is written to the database only on success, and the
                    // param's checked mark is removed so a later lookup reads the new row.
                    byte[] encodeData = null;
                    try {
                        encodeData = AesCrypto.encrypt(data, key);
                    } catch (Exception e) {
                        // no operate.
                    }
                    mMainRequestHelper.addCache(requestParam, mainInfo);
                    if (encodeData != null) {
                        mDatabaseProvider.insertMainData(requestParam.getAnnotationKey(), requestParam.getMeshName(), encodeData);
                        mMainCheckDBHelper.removeCheckedDatabase(requestParam);
                    }
                } else {
                    isPartSuccess = false;
                }
            }
        }
        if (isPartSuccess && isSuccess) {
            return NTRequestResult.SUCCESS;
        }
        return NTRequestResult.FAILURE;
    }

    /**
     * A valid response counts as new unless the database already holds meta with the same serial
     * and identifier.
     */
    private NTRequestResult onSuccessMetaRequest(final NTMapAnnotationMetaRequestParam requestParam, final String response) {
        final NTMapAnnotationMetaInfo requestMetaInfo = NTMapAnnotationMetaInfo.createFromJson(response);
        if (requestMetaInfo != null && requestMetaInfo.isValid()) {
            final String dbMetaJson = mDatabaseProvider.findMetaData(requestParam.getKey());
            final NTMapAnnotationMetaInfo dbMetaInfo = NTMapAnnotationMetaInfo.createFromJson(dbMetaJson);
            boolean isLatestData = true;
            if (dbMetaInfo != null && requestMetaInfo.getSerial().equals(dbMetaInfo.getSerial()) && requestMetaInfo.getIdentifier().equals(dbMetaInfo.getIdentifier())) {
                isLatestData = false;
            }
            // New meta is stored and made current, and all main rows for the key plus the whole
            // main cache are dropped, because main data is tied to the identifier and serial it
            // was fetched under; offline meta and load mode are then set from the new meta.
            if (isLatestData) {
                mDatabaseProvider.insertMetaData(requestParam.getKey(), requestMetaInfo.getSerial(), requestMetaInfo.getMetaJson());
                mMetaRequestHelper.addCache(requestParam, requestMetaInfo);
                mLatestMetaSerialMap.put(requestParam.getKey(), requestMetaInfo.getSerial());
                mCurrentMetaInfo.put(requestParam.getKey(), requestMetaInfo);
                mDatabaseProvider.deleteMainDataDatabase(requestParam.getKey());
                mMainRequestHelper.clearCache();
                // plot offline data
                loadOfflineMetaData(requestParam);
                // setup load mode
                updateRequestMode(requestParam.getKey());
            } else {
                // Unchanged meta only refreshes the in-memory cache, confirmed serial and current
                // meta; database rows and the load mode are left as they are.
                mMetaRequestHelper.addCache(requestParam, requestMetaInfo);
                mLatestMetaSerialMap.put(requestParam.getKey(), requestMetaInfo.getSerial());
                mCurrentMetaInfo.put(requestParam.getKey(), requestMetaInfo);
            }
            mMetaCheckDBHelper.removeCheckedDatabase(requestParam);
            return NTRequestResult.SUCCESS;
        } else {
            // An unparsable or invalid response changes no state.
            return NTRequestResult.FAILURE;
        }
    }

    /**
     * A listener is optional; without one, updates are silently skipped.
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * Each of the three callbacks ends in onMainRequestFinished; on a network error, the offline
     * archive is tried for the same meshes first.
     */
    private NTByteRequest createMainRequest(final List<NTMapAnnotationMainRequestParam> paramList) {

        final NetworkRequest.SuccessListener<byte[]> listener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(final byte[] data) {
                final NTRequestResult result = onSuccessMainRequest(paramList, data);
                onMainRequestFinished(result, paramList);
            }
        };

        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(final VolleyError error) {
                loadOfflineMainData(paramList);
                final NTRequestResult result = onRequestError(error);
                onMainRequestFinished(result, paramList);
            }
        };

        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                final NTRequestResult result = onRequestCancel();
                onMainRequestFinished(result, paramList);
            }
        };

        final String url = makeMainRequestUrl(paramList);
        final NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, listener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Params are grouped by annotation key, because one response is decrypted with one key's
     * identifier and one URL carries one language, and then split into chunks of
     * MAX_REQUEST_MESH_SIZE. For example, 25 params of key A and 3 of key B give requests for
     * A[0..20), A[20..25) and B[0..3).
     */
    private List<NTByteRequest> createMainRequestList(final List<NTMapAnnotationMainRequestParam> paramList) {
        final List<NTByteRequest> byteRequestList = new ArrayList<>();

        final List<NTMapAnnotationMainRequestParam> requestParamList = new ArrayList<>(paramList);
        while (requestParamList.size() != 0) {
            final List<NTMapAnnotationMainRequestParam> annotationKeyParamList = new ArrayList<>();
            final NTMapAnnotationKey annotationKey = requestParamList.get(0).getAnnotationKey();
            for (final NTMapAnnotationMainRequestParam requestParam : requestParamList) {
                if (annotationKey.equals(requestParam.getAnnotationKey())) {
                    annotationKeyParamList.add(requestParam);
                }
            }
            requestParamList.removeAll(annotationKeyParamList);

            final int requestCount = annotationKeyParamList.size();
            for (int i = 0; i * MAX_REQUEST_MESH_SIZE < requestCount; i++) {
                final int index = i * MAX_REQUEST_MESH_SIZE;
                int size = MAX_REQUEST_MESH_SIZE;
                if (index + size > requestCount) {
                    size = requestCount - index;
                }
                final List<NTMapAnnotationMainRequestParam> subParamList = new ArrayList<>();
                subParamList.addAll(annotationKeyParamList.subList(index, index + size));
                byteRequestList.add(createMainRequest(subParamList));
            }
        }
        return byteRequestList;
    }

    /**
     * Builds one request per meta param; the URL depends only on the key's language, and on error
     * the offline archive meta for the key is loaded before finishing.
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTMapAnnotationMetaRequestParam> paramList) {
        final List<NTStringRequest> requestList = new ArrayList<>();
        for (final NTMapAnnotationMetaRequestParam requestParam : paramList) {
            final NetworkRequest.SuccessListener<String> listener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(final String data) {
                    final NTRequestResult result = onSuccessMetaRequest(requestParam, data);
                    onMetaRequestFinished(result, requestParam);
                }
            };

            final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(final VolleyError error) {
                    loadOfflineMetaData(requestParam);
                    final NTRequestResult result = onRequestError(error);
                    onMetaRequestFinished(result, requestParam);
                }
            };

            final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    final NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(result, requestParam);
                }
            };

            final String url = makeMetaUrl(requestParam);
            final NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, listener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            requestList.add(request);
        }
        return requestList;
    }

    /**
     * When requests cannot be made at all, every param is handed to the offline loader without the
     * eligibility filter.
     */
    private void postMainRequest(final List<NTMapAnnotationMainRequestParam> requestList) {
        if (!checkRequestable()) {
            loadOfflineMainData(requestList);
            return;
        }
        final List<NTMapAnnotationMainRequestParam> requestableList = createRequestableMainParamList(requestList);
        final List<NTByteRequest> requests = createMainRequestList(requestableList);
        // Params are marked as requesting before their requests are added, so callbacks that
        // remove them find them there.
        mMainRequestHelper.addAllRequestingList(requestableList);
        for (final NTByteRequest request : requests) {
            addRequest(request);
        }

        if (requestList.size() == requestableList.size()) {
            return;
        }
        // Params that were not sent online are filtered again and only those eligible for the
        // archive are loaded from it.
        final List<NTMapAnnotationMainRequestParam> list = new ArrayList<>(requestList);
        list.removeAll(requestableList);
        final List<NTMapAnnotationMainRequestParam> offlineParamList = createRequestableOfflineMainParamList(list);
        loadOfflineMainData(offlineParamList);
    }

    /**
     * Same split as postMainRequest: non-local params go online, local ones get their archive
     * meta, and all go offline when requests cannot be made.
     */
    private void postMetaRequest(final List<NTMapAnnotationMetaRequestParam> requestList) {
        if (!checkRequestable()) {
            for (final NTMapAnnotationMetaRequestParam offlineRequestParam : requestList) {
                loadOfflineMetaData(offlineRequestParam);
            }
            return;
        }
        final List<NTMapAnnotationMetaRequestParam> requestableList = createRequestableMetaParamList(requestList);
        final List<NTStringRequest> requests = createMetaRequestList(requestableList);
        mMetaRequestHelper.addAllRequestingList(requestableList);
        for (final NTStringRequest request : requests) {
            addRequest(request);
        }

        if (requestList.size() == requestableList.size()) {
            return;
        }

        final List<NTMapAnnotationMetaRequestParam> list = new ArrayList<>(requestList);
        list.removeAll(requestableList);
        final List<NTMapAnnotationMetaRequestParam> offlineParamList = createRequestableOfflineMetaParamList(list);
        for (final NTMapAnnotationMetaRequestParam offlineRequestParam : offlineParamList) {
            loadOfflineMetaData(offlineRequestParam);
        }
    }

    /**
     * The builder is shared, so its query is cleared before each use; it is used only from the
     * meta executor thread, and mMainUriBuilder only from the main one.
     */
    private String makeMetaUrl(final NTMapAnnotationMetaRequestParam requestParam) {
        mMetaUriBuilder.clearQuery();
        mMetaUriBuilder.appendQueryLanguageParam(requestParam.getKey().getLang());
        return mMetaUriBuilder.makeURL();
    }

    /**
     * The whole list shares the first param's language, which holds because createMainRequestList
     * gives one annotation key per list.
     */
    private String makeMainRequestUrl(final List<NTMapAnnotationMainRequestParam> requestList) {
        final List<String> mashList = new ArrayList<>();
        for (final NTMapAnnotationMainRequestParam requestParam : requestList) {
            mashList.add(requestParam.getMeshName());
        }
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(mashList);
        mMainUriBuilder.appendQueryLanguageParam(requestList.get(0).getAnnotationKey().getLang());
        return mMainUriBuilder.makeURL();
    }

    /**
     * OFFLINE is chosen only when archive meta exists and its serial matches the current meta's
     * serial, for example "12" and "12"; "13" against "12", or no archive meta, gives ONLINE. Both
     * callers put the key into mCurrentMetaInfo just before calling this.
     */
    private void updateRequestMode(final NTMapAnnotationKey key) {
        final NTMapAnnotationMetaInfo onLineMetaInfo = mCurrentMetaInfo.get(key);
        final NTMapAnnotationMetaInfo offlineMetaInfo = mCurrentOfflineMetaInfo.get(key);
        if (offlineMetaInfo == null || !TextUtils.equals(onLineMetaInfo.getSerial(), offlineMetaInfo.getSerial())) {
            mLoadModeMap.put(key, NTMainLoadMode.ONLINE);
        } else {
            mLoadModeMap.put(key, NTMainLoadMode.OFFLINE);
        }
    }
}

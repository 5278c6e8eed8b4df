/*
 * Fetches pollen data over the network in two stages: a meta request whose text response describes
 * the current data, and main requests whose zip responses hold per-mesh parts. Callers queue
 * parameters through addMetaRequestQueue and addMainRequestQueue; onPostUpdate then starts a fetch
 * on one of two single-thread executors, which takes the pending list from a request helper,
 * builds and enqueues network requests, and later stores parsed results in that helper's cache.
 * Main data is requested only while a valid meta is held, and a change of meta clears the main
 * cache. Each finished request notifies the status listener.
 */
package com.sysazo.components.map3.options.access.loader.online.pollen;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenKey;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.pollen.internal.NTPollenUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlinePollenLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTPollenLoader {

    /**
     * Passed to the main request helper as its maximum queue size.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /**
     * These identify entries inside a main response archive: mesh parts end in .mesh and the
     * header entry is header.json, matched case-insensitively.
     */
    private static final String MESH_EXTENSION = ".mesh";
    private static final String JSON_EXTENSION = ".json";
    private static final String HEADER_FILE_NAME = "header";

    /**
     * The largest number of meshes put into one main request; bigger groups are split across
     * several requests.
     */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    private NTLoaderRequestHelper<NTPollenMetaRequestParam, NTPollenMetaInfo> mMetaRequestHelper = new NTLoaderRequestHelper<>();
    private NTLoaderRequestHelper<NTPollenMainRequestParam, NTPollenMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();

    private final NTPollenUriBuilder mMetaUriBuilder;
    private final NTPollenUriBuilder mMainUriBuilder;

    /**
     * Each busy flag is set before a task is submitted and cleared when that task ends, and the
     * matching fetch method returns early while it is set.
     */
    private final ExecutorService mMetaExecutor = Executors.newSingleThreadExecutor();
    private boolean mIsMetaBusy = false;
    private final ExecutorService mMainExecutor = Executors.newSingleThreadExecutor();
    private boolean mIsMainBusy = false;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Base time of the last parsed meta response; a main archive header with a different base time
     * is taken as a sign that the meta has changed.
     */
    private String mLatestMetaSerial;
    /**
     * Last meta info parsed successfully; main requests are built only while it is non-null and
     * valid.
     */
    private NTPollenMetaInfo mCurrentMetaInfo;

    /**
     * コンストラクタ。
     *
     * @param context         アプリコンテキスト。
     * @param metaUri         メタの base URI.
     * @param mainUri         メインの base URI.
     * @param queue           リクエストキュー。
     * @param headerProvider  HTTPリクエストで使用するHeader。
     * @param userQuery       アプリケーション共通の query。
     */
    public NTOnlinePollenLoader(final Context context,
                                final String metaUri,
                                final String mainUri,
                                final RequestQueue queue,
                                final RequestHeaderProvider headerProvider,
                                final QueryProvider userQuery) {
        super(context, queue, headerProvider, userQuery);
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMetaUriBuilder = new NTPollenUriBuilder(metaUri, userQuery);
        mMainUriBuilder = new NTPollenUriBuilder(mainUri, userQuery);

        mLatestMetaSerial = null;
        mCurrentMetaInfo = null;
    }

    /**
     * 花粉情報取得処理を非同期で行う。
     */
    private void fetchMetaDataAsync() {
        // Returns without work once onDestroy has shut the executor down, since execute would
        // otherwise reject the task.
        if (mIsMetaBusy || mMetaExecutor.isShutdown()) {
            return;
        }
        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                // Cleared on the executor thread once fetchMetaData has returned, which lets the
                // next onPostUpdate submit another fetch.
                mIsMetaBusy = false;
            }
        });
    }

    /**
     * 花粉情報取得処理を行う。
     */
    private void fetchMetaData() {
        // Takes the parameters the helper reports as needing a request; an empty list means there
        // is nothing to send.
        final List<NTPollenMetaRequestParam> paramList = mMetaRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMetaRequest(paramList);
    }

    /**
     * @see com.sysazo.components.map3.options.access.loader.INTPollenLoader#addMetaRequestQueue(
     *com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestParam
     *)
     */
    @Override
    public boolean addMetaRequestQueue(final NTPollenMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    /**
     * @see com.sysazo.components.map3.options.access.loader.INTPollenLoader#addMainRequestQueue(
     *com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestParam
     *)
     */
    @Override
    public boolean addMainRequestQueue(final NTPollenMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    /**
     * @see com.sysazo.components.map3.options.access.loader.INTPollenLoader#getMetaCacheData(
     *com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestParam
     *)
     */
    @Override
    public NTPollenMetaRequestResult getMetaCacheData(final NTPollenMetaRequestParam param) {
        // Returns null on a cache miss, otherwise wraps the cached info together with the
        // parameter that asked for it.
        final NTPollenMetaInfo info = mMetaRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTPollenMetaRequestResult(param, info);
    }

    /**
     * @see com.sysazo.components.map3.options.access.loader.INTPollenLoader#getMainCacheData(
     *com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestParam
     *)
     */
    @Override
    public NTPollenMainRequestResult getMainCacheData(final NTPollenMainRequestParam param) {
        final NTPollenMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTPollenMainRequestResult(param, info);
    }

    /**
     * @see com.sysazo.components.map3.options.access.loader.INTPollenLoader#isLatestMeta(String)
     */
    @Override
    public boolean isLatestMeta(final String metaSerial) {
        // False while no meta has been parsed yet, so any serial, including null, counts as not
        // latest.
        return mLatestMetaSerial != null
                && mLatestMetaSerial.equals(metaSerial);
    }


    /**
     * 花粉花粉実データ取得処理を非同期で行う。
     */
    private void fetchMainDataAsync() {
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
     * 花粉花粉実データ取得処理を行う。
     */
    private void fetchMainData() {
        final List<NTPollenMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    /**
     * ポーレン情報取得のリクエストパラメータを投げる。
     * リクエストの処理数が上限を超える場合は、リクエストパラメータを分割して複数のリクエストを発行する。
     *
     * @param paramList 花粉実データリクエストパラメータ。
     */
    private void postMainRequest(final List<NTPollenMainRequestParam> paramList) {
        // When checkRequestable refuses, nothing is sent and the parameters are not marked as
        // requesting.
        if (!checkRequestable()) {
            return;
        }

        // Drops every parameter when no valid meta info is held, then groups the remainder into
        // requests by key and mesh count.
        final List<NTPollenMainRequestParam> requestableParamList = createRequestableMainParamList(paramList);
        final List<NTByteRequest> requestList = createMainRequestList(requestableParamList);
        // Parameters are marked as requesting before their requests are enqueued;
        // onMainRequestFinished removes them again whatever the outcome.
        mMainRequestHelper.addAllRequestingList(requestableParamList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * ポーレン情報取得のリクエストパラメータを投げる。
     *
     * @param paramList 花粉メタ情報リクエストパラメータ。
     */
    private void postMetaRequest(final List<NTPollenMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }

        // One request is built per meta parameter, and all of them use the same meta URL because
        // makeMetaUrl takes no parameter.
        final List<NTStringRequest> requestList = createMetaRequestList(paramList);
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * 現在のメタ情報で有効なメインリクエストパラメータリストを取得する。
     *
     * @param requestParamList メインリクエストパラメータリスト。
     * @return 現在のメタ情報が有効な場合のリクエストパラメータのリスト。
     */
    private List<NTPollenMainRequestParam> createRequestableMainParamList(final List<NTPollenMainRequestParam> requestParamList) {
        final List<NTPollenMainRequestParam> requestableParamList = new ArrayList<>();
        for (NTPollenMainRequestParam param : requestParamList) {
            // The condition does not depend on the parameter, so the result is either every
            // parameter or an empty list.
            if (mCurrentMetaInfo == null || !mCurrentMetaInfo.isValid()) {
                continue;
            }

            requestableParamList.add(param);
        }
        return requestableParamList;
    }

    /**
     * 花粉実データリクエストを生成する。
     *
     * @param paramList {@link NTPollenMainRequestParam}のリスト。
     * @return 生成されたリクエストのリスト。
     */
    private List<NTByteRequest> createMainRequestList(final List<NTPollenMainRequestParam> paramList) {
        final List<NTByteRequest> requestList = new ArrayList<>();

        // Works on a copy so the caller's list is left untouched while grouped parameters are
        // removed.
        final List<NTPollenMainRequestParam> tempParamList = new ArrayList<>(paramList);
        while (tempParamList.size() != 0) {
            final List<NTPollenMainRequestParam> divideParamList = new ArrayList<>();

            // Collects every parameter whose key equals the first remaining key, then removes that
            // group, so each pass handles one key and the loop ends once all keys are used up.
            final NTPollenKey firstKey = tempParamList.get(0).getKey();
            for (NTPollenMainRequestParam param : tempParamList) {
                if (firstKey.equals(param.getKey())) {
                    divideParamList.add(param);
                }
            }
            tempParamList.removeAll(divideParamList);

            final int size = divideParamList.size();
            // Splits the group into chunks of MAX_REQUEST_MESH_SIZE, with end holding the chunk
            // length. For 45 parameters: chunk 0 covers 0 to 20, chunk 1 covers 20 to 40, chunk 2
            // gets end 45 minus 40 = 5 and covers 40 to 45, and the loop stops at i = 3 because 60
            // is not below 45.
            for (int i = 0; i * MAX_REQUEST_MESH_SIZE < size; i++) {
                final List<NTPollenMainRequestParam> tmpParamList = new ArrayList<>();
                final int start = i * MAX_REQUEST_MESH_SIZE;
                int end = start + MAX_REQUEST_MESH_SIZE;
                if (end > size) {
                    end = size - start;
                } else {
                    end = MAX_REQUEST_MESH_SIZE;
                }
                tmpParamList.addAll(divideParamList.subList(start, start + end));
                requestList.add(createMainRequest(tmpParamList));
            }
        }
        return requestList;
    }

    /**
     * 花粉実データリクエストを生成する。
     *
     * @param paramList {@link NTPollenMainRequestParam}のリスト。
     * @return 生成されたリクエスト。
     */
    private NTByteRequest createMainRequest(final List<NTPollenMainRequestParam> paramList) {
        // All three listeners pass the same list to onMainRequestFinished, so the parameters leave
        // the requesting state on success, error and cancel alike.
        final NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(final byte[] response) {
                final NTRequestResult result = onSuccessMainRequest(paramList, response);
                onMainRequestFinished(paramList, result);
            }
        };
        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(final VolleyError error) {
                final NTRequestResult result = onRequestError(error);
                onMainRequestFinished(paramList, result);
            }
        };
        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                final NTRequestResult result = onRequestCancel();
                onMainRequestFinished(paramList, result);
            }
        };
        // The URL comes from the shared main URI builder, and the list passed in is non-empty with
        // a single key, as produced by createMainRequestList.
        final String url = makeMainRequestUrl(paramList);
        final NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * 花粉メタ情報リクエストを生成する。
     *
     * @param paramList {@link NTPollenMetaRequestParam}のリスト。
     * @return 生成されたリクエストのリスト。
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTPollenMetaRequestParam> paramList) {
        final List<NTStringRequest> requestList = new ArrayList<>();
        for (final NTPollenMetaRequestParam param : paramList) {
            final NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(final String response) {
                    final NTRequestResult result = onSuccessMetaRequest(param, response);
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
            // The URL carries only cell type and version plus the user query, not anything from
            // the parameter.
            final String url = makeMetaUrl();
            final NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            requestList.add(request);
        }
        return requestList;
    }

    /**
     * 花粉実データ取得のURLを生成する。
     *
     * @param paramList {@link NTPollenMainRequestParam}のリスト。
     * @return 生成された花粉実データ取得のURL。
     */
    private String makeMainRequestUrl(final List<NTPollenMainRequestParam> paramList) {
        final List<String> meshList = new ArrayList<>();
        for (NTPollenMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        // The first parameter's key supplies the time values for the whole list, since
        // createMainRequestList only puts parameters with equal keys together.
        NTPollenKey key = paramList.get(0).getKey();
        // One builder instance serves every main request, so its query is cleared before this
        // request's parameters are appended.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQueryCellType("1");
        mMainUriBuilder.appendQueryVersion("v1");
        mMainUriBuilder.appendQueryBaseTime(key.getBaseTime());
        mMainUriBuilder.appendQueryStartTime(key.getStartTime());
        mMainUriBuilder.appendQueryEndTime(key.getEndTime());
        return mMainUriBuilder.makeURL();
    }

    /**
     * 花粉情報取得のURLを生成する。
     *
     * @return 生成された花粉情報取得のURL。
     */
    private String makeMetaUrl() {
        mMetaUriBuilder.clearQuery();
        mMetaUriBuilder.appendQueryCellType("1");
        mMetaUriBuilder.appendQueryVersion("v1");
        return mMetaUriBuilder.makeURL();
    }

    /**
     * 花粉実データリクエストが終了した時に呼び出される。
     *
     * @param paramList リクエストパラメータのリスト。
     * @param result    取得結果。
     */
    private void onMainRequestFinished(final List<NTPollenMainRequestParam> paramList, final NTRequestResult result) {
        // Removes the parameters from the requesting list before reporting the result, then
        // notifies the status listener through onUpdate.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * 花粉メタ情報リクエストが終了した時に呼び出される。
     *
     * @param param  リクエストパラメータ。
     * @param result 取得結果。
     */
    private void onMetaRequestFinished(final NTPollenMetaRequestParam param, final NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * 花粉メインリクエストが成功した時に呼び出される。
     *
     * @param paramList リクエストパラメータ。
     * @param data      メインデータ。
     * @return 取得成功時は{@link NTRequestResult#SUCCESS}。
     */
    private NTRequestResult onSuccessMainRequest(final List<NTPollenMainRequestParam> paramList, final byte[] data) {
        // Collects, for each requested parameter, the parts of its mesh keyed by element name; the
        // TreeMap keeps element names in sorted order.
        final Map<NTPollenMainRequestParam, Map<String, byte[]>> poiPartsMap = new HashMap<>();
        boolean isSuccess = ZipUtils.forEachPart(
                data,
                new ZipUtils.PartListener() {
                    @Override
                    public boolean onPartCompletion(String fileName, byte[] data) {
                        // The header entry carries a meta info; if it fails to parse, it is
                        // ignored and the rest of the archive is still read.
                        if (fileName.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                            final NTPollenMetaInfo pollenMetaInfo = NTPollenMetaInfo.create(new String(data));
                            if (pollenMetaInfo == null) {
                                return true;
                            }

                            // A header whose base time differs from mLatestMetaSerial means the
                            // meta has changed: the current meta and serial are reset, both caches
                            // are cleared and parts gathered so far are dropped, though mesh
                            // entries that come after the header in the archive are still
                            // collected.
                            if (!isLatestMeta(pollenMetaInfo.getBaseTime())) {
                                mCurrentMetaInfo = null;
                                mLatestMetaSerial = null;
                                // キャッシュクリアを行う
                                mMetaRequestHelper.clearCache();
                                mMainRequestHelper.clearCache();
                                poiPartsMap.clear();
                            }
                            return true;
                        }

                        if (fileName.endsWith(MESH_EXTENSION)) {
                            // A mesh entry name has the form element/mesh.mesh; an entry named
                            // a/b.mesh gives element a and mesh b.
                            final String[] fileNames = fileName.replace(MESH_EXTENSION, "").split("/");
                            final String elemName = fileNames[0];
                            final String meshName = fileNames[1];
                            // Every parameter with a matching mesh name receives the part, so
                            // parameters sharing a mesh name within one request get the same data.
                            for (final NTPollenMainRequestParam param : paramList) {
                                if (param.getMeshName().equals(meshName)) {
                                    Map<String, byte[]> partsMap = poiPartsMap.get(param);
                                    if (partsMap == null) {
                                        partsMap = new TreeMap<>();
                                        poiPartsMap.put(param, partsMap);
                                    }
                                    partsMap.put(elemName, data);
                                }
                            }
                        }
                        return true;
                    }
                }
        );

        // A parameter is cached only when NTPollenMainInfo builds from its parts; any build
        // failure makes the whole result FAILURE, though the other parameters are still cached.
        // Parameters that received no parts are neither cached nor counted as failures.
        for (Map.Entry<NTPollenMainRequestParam, Map<String, byte[]>> entry : poiPartsMap.entrySet()) {
            final NTPollenMainRequestParam param = entry.getKey();
            final NTPollenMainInfo pollenMainInfo = NTPollenMainInfo.create(entry.getValue());
            if (pollenMainInfo != null) {
                mMainRequestHelper.addCache(param, pollenMainInfo);
            } else {
                isSuccess = false;
            }
        }
        return isSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * 花粉メタリクエストが成功した時に呼び出される。
     *
     * @param param    リクエストパラメータ。
     * @param response リクエストのレスポンス。
     * @return パースに成功した場合は {@link NTRequestResult#SUCCESS} 。
     */
    private NTRequestResult onSuccessMetaRequest(final NTPollenMetaRequestParam param, final String response) {
        // An unparsable response fails without touching the caches or the current meta.
        final NTPollenMetaInfo info = NTPollenMetaInfo.create(response);
        if (info == null) {
            return NTRequestResult.FAILURE;
        }

        // The first meta received, or any meta that differs from the one held, invalidates
        // previously cached main data.
        final boolean isChangeMeta = (mCurrentMetaInfo == null
                || !info.equals(mCurrentMetaInfo));
        if (isChangeMeta) {
            mMainRequestHelper.clearCache();
        }

        mMetaRequestHelper.addCache(param, info);
        // The base time becomes the serial that later main archive headers are checked against.
        mLatestMetaSerial = info.getBaseTime();
        mCurrentMetaInfo = info;
        return NTRequestResult.SUCCESS;
    }


    @Override
    public void setOnChangeLoaderStatusListener(final NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    @Override
    public void onPreUpdate() {
        // Pending queues are emptied here, so parameters queued before this call are discarded and
        // only those added afterwards can be dispatched by onPostUpdate.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // Caches are trimmed first, then a fetch is started for each helper that still has queued
        // parameters.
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
        // Pausing cancels outstanding requests through the base class but leaves queues, caches
        // and the current meta in place.
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // After shutdown the fetch methods see isShutdown and return early, so an onPostUpdate
        // after destroy starts no new fetch.
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    private void onUpdate() {
        // The listener is optional; without one, status changes are not reported.
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }
}

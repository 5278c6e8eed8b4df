/*
 * Fetches administrative code data from two endpoints: a meta document whose serial versions the
 * data, and main data delivered as a zip with one JSON part per mesh. Callers queue params between
 * onPreUpdate and onPostUpdate. onPostUpdate hands each non-empty queue to its own single-thread
 * executor, which turns the params into requests added to the shared request queue. Response
 * callbacks parse results into the two helpers' caches, release the params from the requesting
 * lists and notify the status listener; callers then read results through the cache getters. Main
 * requests go out only once a meta result is stored, and a changed or stale serial discards cached
 * main data.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativecode;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeKey;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.administrativecode.internal.NTAdministrativeCodeUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineAdministrativeCodeLoader extends NTAbstractOnlineLoader
        implements INTAdministrativeCodeLoader, INTLoaderEvent {

    /**
     * Joined with JSON_EXTENSION, this names the "header.json" part of a main response, matched
     * case-insensitively; that part carries meta info rather than mesh data.
     */
    private static final String HEADER_FILE_NAME = "header";
    private static final String JSON_EXTENSION = ".json";

    /**
     * These priorities are set on every request built for each kind.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /**
     * Used twice: as the main helper's maximum queue size and as the largest number of meshes put
     * into one main request URL.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    private final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTAdministrativeCodeUriBuilder mMetaUriBuilder;
    private final NTAdministrativeCodeUriBuilder mMainUriBuilder;

    /**
     * Both are set together when a valid meta response is stored, and both are cleared when a main
     * response's header serial is not the latest. isLatestMeta compares against the string, while
     * createRequestableMainParamList checks the info for null.
     */
    private String mLatestMetaSerial;
    private NTAdministrativeCodeMetaInfo mCurrentMetaInfo;

    /**
     * Meta and main params each go through their own helper, and this class uses that helper's
     * queue, requesting-list and cache calls for its kind only.
     */
    private NTLoaderRequestHelper<NTAdministrativeCodeMetaRequestParam, NTAdministrativeCodeMetaInfo> mMetaRequestHelper = new NTLoaderRequestHelper<>();
    private NTLoaderRequestHelper<NTAdministrativeCodeMainRequestParam, NTAdministrativeCodeMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();

    private NTOnChangeLoaderStatusListener mLoaderListener;
    private final ExecutorService mMetaExecutor;
    /**
     * Set when a fetch task is submitted and cleared when it finishes, so onPostUpdate does not
     * submit another fetch of that kind while one is still pending.
     */
    private boolean mIsMetaBusy;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;

    public NTOnlineAdministrativeCodeLoader(final Context context, final String metaUrl, final String mainUrl,
            final RequestQueue requestQueue, final RequestHeaderProvider headerProvider, final QueryProvider queryProvider) {
        super(context, requestQueue, headerProvider, queryProvider);

        // Only the main helper gets a queue limit here; the meta helper keeps whatever default it
        // has.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        // Separate single-thread executors run each kind's fetches one after another, and a main
        // fetch never waits behind a meta fetch in the same executor.
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;

        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        mMetaUriBuilder = new NTAdministrativeCodeUriBuilder(metaUrl, queryProvider);
        mMainUriBuilder = new NTAdministrativeCodeUriBuilder(mainUrl, queryProvider);
    }

    /**
     * Builds one byte request for a chunk of params that share a key. Success, error and cancel
     * all end in onMainRequestFinished with the whole chunk, so every param in it leaves the
     * requesting list whatever the outcome.
     */
    private NTByteRequest createMainRequest(final List<NTAdministrativeCodeMainRequestParam> params) {
        NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(final byte[] response) {
                NTRequestResult result = onSuccessMainRequest(params, response);
                onMainRequestFinished(params, result);
            }
        };

        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult result = onRequestError(error);
                onMainRequestFinished(params, result);
            }
        };

        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(params, result);
            }
        };

        // The URL lists every mesh of the chunk together with the shared key's zoom level.
        String url = makeMainRequestUrl(params);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Each request covers one key and at most MAX_MAIN_REQUEST_SIZE meshes. For example, 45 params
     * of key A and 3 of key B give requests of 20, 20 and 5 for A, then 3 for B. Order within each
     * group follows the input.
     */
    private List<NTByteRequest> createMainRequestList(final List<NTAdministrativeCodeMainRequestParam> paramList) {
        List<NTByteRequest> requests = new ArrayList<>();
        List<NTAdministrativeCodeMainRequestParam> group = new ArrayList<>(paramList);
        // Group the params by key, then split each group into chunks of at most MAX_MAIN_REQUEST_SIZE.
        while (group.size() != 0) {
            List<NTAdministrativeCodeMainRequestParam> subParams = new ArrayList<>();
            NTAdministrativeCodeKey targetKey = group.get(0).getKey();
            for (NTAdministrativeCodeMainRequestParam target : group) {
                if (targetKey.equals(target.getKey())) {
                    subParams.add(target);
                }
            }
            // removeAll drops every param equal to one already taken, so each pass shrinks the
            // work list and the while loop ends.
            group.removeAll(subParams);

            int paramSize = subParams.size();
            // loop = paramSize / MAX rounds down, so i runs one step past the full chunks to pick
            // up the remainder. For example, 40 params give loop = 2, chunks start at offsets 0
            // and 20, and offset 40 hits the break because nothing remains.
            for (int i = 0, loop = paramSize / MAX_MAIN_REQUEST_SIZE; i <= loop; i++) {
                int offset = i * MAX_MAIN_REQUEST_SIZE;
                if (offset >= paramSize) {
                    break;
                }
                // The last chunk takes only what is left, e.g. offset 40 of 45 gives 5.
                int minSize = offset + MAX_MAIN_REQUEST_SIZE > paramSize
                        ? paramSize - offset
                        : MAX_MAIN_REQUEST_SIZE;
                // Copies the subList view so each request holds its own list, independent of
                // subParams.
                List<NTAdministrativeCodeMainRequestParam> subList = new ArrayList<>();
                subList.addAll(subParams.subList(offset, offset + minSize));
                requests.add(createMainRequest(subList));
            }
        }
        return requests;
    }

    /**
     * Builds one string request per meta param, each with listeners capturing that param, so a
     * response updates and releases exactly that param.
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTAdministrativeCodeMetaRequestParam> paramList) {
        List<NTStringRequest> requests = new ArrayList<>();
        for (final NTAdministrativeCodeMetaRequestParam param : paramList) {
            NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(String response) {
                    NTRequestResult result = onSuccessMetaRequest(param, response);
                    onMetaRequestFinished(param, result);
                }
            };

            NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    NTRequestResult result = onRequestError(error);
                    onMetaRequestFinished(param, result);
                }
            };

            MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(param, result);
                }
            };

            // The meta URL takes no per-param query, so every request in this list uses the same
            // address.
            String url = makeMetaUrl();
            NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            requests.add(request);
        }
        return requests;
    }

    /**
     * Returns the params unchanged once a meta info is stored and an empty list before that, so no
     * main request is built until a meta response has succeeded.
     */
    private List<NTAdministrativeCodeMainRequestParam> createRequestableMainParamList(final List<NTAdministrativeCodeMainRequestParam> paramList) {
        List<NTAdministrativeCodeMainRequestParam> list = new ArrayList<>();
        for (NTAdministrativeCodeMainRequestParam param : paramList) {
            if (mCurrentMetaInfo == null) {
                continue;
            }
            list.add(param);
        }
        return list;
    }

    /**
     * Runs only inside a task on mMainExecutor. It just posts requests; results arrive later
     * through the request callbacks.
     */
    private void fetchMainData() {
        List<NTAdministrativeCodeMainRequestParam> params = mMainRequestHelper.createRequireRequestList();
        if (params.isEmpty()) {
            return;
        }
        postMainRequest(params);
    }

    /**
     * Skips submission while a fetch is pending, or after onDestroy has shut the executor down,
     * which would otherwise reject execute.
     */
    private void fetchMainDataAsync() {
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            mIsMainBusy = true;
            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchMainData();
                    // Cleared once the requests are posted, not when they complete, so the next
                    // onPostUpdate may start a new fetch while earlier responses are still
                    // outstanding.
                    mIsMainBusy = false;
                }
            });
        }
    }

    /**
     * Same flow as fetchMainData for meta params, run on mMetaExecutor.
     */
    private void fetchMetaData() {
        List<NTAdministrativeCodeMetaRequestParam> params = mMetaRequestHelper.createRequireRequestList();
        if (params.isEmpty()) {
            return;
        }
        postMetaRequest(params);
    }

    /**
     * Mirrors fetchMainDataAsync using the meta flag and executor.
     */
    private void fetchMetaDataAsync() {
        if (!mIsMetaBusy && !mMetaExecutor.isShutdown()) {
            mIsMetaBusy = true;
            mMetaExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchMetaData();
                    mIsMetaBusy = false;
                }
            });
        }
    }

    /**
     * Expects params to be non-empty and to share one key, as createMainRequestList guarantees,
     * because the zoom level is read from the first param alone.
     */
    private String makeMainRequestUrl(final List<NTAdministrativeCodeMainRequestParam> params) {
        List<String> meshList = new ArrayList<>();
        for (final NTAdministrativeCodeMainRequestParam param : params) {
            meshList.add(param.getMeshName());
        }
        // The builder is shared across requests, so the previous chunk's query must be cleared
        // before this one is appended.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQueryCodeLevel(params.get(0).getKey().getZoomLevel());
        String url = mMainUriBuilder.makeURL();
        return url;
    }

    private String makeMetaUrl() {
        mMetaUriBuilder.clearQuery();
        String url = mMetaUriBuilder.makeURL();
        return url;
    }

    /**
     * Called on success, error and cancel alike. It releases the chunk's params from the
     * requesting list, passes the result to onEndMapRequest, then tells the listener that loader
     * status changed.
     */
    private void onMainRequestFinished(final List<NTAdministrativeCodeMainRequestParam> paramList,
            final NTRequestResult result) {
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * Single-param counterpart of onMainRequestFinished for meta requests.
     */
    private void onMetaRequestFinished(final NTAdministrativeCodeMetaRequestParam param,
            final NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * Walks the zipped response part by part, maps each mesh JSON to every requested param with
     * that mesh name, then parses and caches them. Returns FAILURE if unzipping reports failure or
     * any mapped JSON fails to parse; entries that did parse stay cached either way.
     */
    private NTRequestResult onSuccessMainRequest(
            final List<NTAdministrativeCodeMainRequestParam> paramList,
            final byte[] response) {
        final Map<NTAdministrativeCodeMainRequestParam, String> cacheMap = new HashMap<>();
        final boolean isInflateSuccess = ZipUtils.forEachPart(response, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(final String partName, final byte[] partData) {
                // Parts without the .json suffix are skipped.
                if (!partName.endsWith(JSON_EXTENSION)) {
                    return true;
                }
                if (partName.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                    // A header whose serial is not the latest one invalidates all cached data.
                    NTAdministrativeCodeMetaInfo info = NTAdministrativeCodeMetaInfo.create(new String(partData));
                    if (info != null && info.isValid()) {
                        // This also fires when no serial is stored yet, because isLatestMeta is
                        // false for null. Mesh parts collected before the header are dropped, but
                        // parts read after it are still collected and cached below. A header that
                        // fails to parse or is invalid changes nothing.
                        if (!isLatestMeta(info.getSerial())) {
                            mCurrentMetaInfo = null;
                            mLatestMetaSerial = null;
                            mMetaRequestHelper.clearCache();
                            mMainRequestHelper.clearCache();
                            cacheMap.clear();
                        }
                    }
                    return true;
                }
                // replace removes every ".json" occurrence, e.g. part "A1.json" yields mesh name
                // "A1".
                String meshName = partName.replace(JSON_EXTENSION, "");
                String json = new String(partData);
                // Every param in the chunk with this mesh name gets the JSON; a part matching no
                // param is dropped.
                for (NTAdministrativeCodeMainRequestParam param : paramList) {
                    if (param.getMeshName().equals(meshName)) {
                        cacheMap.put(param, json);
                    }
                }
                return true;
            }
        });

        boolean isSuccess = true;
        for (Map.Entry<NTAdministrativeCodeMainRequestParam, String> entry : cacheMap.entrySet()) {
            NTAdministrativeCodeMainRequestParam key = entry.getKey();
            NTAdministrativeCodeMainInfo info = NTAdministrativeCodeMainInfo.create(entry.getValue());
            if (info != null) {
                mMainRequestHelper.addCache(key, info);
            } else {
                // A parse failure marks the whole request as failed but does not stop the
                // remaining entries from being cached.
                isSuccess = false;
            }
        }
        if (!isInflateSuccess || !isSuccess) {
            return NTRequestResult.FAILURE;
        }

        return NTRequestResult.SUCCESS;
    }

    /**
     * An unparsable or invalid meta response returns FAILURE and leaves all state untouched.
     */
    private NTRequestResult onSuccessMetaRequest(final NTAdministrativeCodeMetaRequestParam param,
            final String response) {
        NTAdministrativeCodeMetaInfo info = NTAdministrativeCodeMetaInfo.create(response);
        if (info == null || !info.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // True when no meta is stored yet or the serial differs, e.g. stored "A" and received "B".
        // In that case main data cached under the old serial is discarded before the new meta is
        // stored.
        boolean isMetaChange = !(mCurrentMetaInfo != null && info.getSerial().equals(mCurrentMetaInfo.getSerial()));
        if (isMetaChange) {
            mMainRequestHelper.clearCache();
        }
        mMetaRequestHelper.addCache(param, info);
        mLatestMetaSerial = info.getSerial();
        mCurrentMetaInfo = info;
        return NTRequestResult.SUCCESS;
    }

    /**
     * Does nothing until a listener has been set.
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * Drops the whole batch when checkRequestable fails. Otherwise it marks the requestable params
     * as in flight before adding the requests, so no callback can remove params that were not yet
     * registered.
     */
    private void postMainRequest(final List<NTAdministrativeCodeMainRequestParam> params) {
        if (!checkRequestable()) {
            return;
        }
        List<NTAdministrativeCodeMainRequestParam> requestParams = createRequestableMainParamList(params);
        List<NTByteRequest> requests = createMainRequestList(requestParams);
        mMainRequestHelper.addAllRequestingList(requestParams);
        for (NTByteRequest request : requests) {
            addRequest(request);
        }
    }

    /**
     * Same order as postMainRequest, but without meta gating; every param is marked in flight.
     */
    private void postMetaRequest(final List<NTAdministrativeCodeMetaRequestParam> params) {
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requests = createMetaRequestList(params);
        mMetaRequestHelper.addAllRequestingList(params);
        for (NTStringRequest request : requests) {
            addRequest(request);
        }
    }

    /**
     * Queues a param for the next onPostUpdate and returns the helper's answer unchanged.
     */
    @Override
    public boolean addMainRequestQueue(final NTAdministrativeCodeMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public boolean addMetaRequestQueue(final NTAdministrativeCodeMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    /**
     * Returns null on a cache miss; a hit is wrapped together with the param that asked for it.
     */
    @Override
    public NTAdministrativeCodeMainRequestResult getMainCacheData(final NTAdministrativeCodeMainRequestParam param) {
        NTAdministrativeCodeMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTAdministrativeCodeMainRequestResult(param, info);
    }

    /**
     * Meta counterpart of getMainCacheData.
     */
    @Override
    public NTAdministrativeCodeMetaRequestResult getMetaCacheData(final NTAdministrativeCodeMetaRequestParam param) {
        NTAdministrativeCodeMetaInfo info = mMetaRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTAdministrativeCodeMetaRequestResult(param, info);
    }

    @Override
    public boolean isLatestMeta(final String serial) {
        return mLatestMetaSerial != null && mLatestMetaSerial.equals(serial);
    }

    /**
     * Shuts both executors down so the async fetch methods submit nothing afterwards; resetting
     * the busy flags does not revive them.
     */
    @Override
    public void onDestroy() {
        destroyRequest();
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    /**
     * Cancels through the base class; this class leaves the helper queues and caches alone here.
     */
    @Override
    public void onPause() {
        cancelRequest();
    }

    /**
     * Runs after callers have queued params. It trims both caches, then starts a meta fetch and a
     * main fetch for whichever queue holds params. Main may be fetched in the same round as meta,
     * but no main request goes out until a meta result is stored.
     */
    @Override
    public void onPostUpdate() {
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

    /**
     * Starts a new round by emptying both request queues; caches and requesting lists are not
     * touched here.
     */
    @Override
    public void onPreUpdate() {
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    @Override
    public void setOnChangeLoaderStatusListener(final NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

}

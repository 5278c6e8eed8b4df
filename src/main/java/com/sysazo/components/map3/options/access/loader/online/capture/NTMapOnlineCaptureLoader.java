/*
 * Downloads map mesh data for capture in a fixed chain: a metadata request, then a palette
 * request, then one batch request for the meshes that are not cached locally. postVFormat runs on
 * a single-thread executor: it pushes meshes already held by the map provider straight into the
 * heap mesh loader, collects the rest, and calls downloadVFormat. Each stage's success callback
 * starts the next stage. The meta and palette stages track their progress in state fields that go
 * from NONE to PROCESS to COMPLET and fall back to NONE on any failure or cancel, so a later call
 * retries them. Downloaded data is written to the map and palette providers and reported to the
 * listener.
 */
package com.sysazo.components.map3.options.access.loader.online.capture;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.TimeoutError;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest.ErrorListener;
import com.sysazo.components.common.internal.network.request.NetworkRequest.SuccessListener;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTMapCaptureLoader;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapRequestStates;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.map.database.NTMapProvider;
import com.sysazo.components.map3.options.access.loader.online.palette.database.NTPaletteProvider;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NTMapOnlineCaptureLoader extends NTAbstractOnlineLoader implements INTMapCaptureLoader {

    /**
     * Receives palette and mesh results; the success callbacks call it without a null check, so it
     * must be set before any request completes.
     */
    private INTMapCaptureLoader.NTMapVFormatRequestListener mListener;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holds the mesh names whose download is in flight. add() returns false for a name already
     * present, so a mesh is never queued twice across overlapping calls. Names are removed when
     * their batch ends in any outcome.
     */
    private final Set<String> mRequestingList = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Written by the executor task and read again by the palette success callback, which passes it
     * to downloadVFormat once the palette stage finishes.
     */
    private List<String> requestMeshList = new ArrayList<>();
    private Lock mPaletteLock = new ReentrantLock();
    private Lock mMetaLock = new ReentrantLock();
    /**
     * Set for the span of one executor task, so postVFormat rejects calls while a previous mesh
     * list is still being split and queued; it is cleared once the requests are queued, not when
     * they complete.
     */
    private boolean mIsBusy = false;

    private final NTMapProvider mMapProvider;

    private final NTPaletteProvider mPaletteProvider;
    private final NTMapUriBuilder mMapMainUriBuilder;
    private final String mMapMetaUrlBuilder;
    private NTMapMetaInfo mMapMetaInfo;
    private final NTPaletteKey mPaletteKey;
    private final NTMapUriBuilder mPaletteUriBuilder;
    private NTMapRequestStates mPaletteRequestState = NTMapRequestStates.NONE;
    private NTMapRequestStates mMetaRequestState = NTMapRequestStates.NONE;

    /**
     * Starts with capacity 1; postVFormat raises it to twice the size of each incoming mesh list.
     */
    private NTNvHeapMeshLoader mHeapMeshLoader = new NTNvHeapMeshLoader(1);

    public NTMapOnlineCaptureLoader(Context context, String metaUrl,
                                    String mapUrl, String paletteUrl, String mapFolder, int cacheSize,
                                    RequestHeaderProvider requestHeaderProvider,
                                    QueryProvider queryProvider, RequestQueue requestQueue) {
        super(context, requestQueue, requestHeaderProvider);
        mMapProvider = new NTMapProvider(context);
        mMapProvider.setMaxCacheSize(cacheSize);
        // Seeds the current metadata from the provider's stored copy, so the first server response
        // can be compared by serial instead of always wiping the mesh cache.
        mMapMetaInfo = NTMapMetaInfo.create(mMapProvider.findMetaData());
        // The meta URL takes no per-call parameters, so it is built once here as a finished
        // string; the map and palette builders stay mutable and are rebuilt per request.
        mMapMetaUrlBuilder = new NTMapUriBuilder(metaUrl, queryProvider).makeURL();
        mMapMainUriBuilder = new NTMapUriBuilder(mapUrl, queryProvider);

        mPaletteProvider = new NTPaletteProvider(context);
        mPaletteUriBuilder = new NTMapUriBuilder(paletteUrl, queryProvider);
        float density = mContext.getResources().getDisplayMetrics().density;
        // The palette key combines the display density with fixed language and variant values; the
        // same key is used to read, store and request palettes.
        mPaletteKey = new NTPaletteKey(density, "ja", "");
    }

    @Override
    public void setNTMapVFormatRequestListener(INTMapCaptureLoader.NTMapVFormatRequestListener listener) {
        mListener = listener;
    }

    @Override
    public void cancelAll() {
        // Besides cancelling queued requests, clears the in-flight set so the same meshes can be
        // requested again by a later call.
        cancelRequest();
        mRequestingList.clear();
    }

    @Override
    public NTNvPalette createPalette() {
        // Reads only the locally stored palette; returns null when nothing is stored under the key
        // or the stored bytes don't parse.
        NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(mPaletteProvider.findMainData(mPaletteKey));
        if (mainInfo == null) {
            return null;
        } else {
            return NTNvPalette.loadFromZipData(mPaletteKey.getDensity(), mainInfo.getPaletteData());
        }
    }

    @Override
    public INTNvMeshLoader getHeapLoader() {
        return mHeapMeshLoader;
    }

    @Override
    public void onDestroy() {
        // shutdown() lets an already submitted task finish but accepts no new ones; mIsBusy is
        // reset so the flag doesn't stay set.
        mExecutor.shutdown();
        mHeapMeshLoader.destroy();
        destroyRequest();
        mMapProvider.destroy();
        mPaletteProvider.destroy();
        mIsBusy = false;
    }

    public boolean postPalette(final String serial) {
        // Metadata must be fetched first: while it is NONE, this starts the meta request and
        // returns false. The meta success callback calls this method again, and by then the state
        // is COMPLET. A palette request that is already running or finished also returns false.
        if (mMetaRequestState == NTMapRequestStates.NONE) {
            createMetaRequest(serial);
            return false;
        } else if (mPaletteRequestState != NTMapRequestStates.NONE) {
            return false;
        }

        mPaletteRequestState = NTMapRequestStates.PROCESS;
        final SuccessListener<byte[]> successListener = new SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                // A negative count means the bytes are not a readable zip. Only more than one
                // entry is parsed, stored and sent to the listener; zero or one entry is still
                // treated as success without storing anything.
                long paletteCount = ZipUtils.countEntries(data);
                if (paletteCount < 0) {
                    endPaletteRequest(NTRequestResult.FAILURE);
                    return;
                } else if (paletteCount > 1) {
                    NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(data);
                    if (mainInfo == null) {
                        endPaletteRequest(NTRequestResult.FAILURE);
                        return;
                    }
                    mPaletteProvider.insertMainData(mPaletteKey, data);
                    mListener.onPaletteSuccess(
                            NTNvPalette.loadFromZipData(mPaletteKey.getDensity(), mainInfo.getPaletteData()));
                }
                endPaletteRequest(NTRequestResult.SUCCESS);

                // Continues the chain with the mesh list saved by the executor task. The palette
                // state is now COMPLET, so downloadVFormat goes straight to the mesh request.
                downloadVFormat(serial, requestMeshList);
            }
        };

        final ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Each failure kind resets the palette state to NONE, so the next downloadVFormat
                // call starts a new palette request.
                if (error instanceof NoConnectionError) {
                    endPaletteRequest(NTRequestResult.NO_CONNECTION);
                } else if (error instanceof TimeoutError) {
                    endPaletteRequest(NTRequestResult.TIMEOUT);
                } else {
                    endPaletteRequest(NTRequestResult.FAILURE);
                }
            }
        };

        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                endPaletteRequest(NTRequestResult.CANCEL);
            }
        };

        final String requestUrl = makePaletteUrl(serial);
        NTByteRequest request =
                new NTByteRequest(requestUrl, mWebHeaderListener, successListener, errorListener, cancelListener);
        // Meta and palette requests use FORCE priority, and the mesh batch uses MAX.
        request.setMapRequestPriority(Priority.FORCE);
        addRequest(request);
        return true;
    }

    private void downloadVFormat(String serial, List<String> requestMeshList) {
        // The palette stage gates the mesh download: while it is NONE, this starts the
        // meta/palette chain and returns, and the palette success callback calls this method
        // again. If the palette request is still in PROCESS, the call falls through and requests
        // meshes without waiting.
        if (mPaletteRequestState == NTMapRequestStates.NONE) {
            createPaletteRequest(serial);
            return;
        }

        // An empty list means every requested mesh was cached locally or is already in flight, so
        // success is reported without a network call.
        if (requestMeshList.isEmpty()) {
            mListener.onVFormatSuccess();
            endVFormatRequest(requestMeshList, NTRequestResult.SUCCESS);
            return;
        }

        final String requestUrl = makeVFormatRequestUrl(requestMeshList);
        final SuccessListener<NTMapMeshRequest.NTMapMeshResponse> successListener =
                new SuccessListener<NTMapMeshRequest.NTMapMeshResponse>() {
            @Override
            public void onSuccess(NTMapMeshRequest.NTMapMeshResponse data) {
                // insertDB writes the meshes to the provider and the heap loader before the
                // listener is told, so a listener that reads the heap loader sees the new data.
                insertDB(data);
                mListener.onVFormatSuccess();
                endVFormatRequest(requestMeshList, NTRequestResult.SUCCESS);
            }
        };
        final ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    endVFormatRequest(requestMeshList, NTRequestResult.NO_CONNECTION);
                } else if (error instanceof TimeoutError) {
                    endVFormatRequest(requestMeshList, NTRequestResult.TIMEOUT);
                } else {
                    endVFormatRequest(requestMeshList, NTRequestResult.FAILURE);
                }
            }
        };
        // No cancel listener is passed, so a cancelled mesh batch leaves its names in
        // mRequestingList until cancelAll clears it.
        final NTMapMeshRequest request = new NTMapMeshRequest(requestUrl, mWebHeaderListener,
                successListener, errorListener, null);
        request.setMapRequestPriority(Priority.MAX);
        addRequest(request);
    }

    private void createPaletteRequest(String serial) {
        // Returns without locking or requesting anything when checkRequestable() is false; the
        // lock keeps two threads from entering postPalette together.
        if (!checkRequestable()) return;
        mPaletteLock.lock();
        postPalette(serial);
        mPaletteLock.unlock();
    }

    private void createMetaRequest(String serial) {
        if (!checkRequestable()) return;
        mMetaLock.lock();
        checkServerVersion(serial);
        mMetaLock.unlock();
    }

    private void checkServerVersion(final String serial) {
        // This guard and the PROCESS state set just after it keep overlapping calls from sending
        // more than one meta request.
        if (mMetaRequestState != NTMapRequestStates.NONE) return;
        mMetaRequestState = NTMapRequestStates.PROCESS;

        final SuccessListener<String> successListener = new SuccessListener<String>() {
            @Override
            public void onSuccess(String data) {
                NTMapMetaInfo newMetaInfo = NTMapMetaInfo.create(data);
                if (newMetaInfo == null || !newMetaInfo.isValid()) {
                    endMetaRequest(NTRequestResult.FAILURE);
                    return;
                }

                // A serial that differs from the stored one means the cached meshes belong to
                // other map data. The new metadata is saved and the cached mesh data deleted, so
                // later lookups download fresh meshes.
                if ((mMapMetaInfo == null
                        || !newMetaInfo.getSerial().equals(mMapMetaInfo.getSerial()))) {
                    mMapProvider.insertMetaData(newMetaInfo.getSerial(), newMetaInfo.getMetaJson());
                    mMapProvider.deleteMainDataDatabase();
                }
                mMapMetaInfo = newMetaInfo;
                endMetaRequest(NTRequestResult.SUCCESS);
                postPalette(serial);
            }
        };

        final ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    endMetaRequest(NTRequestResult.NO_CONNECTION);
                } else if (error instanceof TimeoutError) {
                    endMetaRequest(NTRequestResult.TIMEOUT);
                } else {
                    endMetaRequest(NTRequestResult.FAILURE);
                }
            }
        };

        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                endMetaRequest(NTRequestResult.CANCEL);
            }
        };

        NTStringRequest request =
                new NTStringRequest(mMapMetaUrlBuilder, mWebHeaderListener, successListener,
                        errorListener, cancelListener);
        request.setMapRequestPriority(Priority.FORCE);
        addRequest(request);
    }

    /**
     * Success marks the stage COMPLET; every other outcome resets it to NONE so a later call
     * retries. The result is then passed on to onEndMapRequest.
     */
    private synchronized void endMetaRequest(NTMapOnlineCaptureLoader.NTRequestResult result) {
        switch (result) {
            case SUCCESS:
                mMetaRequestState = NTMapRequestStates.COMPLET;
                break;
            case NO_CONNECTION:
            case TIMEOUT:
            case FAILURE:
            case CANCEL:
                mMetaRequestState = NTMapRequestStates.NONE;
                break;
        }
        onEndMapRequest(result);
    }

    private synchronized void endPaletteRequest(NTMapOnlineCaptureLoader.NTRequestResult result) {
        switch (result) {
            case SUCCESS:
                mPaletteRequestState = NTMapRequestStates.COMPLET;
                break;
            case NO_CONNECTION:
            case TIMEOUT:
            case FAILURE:
            case CANCEL:
                mPaletteRequestState = NTMapRequestStates.NONE;
                break;
        }
        onEndMapRequest(result);
    }

    /**
     * Unlike the meta and palette stages, this keeps no state of its own: any outcome frees the
     * batch's names for a future request, and the switch changes nothing.
     */
    private void endVFormatRequest(List<String> meshList, NTMapOnlineCaptureLoader.NTRequestResult result) {
        if (meshList != null) {
            mRequestingList.removeAll(meshList);
        }
        switch (result) {
            case SUCCESS:
            case NO_CONNECTION:
            case TIMEOUT:
            case FAILURE:
            case CANCEL:
            default:
                break;
        }
        onEndMapRequest(result);
    }

    private List<String> getRequestMeshList(List<String> meshList) {
        // Sorts each name: data found in the provider goes straight into the heap loader, and
        // missing names go into the returned list only if add() shows they weren't already in
        // flight. For example, with [a, b, c], a cached and b in flight, the result is [c].
        final List<String> requestList = new ArrayList<>(meshList.size());
        for (String mesh : meshList) {
            byte[] data = mMapProvider.findMainData(mesh);
            if (data != null) {
                mHeapMeshLoader.push(mesh, data);
            } else if (mRequestingList.add(mesh)) {
                requestList.add(mesh);
            }
        }
        return requestList;
    }

    private void insertDB(NTMapMeshRequest.NTMapMeshResponse response) {
        // Each mesh response carries its own metadata header. An invalid header fails the meta
        // stage, which resets it to NONE, and returns without storing any meshes.
        NTMapMetaInfo newMetaInfo = NTMapMetaInfo.create(response.getHeaderJson());
        if (newMetaInfo == null || !newMetaInfo.isValid()) {
            endMetaRequest(NTRequestResult.FAILURE);
            return;
        }

        // The same serial check as in checkServerVersion: a changed serial wipes the cached meshes
        // before this batch is stored, so data from two map versions is never mixed.
        if (mMapMetaInfo == null || !newMetaInfo.getSerial().equals(mMapMetaInfo.getSerial())) {
            mMapProvider.insertMetaData(newMetaInfo.getSerial(), newMetaInfo.getMetaJson());
            mMapProvider.deleteMainDataDatabase();
        }
        for (MapScaleUtils.NamedData namedData : response.getMeshList()) {
            mMapProvider.insertMainData(namedData.getName(), namedData.getData());
            mHeapMeshLoader.push(namedData.getName(), namedData.getData());
        }
    }

    /**
     * Synchronized because the builder is shared. Clearing the query first keeps parameters from
     * an earlier call from piling up; a density of 2.0 and serial s give density=2.0 and serial=s.
     */
    private synchronized String makePaletteUrl(String serial) {
        mPaletteUriBuilder.clearQuery();
        mPaletteUriBuilder.appendQueryParameter("density", String.valueOf(mPaletteKey.getDensity()));
        mPaletteUriBuilder.appendQueryParameter("serial", serial);

        return mPaletteUriBuilder.makeURL();
    }

    /**
     * Same pattern as makePaletteUrl: the shared builder is cleared and then given the whole mesh
     * list, so one URL asks for the entire batch.
     */
    private synchronized String makeVFormatRequestUrl(List<String> meshList) {
        mMapMainUriBuilder.clearQuery();
        mMapMainUriBuilder.appendQueryMeshList(meshList);

        return mMapMainUriBuilder.makeURL();
    }

    @Override
    public boolean postVFormat(final String serial, final List<String> meshList) {
        // Capacity is raised before the busy check, so even a rejected call enlarges the heap
        // loader; a list of 10 meshes raises it to 20.
        mHeapMeshLoader.jumpUpCapacity(meshList.size() * 2);
        if (mIsBusy) {
            return false;
        }

        mIsBusy = true;
        // The provider lookups in getRequestMeshList run on the single executor thread, not the
        // caller's thread, and tasks never overlap.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestMeshList = getRequestMeshList(meshList);
                downloadVFormat(serial, requestMeshList);
                mIsBusy = false;
            }
        });
        return true;
    }

}

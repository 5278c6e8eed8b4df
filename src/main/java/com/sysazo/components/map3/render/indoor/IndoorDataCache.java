/*
 * Requests indoor map metadata and mesh data from an INTMapIndoorLoader and feeds ready mesh data
 * into a heap mesh loader that renderers read through getMeshLoader. preload filters out meshes
 * already cached and refreshes metadata first. It then takes cached main data where the loader has
 * it and queues requests for the rest, so queued meshes are pushed only by a later preload that
 * finds them in the loader's cache. Metadata changes reach the MetaListener only when the serial
 * differs from the one held.
 */
package com.sysazo.components.map3.render.indoor;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.util.LinkedList;
import java.util.List;

public class IndoorDataCache {

    private final MetaListener listener;
    private final NTNvHeapMeshLoader meshLoader;
    private final INTMapIndoorLoader loader;
    private NTMapIndoorMetaRequestResult meta;

    public IndoorDataCache(final Context context, final INTMapIndoorLoader loader, final MetaListener listener) {
        this.listener = listener;
        this.loader = loader;
        this.meshLoader = new NTNvHeapMeshLoader(1024);
    }

    private void requestMainData(List<String> meshNameList) {
        for (String meshName : meshNameList) {
            NTMapIndoorMainRequestParam param = new NTMapIndoorMainRequestParam(meshName);
            NTMapIndoorMainRequestResult result = loader.getMainCacheData(param);
            if (result != null) {
                // Only the getVFormat value of the cached main data is pushed to the mesh loader,
                // keyed by mesh name.
                meshLoader.push(meshName, result.getMainInfo().getVFormat());
            } else {
                loader.addMainRequestQueue(param);
            }
        }
    }

    private void requestMeshes(String[] meshNameArray) {
        if (meshNameArray.length == 0) {
            return;
        }

        // The scale of the first name decides for the whole batch; below 3 nothing is requested,
        // not even metadata.
        final int scale = NTNvMesh.getScale(meshNameArray[0]);
        if (scale < 3) {
            return;
        }

        // Metadata is refreshed before any mesh lookup, even when every mesh turns out to be
        // cached.
        ensureMetaLoaded();

        List<String> meshNameList = new LinkedList<>();
        for (final String name : meshNameArray) {
            if (!meshLoader.hasCache(name)) {
                meshNameList.add(name);
            }
        }
        if (meshNameList.isEmpty()) {
            return;
        }
        requestMainData(meshNameList);
    }

    private void ensureMetaLoaded() {
        // No work is done when the held metadata's serial is still the loader's latest.
        if (meta != null && loader.isLatestMeta(meta.getMetaInfo().getSerial())) {
            return;
        }

        NTMapIndoorMetaRequestParam param;
        if (meta == null) {
            param = new NTMapIndoorMetaRequestParam();
        } else {
            // A known serial goes into the request; with no metadata yet, the parameterless
            // request is used.
            param = new NTMapIndoorMetaRequestParam(meta.getMetaInfo().getSerial());
        }

        NTMapIndoorMetaRequestResult result = loader.getMetaCacheData(param);
        if (result != null) {
            // Identical serials keep the held result and skip the notification.
            if (meta == null || !meta.getMetaInfo().getSerial().equals(result.getMetaInfo().getSerial())) {
                meta = result;
                notifyMetaChanged();
            }
            return;
        }

        // Not cached yet, so it is queued, and a later call picks it up from the cache.
        loader.addMetaRequestQueue(param);
    }

    private void notifyMetaChanged() {
        if (listener != null) {
            listener.onMetaChanged();
        }
    }

    public synchronized void reset() {
    }

    public void preload(final String[] meshNameList) {
        // Without a loader, preload does nothing.
        if (loader == null) {
            return;
        }
        requestMeshes(meshNameList);
    }

    public synchronized void destroy() {
        meshLoader.destroy();
    }

    public INTNvMeshLoader getMeshLoader() {
        return meshLoader;

    }

    public interface MetaListener {
        void onMetaChanged();
    }

}

/*
 * Drives the pollen overlay of the map: on each camera update it checks the display condition,
 * makes sure pollen metadata is current, fills per-time heap mesh loaders with mesh data for the
 * visible layer names, and hands the loader for the selected draw time to the pollen layer.
 * Metadata and mesh data are taken from the pollen loader's cache when present; otherwise a
 * request is queued and a later camera update tries again. Accepting metadata with a new base time
 * rebuilds one loader per forecast time and picks the second time as the default draw time.
 * Metadata listeners are notified on the main thread. init must run before a non-null condition is
 * set or a camera update arrives, since both use the pollen layer it fetches.
 */
package com.sysazo.components.map3.render.manager.pollen;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenKey;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.pollen.PollenLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class NTPollenManager extends NTAbstractGLManager {

    /**
     * Starting capacity of each loader; resizeCache raises all of them once more layer names are
     * visible than the current loader holds.
     */
    private static final int DEFAULT_CACHE_CAPACITY = 1;

    private INTPollenLoader mPollenLoader;
    private PollenLayer mPollenLayer;

    private NTPollenCondition mCondition;
    private NTPollenMetaDataListener mPollenListener;

    /**
     * Last accepted metadata result; null forces a metadata cache lookup on the next camera
     * update.
     */
    private NTPollenMetaRequestResult mMetaResult;
    /**
     * Base, start and end times of the accepted metadata, sent with every mesh request; null until
     * valid metadata is accepted.
     */
    private NTPollenKey mPollenKey;

    /**
     * One loader per forecast time string from the metadata, keyed by that string, and rebuilt
     * whenever new metadata is accepted.
     */
    private final Map<String, NTNvHeapMeshLoader> mHeapMeshLoaderMap;
    private NTNvHeapMeshLoader mCurrentHeapMeshLoader;
    /**
     * Time whose loader was last set on the layer; null tells updatePollen that the layer's loader
     * must be chosen again.
     */
    private String mCurrentTime;
    /**
     * Time the caller wants drawn, set by setTime or defaulted when metadata is accepted.
     */
    private String mDrawTime;

    public NTPollenManager(MapRenderManager renderManager, INTPollenLoader pollenLoader) {
        super(renderManager);
        mPollenLoader = pollenLoader;

        mMetaResult = null;
        mPollenKey = null;
        mHeapMeshLoaderMap = new HashMap<>();

        mCurrentTime = null;
        mDrawTime = null;
    }

    @Override
    public void init() {
        mPollenLayer = getGLLayerHelper().getPollenLayer();
    }

    @Override
    public synchronized void onDestroy() {
        // Clears the drawn and loaded data first, then destroys every loader and empties the map.
        clearCache();
        destroyCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unlike onDestroy, the loaders are only cleared, not destroyed, so they can be refilled
        // later.
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource ds) {
        super.updateCamera(gl, ds);
        updatePollen(gl, ds);
    }

    /**
     * 花粉情報表示条件を設定.
     *
     * @param condition
     */
    public synchronized void setCondition(NTPollenCondition condition) {
        // Setting the same instance again is ignored, so the caches survive a repeated call.
        if (mCondition == condition) {
            return;
        }
        if (mCondition != null) {
            // Detaches this manager's listener from the old condition so it no longer triggers
            // reloads or redraws here.
            mCondition.setStatusChangeListener(null);
        }
        mCondition = condition;
        if (mCondition != null) {
            mCondition.setStatusChangeListener(new NTPollenCondition.NTOnPollenStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean reload) {
                    // A reload drops both drawn and loaded mesh data; otherwise only the 3D flag
                    // and a redraw are applied.
                    if (reload) {
                        clearCache();
                    }
                    mPollenLayer.setThreeD(mCondition.is3D());
                    invalidate();
                }
            });
            mPollenLayer.setThreeD(mCondition.is3D());
        }
        // Dropping the metadata and destroying the loaders means nothing is drawn until the next
        // camera update fetches metadata and rebuilds the loaders.
        mMetaResult = null;
        clearCache();
        destroyCache();
        invalidate();
    }

    /**
     * 花粉情報表示条件を削除.
     */
    public synchronized void clearCondition() {
        setCondition(null);
    }

    /**
     * 花粉メタ情報変更イベントを受け取るリスナーを設定.
     *
     * @param listener
     */
    public void setPollenMetaDataListener(NTPollenMetaDataListener listener) {
        mPollenListener = listener;
    }

    /**
     * 花粉情報の基準時刻を設定.
     *
     * @param time
     */
    public void setTime(String time) {
        // An equal time, including both being null, returns early and keeps the current draw
        // state.
        if (TextUtils.equals(time, mDrawTime)) {
            return;
        }
        // Resetting the current time makes the next update pick the loader for the new time.
        clearDrawCache();
        mDrawTime = time;
        invalidate();
    }

    /**
     * メタ情報を変更.
     *
     * @param result
     */
    private void updateMetaResult(NTPollenMetaRequestResult result) {
        mMetaResult = result;
        final NTPollenMetaData metaData = new NTPollenMetaData(mMetaResult.getMetaInfo());

        // Old mesh data is dropped before the key and loaders are replaced, so no data from the
        // previous base time stays on the layer.
        clearCache();
        if (mMetaResult.getMetaInfo().isValid()) {
            mPollenKey = new NTPollenKey(metaData.getBaseTime(), metaData.getStartTime(), metaData.getEndTime());
            mCurrentTime = null;
            List<String> times = metaData.getTimes();
            // For example, times of 0900, 1200 and 1500 make 1200 the draw time; with fewer than
            // two times it stays null and nothing is drawn until setTime selects an existing time.
            mDrawTime = times.size() > 1 ? times.get(1) : null;
            createHeapMeshLoader(metaData);
        }
        // Posted to the main looper so the listener is always called on the UI thread, even for
        // invalid metadata.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPollenListener != null) {
                    mPollenListener.onChange(metaData);
                }
            }
        });
        invalidate();
    }

    /**
     * 表示中のメッシュの花粉情報を更新.
     *
     * @param gl
     * @param ds
     */
    private void updatePollen(GL11 gl, RenderDataSource ds) {
        // When the overlay is hidden, only the drawn layer cache is dropped; loaded mesh data is
        // kept.
        if (mCondition == null || !mCondition.isVisible()) {
            clearDrawCache();
            return;
        }
        // This may replace the metadata and rebuild the loaders before the checks below run.
        fetchMetaRequestIfNeeded();
        if (mMetaResult == null || !mMetaResult.getMetaInfo().isValid() || mPollenKey == null) {
            clearDrawCache();
            return;
        }
        // The map is empty when the metadata produced no times.
        if (mHeapMeshLoaderMap.isEmpty()) {
            return;
        }

        String[] layerNames = ds.getLayerNames();
        if (layerNames == null || layerNames.length == 0) {
            clearDrawCache();
            return;
        }

        // The layer's loader is switched only when the selected time differs from the one last
        // applied.
        if (mCurrentTime != mDrawTime) {
            mCurrentHeapMeshLoader = mHeapMeshLoaderMap.get(mDrawTime);
            mPollenLayer.setMeshLoader(mCurrentHeapMeshLoader);
            mCurrentTime = mDrawTime;
        }
        // There is no loader for the draw time, for instance when it is null or not among the
        // metadata times.
        if (mCurrentHeapMeshLoader == null) {
            clearDrawCache();
            return;
        }

        // Every visible layer name is requested as a mesh name.
        List<String> validMeshNames = Arrays.asList(layerNames);
        resizeCache(validMeshNames.size());
        fetchPollenIfNeeded(validMeshNames);
    }

    /**
     * キャッシュのキャパシティを動的に変更する.
     *
     * @param newCapacity
     */
    private void resizeCache(int newCapacity) {
        // Capacity is only raised here, and all loaders are raised together so switching time
        // never meets a smaller cache; with capacity 1 and 12 visible meshes, every loader gets
        // jumpUpCapacity(12).
        if (mCurrentHeapMeshLoader.getCapacity() < newCapacity) {
            for (NTNvHeapMeshLoader aHeapMeshLoader : mHeapMeshLoaderMap.values()) {
                aHeapMeshLoader.jumpUpCapacity(newCapacity);
            }
        }
    }

    /**
     * 花粉情報を取得.
     *
     * @param requests
     */
    private void fetchPollenIfNeeded(List<String> requests) {
        for (String request : requests) {
            // Only the current time's loader is checked, but a cached result fills the loaders of
            // every time it contains.
            if (!hasCache(request)) {
                NTPollenMainRequestParam requestParam = new NTPollenMainRequestParam(request, mPollenKey);
                NTPollenMainRequestResult result = mPollenLoader.getMainCacheData(requestParam);
                if (result != null) {
                    loadSuccessPollen(result.getRequestParam().getMeshName(), result.getMainInfo().getPollenData());
                } else {
                    // On a cache miss the request is queued; while the mesh is still missing,
                    // later camera updates look it up again.
                    mPollenLoader.addMainRequestQueue(requestParam);
                }
            }
        }
    }

    private boolean hasCache(String requestName) {
        return mCurrentHeapMeshLoader.hasCache(requestName);
    }

    private void loadSuccessPollen(String requestName, Map<String, byte[]> pollenMap) {
        // Keys are time strings, and each entry's data is pushed into that time's loader under the
        // mesh name.
        for (Map.Entry<String, byte[]> entry : pollenMap.entrySet()) {
            String key = entry.getKey();
            byte[] data = entry.getValue();
            mHeapMeshLoaderMap.get(key).push(requestName, data);
        }
    }

    private void fetchMetaRequestIfNeeded() {
        // Nothing is done while the loader reports the held metadata's base time as the latest.
        if (mMetaResult != null && mPollenLoader.isLatestMeta(mMetaResult.getMetaInfo().getBaseTime())) {
            return;
        }

        NTPollenMetaRequestParam requestParam = new NTPollenMetaRequestParam();
        NTPollenMetaRequestResult result = mPollenLoader.getMetaCacheData(requestParam);
        if (result != null) {
            // A result with the same base time is not applied again, so the loaders and draw time
            // are kept.
            if (mMetaResult == null || !TextUtils.equals(mMetaResult.getMetaInfo().getBaseTime(), result.getMetaInfo().getBaseTime())) {
                updateMetaResult(result);
            }
        } else {
            // With no cached metadata, a request is queued and the checks after this call clear
            // the drawn cache.
            mPollenLoader.addMetaRequestQueue(requestParam);
        }
    }

    /**
     * キャッシュをクリア.
     */
    private void clearCache() {
        // The drawn layer is cleared before the loaders' data it was reading from.
        clearDrawCache();

        // データキャッシュをクリア
        clearDataCache();
    }

    /**
     * 描画用のレイヤーキャッシュをクリア.
     */
    private synchronized void clearDrawCache() {
        // Does nothing when no loader has been applied to the layer since the last clear.
        if (mCurrentTime != null) {
            mPollenLayer.clearCache();
            mCurrentTime = null;
        }
    }

    /**
     * データキャッシュをクリア.
     */
    private synchronized void clearDataCache() {
        for (NTNvHeapMeshLoader aHeapMeshLoader : mHeapMeshLoaderMap.values()) {
            aHeapMeshLoader.clear();
        }
        // Without a current loader, updatePollen draws nothing until the time is selected again.
        mCurrentHeapMeshLoader = null;
    }

    /**
     * リクエストキャッシュ生成.
     *
     * @param metaData
     */
    private void createHeapMeshLoader(NTPollenMetaData metaData) {
        // Old loaders are destroyed before new ones are created, one per forecast time at the
        // default capacity.
        destroyCache();
        for (String time : metaData.getTimes()) {
            mHeapMeshLoaderMap.put(time, new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY));
        }
    }

    /**
     * リクエストキャッシュ破棄.
     */
    private synchronized void destroyCache() {
        for (NTNvHeapMeshLoader aHeapMeshLoader : mHeapMeshLoaderMap.values()) {
            aHeapMeshLoader.destroy();
        }
        mHeapMeshLoaderMap.clear();
    }

    /**
     * Called on the main thread with each metadata result accepted by the manager, including
     * invalid ones.
     */
    public interface NTPollenMetaDataListener {
        void onChange(NTPollenMetaData metaData);
    }
}

/*
 * Keeps rainfall mesh data for the map renderer in one heap mesh loader per TimeOffset and
 * attaches the loader for the selected draw time to the rainfall layer. On each camera update,
 * updateRainfall resizes the loaders to the number of visible meshes and fills missing meshes from
 * the rainfall loader's cache, queueing a request when no cached result exists. A condition object
 * supplies the visibility, 3D and snow-edge flags, and its callback pushes them to the layer. A
 * convert time reported with results keys later requests, and a change in it clears all caches and
 * notifies a listener. init must run before condition or cache calls, because those use the layer
 * and the current loader.
 */
package com.sysazo.components.map3.render.manager.rainfall;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallKey;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.rainfall.RainfallLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL11;

public class NTRainfallManager extends NTAbstractGLManager {

    public interface NTRainfallConvertTimeListener {
        void onChange(Date date);
    }

    /**
     * Each loader starts with room for one mesh, and resizeCache raises it to the visible mesh
     * count.
     */
    private static final int DEFAULT_CACHE_CAPACITY = 1;
    private static final TimeZone FORMAT_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    /**
     * The time zone is set in the constructor, so parse and format both read the 12-digit
     * year-month-day-hour-minute string in Asia/Tokyo time.
     */
    private final SimpleDateFormat CONVERT_TIME_DATE_FORMATTER = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

    /**
     * The constructor fills an entry for every TimeOffset, so get(time) returns a loader until
     * destroyCache empties the map.
     */
    private final Map<MapScaleUtils.TimeOffset, NTNvHeapMeshLoader> mHeapMeshLoaderMap;
    private NTNvHeapMeshLoader mCurrentHeapMeshLoader;

    private INTRainfallLoader mRainfallLoader;

    private RainfallLayer mRainfallLayer;

    /**
     * The time whose loader is attached to the layer. Null means the draw cache was cleared and
     * the next update must reattach a loader.
     */
    private MapScaleUtils.TimeOffset mCurrentRainfallTime;
    /**
     * The time the caller asked to draw. updateRainfall brings the current time in line with it.
     */
    private MapScaleUtils.TimeOffset mDrawRainfallTime;

    private NTRainfallConvertTimeListener mRainfallConvertTimeListener;

    private Date mConvertDate;

    private NTRainfallCondition mCondition;

    public NTRainfallManager(MapRenderManager renderManager, INTRainfallLoader rainfallLoader) {
        super(renderManager);
        CONVERT_TIME_DATE_FORMATTER.setTimeZone(FORMAT_TIME_ZONE);
        mRainfallLoader = rainfallLoader;
        mHeapMeshLoaderMap = new EnumMap<MapScaleUtils.TimeOffset, NTNvHeapMeshLoader>(MapScaleUtils.TimeOffset.class);
        for (MapScaleUtils.TimeOffset time : MapScaleUtils.TimeOffset.values()) {
            mHeapMeshLoaderMap.put(time, new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY));
        }
        mConvertDate = null;
        mCurrentRainfallTime = null;
        mDrawRainfallTime = MapScaleUtils.TimeOffset.CURRENT_TIME;
    }

    @Override
    public void init() {
        mRainfallLayer = getGLLayerHelper().getRainfallLayer();
        mCurrentRainfallTime = MapScaleUtils.TimeOffset.CURRENT_TIME;
        mDrawRainfallTime = mCurrentRainfallTime;
        mCurrentHeapMeshLoader = mHeapMeshLoaderMap.get(mDrawRainfallTime);
        mRainfallLayer.setMeshLoader(mCurrentHeapMeshLoader);
    }

    @Override
    public synchronized void onDestroy() {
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
        // Both caches are dropped but the loaders are kept, so later updates refill them from
        // scratch.
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        super.updateCamera(gl, dataSource);
        updateRainfall(gl, dataSource);
    }

    /**
     * 降雨の表示条件を設定する.
     *
     * @param condition 降雨表示条件
     */
    public synchronized void setCondition(NTRainfallCondition condition) {
        // Passing the same instance again returns before any cache is cleared.
        if (mCondition == condition) {
            return;
        }
        if (mCondition != null) {
            // Detaching the old listener stops a replaced condition from still driving the layer.
            mCondition.setStatusChangeListener(null);
        }
        mCondition = condition;
        if (mCondition != null) {
            mCondition.setStatusChangeListener(new NTRainfallCondition.NTOnRainfallStatusChangeListener() {

                @Override
                public void onChangeStatus(boolean reset) {
                    // Only a reset request clears the caches. NTRainfallCondition always sends
                    // false, so normally only the flags are pushed and a redraw requested.
                    if (reset) {
                        clearCache();
                    }
                    mRainfallLayer.setThreeD(mCondition.is3D());
                    mRainfallLayer.setSnowEdgeEnabled(mCondition.isSnowEdge());
                    invalidate();
                }
            });
            // The flags are applied at once so the layer matches the new condition without waiting
            // for its first change.
            mRainfallLayer.setThreeD(mCondition.is3D());
            mRainfallLayer.setSnowEdgeEnabled(mCondition.isSnowEdge());
        }
        // This also runs for null, so clearCondition empties the caches; the next update then
        // finds no condition and clears the draw cache.
        clearCache();
        invalidate();
    }

    /**
     * 設定している降雨の表示条件を削除する.
     */
    public synchronized void clearCondition() {
        setCondition(null);
    }

    /**
     * 降雨を表示する時間を設定する.
     *
     * @param time 時間
     */
    public void setDrawRainfallTime(MapScaleUtils.TimeOffset time) {
        // clearDrawCache sets the current time to null, so the next update swaps loaders even when
        // the same time is set again. The per-time data is kept.
        clearDrawCache();
        mDrawRainfallTime = time;
        invalidate();
    }

    /**
     * 降雨の変換時間を取得する.
     *
     * @return 降雨の変換時間
     */
    public Date getConvertDate() {
        return mConvertDate;
    }

    /**
     * 現在描画している降雨の時間を設定する.
     *
     * @param convertDate 降雨の変換時間
     */
    public void setConvertDate(Date convertDate) {
        // Meshes already loaded belong to the old convert time, so every cache is dropped.
        mConvertDate = convertDate;
        clearCache();
        invalidate();
    }

    /**
     * 降雨を表示する時間を取得する.
     *
     * @return 時間
     */
    public MapScaleUtils.TimeOffset getDrawRainfallTime() {
        return mDrawRainfallTime;
    }

    /**
     * 降雨データの変換時間変更イベントを設定する.
     *
     * @param listener 変換時間変更イベントリスナー
     */
    public void setRainfallConvertTimeListener(NTRainfallConvertTimeListener listener) {
        mRainfallConvertTimeListener = listener;
    }

    /**
     * 降雨をクリアする.
     */
    private void clearCache() {
        clearDrawCache();
        clearDataCache();
    }

    /**
     * 描画降雨をクリアする.
     */
    private synchronized void clearDrawCache() {
        if (mCurrentRainfallTime != null) {
            mRainfallLayer.clearCache();
            mCurrentRainfallTime = null;
        }
    }

    /**
     * 降雨データをクリアする.
     */
    private synchronized void clearDataCache() {
        for (NTNvHeapMeshLoader heapMeshLoader : mHeapMeshLoaderMap.values()) {
            heapMeshLoader.clear();
        }
        mCurrentHeapMeshLoader.clear();
    }

    /**
     * キャッシュを破棄する.
     */
    private synchronized void destroyCache() {
        for (NTNvHeapMeshLoader heapMeshLoader : mHeapMeshLoaderMap.values()) {
            heapMeshLoader.destroy();
        }
        // After this the map is empty, so any lookup by time returns null.
        mHeapMeshLoaderMap.clear();
    }

    /**
     * 降雨データの変換時間が変更された時に発火.
     *
     * @param strConvertDate APIから取得した文字列の時間
     */
    private synchronized void loadSuccessConvertTime(String strConvertDate) {
        try {
            Date convertDate = CONVERT_TIME_DATE_FORMATTER.parse(strConvertDate);
            // An equal date returns without clearing, so repeated results for the same convert
            // time keep the caches. The first result always applies while no date is set. A parse
            // failure leaves the current date unchanged.
            if (mConvertDate != null && convertDate.compareTo(mConvertDate) == 0) {
                return;
            }
            setConvertDate(convertDate);
            if (mRainfallConvertTimeListener != null) {
                mRainfallConvertTimeListener.onChange(convertDate);
            }
        } catch (ParseException e) {
            // nop
        }
    }

    /**
     * 降雨データを描画レイヤーに設定する.
     *
     * @param meshID        メッシュID
     * @param rainfallDatas 時間別の降雨データマップ
     */
    private void loadSuccessRainfall(String meshID, Map<MapScaleUtils.TimeOffset, byte[]> rainfallDatas) {
        // One result carries data for several time offsets. Each is pushed into that offset's
        // loader, so switching the draw time can reuse it without a new request.
        for (Map.Entry<MapScaleUtils.TimeOffset, byte[]> dataEntry : rainfallDatas.entrySet()) {
            MapScaleUtils.TimeOffset timeType = dataEntry.getKey();
            byte[] data = dataEntry.getValue();
            mHeapMeshLoaderMap.get(timeType).push(meshID, data);
        }
    }

    /**
     * グリッドサイズが変更された場合、キャッシュサイズも変更.
     *
     * @param gridSize メッシュグリッドサイズ
     */
    private void resizeCache(int gridSize) {
        // Capacity only grows. For example, loaders at 1 with 9 visible meshes all jump to 9, and
        // a later view with 4 meshes keeps 9.
        if (mCurrentHeapMeshLoader.getCapacity() < gridSize) {
            for (NTNvHeapMeshLoader heapMeshLoader : mHeapMeshLoaderMap.values()) {
                heapMeshLoader.jumpUpCapacity(gridSize);
            }
        }
    }

    /**
     * キャッシュにないメッシュの降雨データを取得し、取得できない場合はリクエストする.
     *
     * @param meshes メッシュ一覧
     */
    private void fetchRainfallIfNeeded(List<String> meshes) {
        // The check uses the loader attached before this pass, so right after a draw-time change
        // it reflects the previous time's loader.
        for (String meshID : meshes) {
            if (hasCache(meshID)) {
                continue;
            }

            // Without a convert date the key carries a null time.
            String convertTime = null;
            if (mConvertDate != null) {
                convertTime = CONVERT_TIME_DATE_FORMATTER.format(mConvertDate);
            }
            NTRainfallMainRequestParam requestParam = new NTRainfallMainRequestParam(meshID, new NTRainfallKey(convertTime));
            NTRainfallMainRequestResult result = getRainfallMainRequestResult(requestParam);
            if (result != null) {
                // The convert time is applied first, because a changed date clears every cache.
                // The mesh data is then pushed into the emptied loaders.
                loadSuccessConvertTime(result.getMainInfo().getConvertTime());
                loadSuccessRainfall(result.getRequestParam().getMeshName(), result.getMainInfo().getRainfallData());
            } else {
                // The method does not wait for the request. A later update pass checks the cache
                // again for this mesh.
                mRainfallLoader.addMainRequestQueue(requestParam);
            }
        }
    }

    /**
     * 指定された描画する時間のキャッシュに、指定されたIDのメッシュがあるかどうか.
     *
     * @param meshID メッシュID
     * @return true あるの場合, false ないの場合
     */
    private boolean hasCache(String meshID) {
        return mCurrentHeapMeshLoader.hasCache(meshID);
    }

    /**
     * 対象のメッシュIDのリクエストパラメーターに関する結果を取得する.
     * 見つからず変換時間が設定されている場合は、時間指定なしのキャッシュが同じ変換時間のものか比べる
     *
     * @param requestParam リクエストパラメータ
     * @return リクエスト結果
     */
    private NTRainfallMainRequestResult getRainfallMainRequestResult(NTRainfallMainRequestParam requestParam) {
        NTRainfallMainRequestResult cache = mRainfallLoader.getMainCacheData(requestParam);
        if (cache != null) {
            return cache;
        }

        // As a fallback, a result cached under a key without a time serves only when its parsed
        // convert time equals the current date. A null result or a parse error falls through to
        // return null.
        if (mConvertDate != null) {
            requestParam = new NTRainfallMainRequestParam(requestParam.getMeshName(), new NTRainfallKey());
            cache = mRainfallLoader.getMainCacheData(requestParam);
            try {
                if (cache != null) {
                    Date date = CONVERT_TIME_DATE_FORMATTER.parse(cache.getMainInfo().getConvertTime());
                    if (mConvertDate.equals(date)) {
                        return cache;
                    }
                }
            } catch (Exception e) {
                // no-op
            }
        }
        return null;
    }

    /**
     * 降雨を更新する.
     *
     * @param gl       GL11
     * @param renderDataSource RenderDataSource
     */
    private void updateRainfall(GL11 gl, RenderDataSource renderDataSource) {
        // Hiding removes the drawn rainfall but keeps the per-time data caches for when it is
        // shown again.
        if (mCondition == null || !mCondition.isVisible()) {
            clearDrawCache();
            return;
        }

        String[] layerNames = renderDataSource.getLayerNames();
        if (layerNames == null || layerNames.length == 0) {
            clearDrawCache();
            return;
        }
        List<String> meshList = Arrays.asList(layerNames);
        resizeCache(meshList.size());
        fetchRainfallIfNeeded(meshList);
        // This runs after the fetch and also fires when clearDrawCache has reset the current time
        // to null. That reattaches the draw-time loader.
        if (mCurrentRainfallTime != mDrawRainfallTime) {
            mCurrentHeapMeshLoader = mHeapMeshLoaderMap.get(mDrawRainfallTime);
            mRainfallLayer.setMeshLoader(mCurrentHeapMeshLoader);
            mCurrentRainfallTime = mDrawRainfallTime;
        }
    }

}

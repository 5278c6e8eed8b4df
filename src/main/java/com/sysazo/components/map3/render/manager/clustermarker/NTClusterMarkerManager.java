/*
 * Shows clustered map markers on the marker layer, driven by registered conditions. Adding or
 * removing a condition only records it and calls invalidate; the real work happens in
 * updateCamera, which runs under the manager lock. That pass applies pending removals and queues
 * clustering tasks in the helper. It starts one background job when none is marked busy, then
 * syncs the layer with the data stored per condition. The job writes its result into
 * mClusterDataMap under the same lock and invalidates again, so a later pass shows it and polls
 * the next queued task. init must run before updateCamera because it sets mMarkerLayer.
 */
package com.sysazo.components.map3.render.manager.clustermarker;

import android.content.Intent;

import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.handler.HandlerEvent;
import com.sysazo.components.map3.render.e.modellayer.DraggableOverlay;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.components.map3.render.e.modellayer.SymbolLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.clustermarker.tool.NTMarkerClusteringHelper;
import com.sysazo.components.map3.render.manager.clustermarker.tool.NTMarkerClusteringResult;
import com.sysazo.components.map3.render.manager.clustermarker.tool.NTMarkerClusteringTask;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class NTClusterMarkerManager extends NTAbstractGLManager {

    /**
     * Field initializers run after the super constructor returns, so mMapGLContext is already set
     * by the base class here. The helper holds the queued tasks and the last zoom level.
     */
    private final NTMarkerClusteringHelper mClusteringHelper = new NTMarkerClusteringHelper(mMapGLContext);
    private SymbolLayer mMarkerLayer;

    /**
     * mRemoveMarkerSet and mAddMarkerSet are scratch sets for the diff in updateLayer and are
     * emptied at its end; mShowMarkerSet holds exactly the markers currently added to
     * mMarkerLayer.
     */
    private final Set<Marker> mRemoveMarkerSet = new HashSet<>();
    private final Set<Marker> mAddMarkerSet = new HashSet<>();
    private final Set<Marker> mShowMarkerSet = new HashSet<>();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set when a task is handed to the executor and cleared when that job finishes; while it is
     * set, no further task is polled.
     */
    private boolean mIsBusy = false;
    private final Set<NTClusterMarkerCondition> mConditionSet = new HashSet<>();
    /**
     * Conditions whose clustering must be recomputed; filled on registration and by each
     * condition's change listener.
     */
    private final Set<NTClusterMarkerCondition> mUpdateRequiredConditionSet = new HashSet<>();
    /**
     * Removals wait here until the next updateCamera, so the maps and the helper's queue are
     * changed only inside that locked pass.
     */
    private final Set<NTClusterMarkerCondition> mRemoveConditionSet = new HashSet<>();
    private final Map<NTClusterMarkerCondition, NTClusterMarkerData> mClusterDataMap = new LinkedHashMap<>();

    public NTClusterMarkerManager(MapRenderManager mapRenderManager) {
        super(mapRenderManager);
    }

    /**
     * With the map empty, updateLayer computes an empty add set and removes every shown marker
     * from the layer.
     */
    private void clearAllMarker() {
        mClusterDataMap.clear();
        updateLayer();
    }

    private void tryUpdateCondition() {
        if (mIsBusy) {
            return;
        }
        // A null task means nothing is queued, so the busy flag stays clear.
        final NTMarkerClusteringTask task = mClusteringHelper.pollTask();
        if (task == null) {
            return;
        }
        mIsBusy = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NTMarkerClusteringResult result = mClusteringHelper.createClusterMarkerDataFromTask(task);
                synchronized (NTClusterMarkerManager.this) {
                    // Results for a condition removed while the job ran are discarded, because the
                    // removal already took it out of mConditionSet.
                    if (result != null && mConditionSet.contains(result.getCondition())) {
                        mClusterDataMap.put(result.getCondition(), result.getClusterData());
                    }
                }
                // The job clears the flag before invalidating, so the pass it triggers can poll
                // the next queued task.
                mIsBusy = false;
                invalidate();
            }
        });
    }

    /**
     * Syncs the layer with the stored data by diffing. For example, shown {A,B} and data {B,C}
     * give remove {A} and add {C}; the layer drops A and gains C, and shown becomes {B,C}. Markers
     * present in both sets are never touched.
     */
    private void updateLayer() {
        mRemoveMarkerSet.clear();
        mRemoveMarkerSet.addAll(mShowMarkerSet);
        mAddMarkerSet.clear();
        for (NTClusterMarkerData data : mClusterDataMap.values()) {
            mAddMarkerSet.addAll(data.getLeaderMarkerSet());
            mAddMarkerSet.addAll(data.getRemainElementMarkerSet());
        }
        mRemoveMarkerSet.removeAll(mAddMarkerSet);
        mAddMarkerSet.removeAll(mShowMarkerSet);
        for (DraggableOverlay markerModel : mRemoveMarkerSet) {
            mMarkerLayer.removeSymbol(markerModel);
        }
        for (DraggableOverlay markerModel : mAddMarkerSet) {
            mMarkerLayer.addSymbol(markerModel);
        }
        mShowMarkerSet.removeAll(mRemoveMarkerSet);
        mShowMarkerSet.addAll(mAddMarkerSet);
        mAddMarkerSet.clear();
        mRemoveMarkerSet.clear();
    }

    /**
     * The condition is flagged at once so its first clustering is queued on the next pass; later
     * status changes flag it again through the listener.
     */
    public synchronized void addClusterMarkerCondition(final NTClusterMarkerCondition condition) {
        mConditionSet.add(condition);
        condition.setOnClusterMarkerConditionChangeListener(new NTClusterMarkerCondition.NTOnClusterMarkerConditionChangeListener() {
            @Override
            public void onChangeStatus() {
                synchronized (NTClusterMarkerManager.this) {
                    mUpdateRequiredConditionSet.add(condition);
                }
                invalidate();
            }
        });
        mUpdateRequiredConditionSet.add(condition);
        invalidate();
    }

    @Override
    public void init() {
        mMarkerLayer = getGLLayerHelper().getMarkerLayer();
    }

    @Override
    public void notifyHandlerEvent(HandlerEvent event, Intent data) {
        super.notifyHandlerEvent(event, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUnload() {
        super.onUnload();
    }

    /**
     * Only queues the removal; detaching the listener stops further change flags for this
     * condition.
     */
    public synchronized void removeClusterMarkerCondition(NTClusterMarkerCondition condition) {
        mRemoveConditionSet.add(condition);
        condition.setOnClusterMarkerConditionChangeListener(null);
        invalidate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        super.updateCamera(gl, dataSource);
        // Besides dropping stored data and flags, removal cancels any task still queued for the
        // condition in the helper.
        if (!mRemoveConditionSet.isEmpty()) {
            for (NTClusterMarkerCondition condition : mRemoveConditionSet) {
                mClusterDataMap.remove(condition);
                mConditionSet.remove(condition);
                mUpdateRequiredConditionSet.remove(condition);
                mClusteringHelper.removeClusteringTaskByCondition(condition);
            }
            mRemoveConditionSet.clear();
        }
        if (mConditionSet.isEmpty()) {
            clearAllMarker();
            return;
        }
        NvGLCamera camera = dataSource.getRenderer();
        // The tile zoom is truncated to an int. When the helper returns true, every condition is
        // requeued and its flag cleared; otherwise only flagged conditions are. A condition with
        // no stored data yet gets a task with null previous data.
        if (mClusteringHelper.updateZoomLevel((int) camera.getTileZoomLevel())) {
            for (NTClusterMarkerCondition condition : mConditionSet) {
                mClusteringHelper.addClusteringTask(new NTMarkerClusteringTask(condition, mClusterDataMap.get(condition)));
                mUpdateRequiredConditionSet.remove(condition);
            }
        } else {
            for (NTClusterMarkerCondition condition : mUpdateRequiredConditionSet) {
                mClusteringHelper.addClusteringTask(new NTMarkerClusteringTask(condition, mClusterDataMap.get(condition)));
            }
            mUpdateRequiredConditionSet.clear();
        }

        // Starting a job comes before updateLayer, which shows whatever results are already
        // stored; a newly started job's result appears on a later pass.
        tryUpdateCondition();
        updateLayer();
    }

}

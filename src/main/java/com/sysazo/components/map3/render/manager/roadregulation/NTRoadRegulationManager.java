/*
 * Draws road regulation overlays on the map, one cached item per visible mesh, where each item is
 * a set of icon labels plus one stroke segment. Each camera update lists the visible meshes and
 * shows the cached items for them. Meshes with no item are first asked of the loader; results
 * found in its cache become load tasks, which a single background thread turns into items one at a
 * time. The shown labels and segments are then changed by set differences so that only changes
 * reach the layers. mRequestId marks the current generation: clearCache resets it, and items built
 * for an older id are thrown away. A date broadcast can schedule a full refresh after a random
 * delay.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.StringPair;
import com.sysazo.components.map3.geo.TextPair;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse.NTRoadRegulationMultiLineFeature;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse.NTRoadRegulationMultiPointFeature;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse.NTRoadRegulationProperty;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.handler.HandlerEvent;
import com.sysazo.components.map3.render.handler.OverlayLayer;
import com.sysazo.components.map3.render.icon.RoadRegulationLabel;
import com.sysazo.components.map3.render.icon.LabelLayer;
import com.sysazo.components.map3.render.stroke.StrokeSegment;
import com.sysazo.components.map3.render.stroke.StrokeLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;
import com.sysazo.components.map3.render.manager.common.type.NTRegulationRange;
import com.sysazo.components.map3.render.manager.roadregulation.tool.NTRoadRegulationItem;
import com.sysazo.components.map3.render.manager.roadregulation.tool.NTRoadRegulationLineStyle;
import com.sysazo.components.map3.render.manager.roadregulation.tool.NTRoadRegulationPainterHolder;
import com.sysazo.components.map3.render.manager.roadregulation.type.NTRoadRegulationLoadTask;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * Also acts as the click listener for every label it creates, passing the clicked label's data on
 * to the listener set through setOnRoadRegulationClickListener.
 */
public class NTRoadRegulationManager extends NTAbstractGLManager implements RoadRegulationLabel.OnRoadRegulationLabelClickListener {

    /**
     * Below this tile zoom level the GL update removes everything shown and does nothing else.
     */
    private static final float SHOW_MIN_ZOOM_LEVEL = 15.f;

    /**
     * Sentinel meaning no generation has started; the next GL update replaces it with
     * System.nanoTime().
     */
    private static final int NO_REQUEST_ID = -1;
    /**
     * キャッシュサイズ
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    /**
     * Source of per-mesh results: getMainCacheData returns data it already has,
     * addMainRequestQueue asks for data that is not there yet.
     */
    private final INTRoadRegulationLoader mRoadRegulationLoader;

    /**
     * Loaded mesh results waiting to be built into items; the head is built first, and tasks for
     * meshes that are no longer visible are pruned on each update.
     */
    private LinkedList<NTRoadRegulationLoadTask> mCreateTask;
    /**
     * 現在読み込み中のリクエストID
     */
    private long mRequestId;

    /**
     * Built items keyed by mesh name; its eviction listener detaches the item from both layers and
     * destroys it.
     */
    private LruMap<String, NTRoadRegulationItem> mRoadRegulationItemCache;

    /**
     * Scratch sets reused by each update pass to hold the label and segment differences; they are
     * cleared at the start of every pass.
     */
    private Set<RoadRegulationLabel> mRemoveLabelList = new HashSet<>();
    private Set<RoadRegulationLabel> mAddLabelList = new HashSet<>();
    private Set<StrokeSegment> mRemoveSegmentList = new HashSet<>();
    private Set<StrokeSegment> mAddSegmentList = new HashSet<>();
    /**
     * Set before a build job is submitted and reset when it ends, so tryCreateItem submits no
     * second job while one is pending.
     */
    private boolean mIsCreatorBussy;
    /**
     * Task being built; it is read from the queue head under the lock but stays in the queue until
     * the build finishes.
     */
    private NTRoadRegulationLoadTask mCreatingTask;
    /**
     * Single thread, so items are built one after another and never in parallel.
     */
    private final ExecutorService mCreatorExecutor = Executors.newSingleThreadExecutor();
    /**
     * Date put into each loader key; null until given to startRoadRegulation(Date), or stamped at
     * the start of a generation while date updates are on.
     */
    private Date mRequestDate;
    private boolean mIsRunning;
    /**
     * True only while the date receiver is registered, so stopUpdate unregisters it at most once.
     */
    private boolean mIsUpdating;
    private Timer mDateUpdateTimer;
    /**
     * Runs on each date-interval broadcast; without a condition it does nothing.
     */
    private BroadcastReceiver mDateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), MapScaleUtils.UpdateInterval.INTERVAL_DATE.action)) {
                if (mRoadRegulationCondition == null) {
                    return;
                }
                // Cancelling the old timer first keeps a single pending refresh even if broadcasts
                // repeat.
                cancelDateUpdateTimer();
                mDateUpdateTimer = new Timer();
                final Random random = new Random();
                // The delay is random in the range from zero up to, but not including, the
                // condition's maximum interval; nextInt requires that maximum to be positive.
                int interval = random.nextInt(mRoadRegulationCondition.getUpdateMaxIntervalTime());
                mDateUpdateTimer.schedule(createDateUpdateTimerTask(), interval);
            }
        }
    };

    /**
     * Visible meshes that have neither a cached item nor a queued task; it is refilled on each
     * update and then sent to the loader.
     */
    private Set<String> mRoadRegulationRequestMeshSet;

    private NTRoadRegulationCondition mRoadRegulationCondition;

    /**
     * Builds the stroke painters from a line style; they are rebuilt on the GL thread whenever a
     * new style is pending.
     */
    private NTRoadRegulationPainterHolder mPainterHolder;
    private NTRoadRegulationLineStyle mDayLineStyle;
    private NTRoadRegulationLineStyle mNightLineStyle;
    /**
     * Pending style: non-null means the painters must be rebuilt on the next GL update, after
     * which it is set back to null.
     */
    private NTRoadRegulationLineStyle mUpdateRoadLineStyle;

    /**
     * ICONを描画するレイヤー.
     */
    private LabelLayer mImageLabelLayer;
    /**
     * Layer holding one stroke segment per shown mesh.
     */
    private StrokeLayer mRoadRegulationLayer;

    /**
     * Supplies the current day or night mode when init runs.
     */
    private OverlayLayer mPaletteHandler;

    private boolean mClickable;
    /**
     * Labels and segments currently attached to the layers; each update diffs against these sets.
     */
    private Set<RoadRegulationLabel> mShowRoadRegulationLabelList;
    private Set<StrokeSegment> mShowRoadRegulationSegmentList;

    private MapControllerWrapper.RoadRegulationListener mOnRoadRegulationClickListener;

    /**
     * Only stores collaborators and sets start state; layers are looked up later in init.
     */
    public NTRoadRegulationManager(MapRenderManager manager, INTRoadRegulationLoader roadRegulationLoader) {
        super(manager);
        mRoadRegulationLoader = roadRegulationLoader;
        // Capacity starts at one and is raised on each update through jumpUpCapacity, which is
        // given the visible mesh count.
        mRoadRegulationItemCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        mRoadRegulationItemCache.setListener(createOnLeavedRegulationCacheListener());
        mCreateTask = new LinkedList<>();
        mPainterHolder = new NTRoadRegulationPainterHolder(manager);
        mDayLineStyle = new NTRoadRegulationLineStyle(manager);
        mNightLineStyle = new NTRoadRegulationLineStyle(manager);
        mIsRunning = false;
        mRequestId = NO_REQUEST_ID;
        mIsUpdating = false;
        mClickable = false;
        mShowRoadRegulationLabelList = new HashSet<>();
        mShowRoadRegulationSegmentList = new HashSet<>();
        mRequestDate = null;
        mRoadRegulationRequestMeshSet = new HashSet<>();
    }

    /**
     * Cancels and drops the pending date refresh, if there is one.
     */
    private void cancelDateUpdateTimer() {
        if (mDateUpdateTimer != null) {
            mDateUpdateTimer.cancel();
            mDateUpdateTimer = null;
        }
    }

    /**
     * Must run before the first camera update, since update and clear paths use the layers it
     * looks up.
     */
    @Override
    public void init() {
        mImageLabelLayer = getGLLayerHelper().getRoadSurfaceTextLayer();
        mRoadRegulationLayer = getGLLayerHelper().getRoadRegulationLayer();
        mPaletteHandler = mMapGLContext.getOverlayLayer();
        // Marks the style for the current mode as pending so the first GL update builds painters.
        updateLineStyle(mPaletteHandler.getDayNightMode());
    }

    /**
     * Drops queued tasks for meshes outside the visible list; with visible [A, B] and tasks for A
     * and C, only the A task stays.
     */
    private void checkCreateList(List<String> meshList) {
        Iterator<NTRoadRegulationLoadTask> itr = mCreateTask.iterator();
        while (itr.hasNext()) {
            NTRoadRegulationLoadTask loadTask = itr.next();
            if (!meshList.contains(loadTask.getMeshName())) {
                itr.remove();
            }
        }
    }

    /**
     * キャッシュをクリアします.
     */
    private synchronized void clearCache() {
        // With the sentinel restored, the next GL update starts a new generation, so a build still
        // running under the old id ends in destroy instead of the cache.
        mRequestId = NO_REQUEST_ID;
        mCreateTask.clear();
        cancelDateUpdateTimer();
        // Shown items are detached from the layers before the cached items that own them are
        // destroyed.
        clearShowItems();

        for (NTRoadRegulationItem item : mRoadRegulationItemCache.values()) {
            item.destroy();
        }
        mRoadRegulationItemCache.clear();
    }

    /**
     * Detaches everything shown but keeps the cache, so the items can come back without being
     * rebuilt.
     */
    private synchronized void clearShowItems() {
        if (!mShowRoadRegulationLabelList.isEmpty()) {
            for (RoadRegulationLabel label : mShowRoadRegulationLabelList) {
                mImageLabelLayer.removeLabel(label);
            }
            mShowRoadRegulationLabelList.clear();
        }

        if (!mShowRoadRegulationSegmentList.isEmpty()) {
            for (StrokeSegment segment : mShowRoadRegulationSegmentList) {
                mRoadRegulationLayer.removeSegment(segment);
            }
            mShowRoadRegulationSegmentList.clear();
        }
    }

    /**
     * Makes one data object per point of a multipoint feature, each copying the same property
     * values; a feature with three points yields three objects that share the same date range and
     * day list objects.
     */
    private List<NTRoadRegulationData> convertRoadRegulationIconData(NTRoadRegulationMultiPointFeature multiPointFeature) {
        List<NTRoadRegulationData> roadRegulationDataList = new ArrayList<>();
        NTRoadRegulationProperty regulationProperty = multiPointFeature.getRoadRegulationProperty();
        NTMultiPointmGeometry multiPointmGeometry = multiPointFeature.getMultiPointmGeometry();

        // With no regulation id, no icons are made for the feature.
        if (TextUtils.isEmpty(regulationProperty.getRegulationId())) {
            return roadRegulationDataList;
        }

        // The id must be numeric text, or Integer.valueOf throws NumberFormatException.
        MapScaleUtils.RestrictionType restrictionType = MapScaleUtils.RestrictionType.fromCode(Integer.valueOf(regulationProperty.getRegulationId()));
        String restrictionName = regulationProperty.getRegulationName();
        String carName = regulationProperty.getCarType();
        String height = regulationProperty.getHeignt();
        String width = regulationProperty.getWidth();
        String weight = regulationProperty.getWeight();
        String length = regulationProperty.getLength();
        String maxload = regulationProperty.getMaxLoad();
        StringPair dateRange = null;
        TextPair timeRange = null;
        List<String> dayOfWeekList = regulationProperty.getDayOfWeekList();

        // Date and time ranges stay null when the property has none.
        if (regulationProperty.getDateRange() != null) {
            NTRegulationRange range = regulationProperty.getDateRange();
            dateRange = new StringPair(range.getStart(), range.getEnd());
        }

        if (regulationProperty.getTimeRange() != null) {
            NTRegulationRange range = regulationProperty.getTimeRange();
            timeRange = new TextPair(range.getStart(), range.getEnd());
        }

        for (NTGeoLocation geoLocation : multiPointmGeometry.getLocationList()) {
            NTRoadRegulationData roadRegulationData = new NTRoadRegulationData();
            roadRegulationData.setLocation(geoLocation);
            roadRegulationData.setRoadRegulationType(restrictionType);
            roadRegulationData.setRegulationName(restrictionName);
            roadRegulationData.setCarType(carName);
            roadRegulationData.setHeight(height);
            roadRegulationData.setWidth(width);
            roadRegulationData.setWeight(weight);
            roadRegulationData.setLength(length);
            roadRegulationData.setMaxLoad(maxload);
            roadRegulationData.setDateRange(dateRange);
            roadRegulationData.setDayOfWeekList(dayOfWeekList);
            roadRegulationData.setTimeRange(timeRange);
            roadRegulationDataList.add(roadRegulationData);
        }
        return roadRegulationDataList;
    }

    /**
     * Runs on the timer's thread; refreshRoadRegulation is synchronized, so it takes the manager
     * lock there.
     */
    private TimerTask createDateUpdateTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                refreshRoadRegulation();
            }
        };
    }

    /**
     * Called when an item leaves the cache, whether or not it is shown, so its labels and segment
     * never stay on the layers after it is destroyed.
     */
    private LruMap.EvictionListener<String, NTRoadRegulationItem> createOnLeavedRegulationCacheListener() {
        return new LruMap.EvictionListener<String, NTRoadRegulationItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTRoadRegulationItem> entry) {
                NTRoadRegulationItem regulationData = entry.getValue();
                List<RoadRegulationLabel> list = regulationData.getRoadRegulatioLabelList();
                StrokeSegment segment = regulationData.getRoadRegulationSegment();
                for (RoadRegulationLabel label : list) {
                    mImageLabelLayer.removeLabel(label);
                }
                mRoadRegulationLayer.removeSegment(segment);
                regulationData.destroy();
            }
        };
    }

    /**
     * Runs on the creator thread and builds at most one item: the queue head, only if it belongs
     * to the given generation.
     */
    private void createRoadRegulationItem(final long requestId) {
        synchronized (this) {
            if (mCreateTask.isEmpty()) {
                return;
            }
            // Reads the head without removing it, so hasCreateMeshData still sees this mesh as
            // pending while it is built.
            mCreatingTask = mCreateTask.getFirst();
        }

        // A head task from another generation is removed unbuilt in the else branch.
        if (mCreatingTask != null && requestId == mCreatingTask.getRequestId()) {
            NTRoadRegulationIconGroup roadRegulationIconMap = mRoadRegulationCondition.getRoadRegulationIconMap();

            NTAbstractGeoJsonRoot geoJsonRoot = mCreatingTask.getMainInfo().getGeoJsonRoot();
            List<RoadRegulationLabel> roadRegulationLabelList = new ArrayList<>();
            // All line geometries of the mesh go into this one segment.
            StrokeSegment roadRegulationSegment = new StrokeSegment(mMapGLContext);
            for (NTAbstractGeoJsonFeature geoJsonFeature : geoJsonRoot.getGeoJsonFeatureList()) {
                if (geoJsonFeature instanceof NTRoadRegulationMultiLineFeature) {
                    NTRoadRegulationMultiLineFeature multiLineFeature = (NTRoadRegulationMultiLineFeature) geoJsonFeature;
                    for (List<NTGeoLocation> locationList : multiLineFeature.getMultiLineStringGeometry().getLocationsList()) {
                        roadRegulationSegment.addLocations(locationList);
                    }
                } else if (geoJsonFeature instanceof NTRoadRegulationMultiPointFeature) {
                    NTRoadRegulationMultiPointFeature multiPointFeature = (NTRoadRegulationMultiPointFeature) geoJsonFeature;
                    List<NTRoadRegulationData> roadRegulationDataList = convertRoadRegulationIconData(multiPointFeature);
                    for (NTRoadRegulationData roadRegulationData : roadRegulationDataList) {
                        // Points whose regulation type has no icon in the condition's icon group
                        // are skipped.
                        if (!roadRegulationIconMap.hasIconType(roadRegulationData.getRegulationType())) {
                            continue;
                        }

                        RoadRegulationLabel roadRegulationLabel = new RoadRegulationLabel(mMapGLContext, mCreatingTask.getMeshName(), roadRegulationData);
                        int resourceId = roadRegulationIconMap.getImageResource(roadRegulationData);
                        roadRegulationLabel.setResourceId(resourceId);
                        // Clicks come back to this manager, which passes them to the outside
                        // listener.
                        roadRegulationLabel.setListener(this);
                        roadRegulationLabelList.add(roadRegulationLabel);
                    }
                }
            }

            NTRoadRegulationItem roadRegulationItem = new NTRoadRegulationItem();
            roadRegulationItem.addRoadRegulationLabelList(roadRegulationLabelList);
            roadRegulationItem.setRoadRegulationSegment(roadRegulationSegment);

            synchronized (this) {
                // The id is checked again under the lock because clearCache may have run while the
                // item was being built; in that case the item is destroyed rather than cached.
                if (mRequestId == requestId) {
                    mRoadRegulationItemCache.put(mCreatingTask.getMeshName(), roadRegulationItem);
                } else {
                    roadRegulationItem.destroy();
                }
                // Removal happens only after the item is cached, so the mesh is never both missing
                // from the cache and absent from the queue during the build.
                mCreateTask.remove(mCreatingTask);
                mCreatingTask = null;
            }
        } else {
            synchronized (this) {
                mCreateTask.remove(mCreatingTask);
            }
        }
    }

    /**
     * For each requested mesh, data the loader already holds becomes a load task for this
     * generation; otherwise a request is queued and its result is picked up on a later update.
     */
    private void fetchRoadRegulationIfNeeded(long requestId) {
        if (mRoadRegulationRequestMeshSet.size() <= 0) {
            return;
        }

        for (String meshCode : mRoadRegulationRequestMeshSet) {
            // The key combines vehicle parameters and request date, so a new date or vehicle
            // produces a different key for the same mesh.
            NTRoadRegulationKey key = new NTRoadRegulationKey(mRoadRegulationCondition.getVehicleParam(), mRequestDate);
            NTRoadRegulationMainRequestParam param = new NTRoadRegulationMainRequestParam(meshCode, key);
            NTRoadRegulationMainRequestResult mainRequestResult = mRoadRegulationLoader.getMainCacheData(param);
            if (mainRequestResult != null) {
                NTRoadRegulationLoadTask loadTask = new NTRoadRegulationLoadTask(requestId, mainRequestResult);
                mCreateTask.add(loadTask);
            } else {
                mRoadRegulationLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * Linear scan of the queue; true while a task for the mesh is waiting or being built.
     */
    private boolean hasCreateMeshData(String meshName) {
        for (NTRoadRegulationLoadTask loadTask : mCreateTask) {
            if (TextUtils.equals(loadTask.getMeshName(), meshName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the date receiver; calling stopUpdate first means it is never registered twice,
     * and without a condition nothing is registered.
     */
    private synchronized void startUpdate() {
        stopUpdate();

        if (mRoadRegulationCondition == null) {
            return;
        }

        IntentFilter dateFilter = new IntentFilter(MapScaleUtils.UpdateInterval.INTERVAL_DATE.action);
        mMapGLContext.registerReceiver(mDateChangedReceiver, dateFilter);
        mIsUpdating = true;
    }

    /**
     * Unregisters only if registered, since unregistering an unknown receiver throws.
     */
    private synchronized void stopUpdate() {
        if (mIsUpdating) {
            mMapGLContext.unregisterReceiver(mDateChangedReceiver);
            mIsUpdating = false;
        }
    }

    /**
     * Submits one build job if none is pending and tasks exist.
     */
    private void tryCreateItem(final long requestId) {
        if (!mIsCreatorBussy && !mCreateTask.isEmpty()) {
            mIsCreatorBussy = true;
            mCreatorExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    createRoadRegulationItem(requestId);
                    mIsCreatorBussy = false;
                    // The redraw makes the next GL update show the new item and submit the job for
                    // the next queued task.
                    invalidate();
                }
            });
        }
    }

    /**
     * 色設定を変更する.
     *
     * @param currentMode 変更先のモード
     */
    private void updateLineStyle(MapScaleUtils.DayNightMode currentMode) {
        // Night style is used for any mode other than DAY; the choice becomes the pending style.
        mUpdateRoadLineStyle = (currentMode == MapScaleUtils.DayNightMode.DAY) ? mDayLineStyle : mNightLineStyle;
    }

    /**
     * Recomputes which labels and segments should be shown and applies only the difference. With A
     * and B shown and cached items for visible A and C, the remove set is {A, B} minus {A, C} =
     * {B}, the add set is {A, C} minus {A, B} = {C}, and A stays attached.
     */
    private void updateRoadRegulation(NTNvGLCamera camera, List<String> meshCodeList) {
        checkCreateList(meshCodeList);

        // Every shown label starts as a removal candidate; whatever stays wanted is taken back out
        // below.
        mRemoveLabelList.clear();
        mRemoveLabelList.addAll(mShowRoadRegulationLabelList);
        mAddLabelList.clear();

        mRemoveSegmentList.clear();
        mRemoveSegmentList.addAll(mShowRoadRegulationSegmentList);
        mAddSegmentList.clear();

        // When hidden or at an invalid zoom the add sets stay empty, so everything shown is
        // removed.
        if (mRoadRegulationCondition.isVisible()) {
            if (mRoadRegulationCondition.isValidZoom(camera.getTileZoomLevel())) {
                for (String meshName : meshCodeList) {
                    NTRoadRegulationItem roadRegulationItem = mRoadRegulationItemCache.get(meshName);
                    // A mesh with no item is requested only if it is not already queued or being
                    // built.
                    if (roadRegulationItem == null) {
                        if (!hasCreateMeshData(meshName)) {
                            mRoadRegulationRequestMeshSet.add(meshName);
                        }

                        continue;
                    }

                    List<RoadRegulationLabel> labelList = roadRegulationItem.getRoadRegulatioLabelList();
                    mAddLabelList.addAll(labelList);
                    StrokeSegment segment = roadRegulationItem.getRoadRegulationSegment();
                    mAddSegmentList.add(segment);
                }
            }
        }

        // Runs before fetchRoadRegulationIfNeeded, so tasks added in this pass wait for the next
        // pass or for a running job's redraw.
        tryCreateItem(mRequestId);

        mRemoveLabelList.removeAll(mAddLabelList);
        mAddLabelList.removeAll(mShowRoadRegulationLabelList);

        for (RoadRegulationLabel label : mRemoveLabelList) {
            mImageLabelLayer.removeLabel(label);
        }

        for (RoadRegulationLabel label : mAddLabelList) {
            // New labels take the current clickable state; labels already shown were updated by
            // setClickable.
            label.setActive(mClickable);
            mImageLabelLayer.addLabel(label);
        }

        // The shown set now matches what the layer holds.
        mShowRoadRegulationLabelList.removeAll(mRemoveLabelList);
        mShowRoadRegulationLabelList.addAll(mAddLabelList);

        mRemoveSegmentList.removeAll(mAddSegmentList);
        mAddSegmentList.removeAll(mShowRoadRegulationSegmentList);

        for (StrokeSegment segment : mRemoveSegmentList) {
            mRoadRegulationLayer.removeSegment(segment);
        }

        for (StrokeSegment segment : mAddSegmentList) {
            mRoadRegulationLayer.addSegment(segment);
        }

        mShowRoadRegulationSegmentList.removeAll(mRemoveSegmentList);
        mShowRoadRegulationSegmentList.addAll(mAddSegmentList);
    }

    /**
     * GL-thread update: checks the conditions for showing, starts a generation if none is active,
     * applies a pending line style, then syncs the visible meshes.
     */
    private void updateRoadRegulation(GL11 gl, RenderDataSource renderDataSource) {
        if (mRoadRegulationCondition == null) {
            return;
        }

        NvGLCamera camera = renderDataSource.getRenderer();
        // Zoom below the minimum, a stopped manager or missing vehicle parameters all clear the
        // display but keep the cache.
        if (camera.getTileZoomLevel() < SHOW_MIN_ZOOM_LEVEL || !mIsRunning || mRoadRegulationCondition.getVehicleParam() == null) {
            clearShowItems();
            return;
        }
        if (mRequestId == NO_REQUEST_ID) {
            // The nanosecond clock gives the id of the new generation that every task and build is
            // checked against.
            mRequestId = System.nanoTime();
            if (mIsUpdating) {
                // With live updates on, each generation uses the current time; with a fixed date,
                // the date given to startRoadRegulation is kept.
                mRequestDate = Calendar.getInstance().getTime();
            }
        }
        // Cleared before the early return below, so no meshes are fetched when no layer names are
        // given.
        mRoadRegulationRequestMeshSet.clear();

        /* Lineの描画計算. */
        if (mUpdateRoadLineStyle != null) {
            // Painters are disposed and rebuilt here because this runs with the GL handle.
            mPainterHolder.dispose(gl);
            mPainterHolder.createPainter(mUpdateRoadLineStyle);
            mRoadRegulationLayer.setPainters(mPainterHolder.getPainterList());
            mUpdateRoadLineStyle = null;
        }
        String meshArray[] = renderDataSource.getLayerNames();
        if (meshArray == null || meshArray.length == 0) {
            return;
        }

        List<String> meshCodeList = Arrays.asList(meshArray);
        // Capacity follows the visible mesh count so that items for on-screen meshes are not
        // evicted by one another.
        mRoadRegulationItemCache.jumpUpCapacity(meshCodeList.size());
        updateRoadRegulation(camera, meshCodeList);
        // Uses the request set filled by the update pass just before it.
        fetchRoadRegulationIfNeeded(mRequestId);
    }

    public boolean isClickable() {
        return mClickable;
    }

    @Override
    public void notifyHandlerEvent(HandlerEvent type, Intent intent) {
        switch (type) {
            case PALETTE:
                // Only this action carries a new mode; any palette event still triggers a redraw.
                if (intent.getAction().equals("com.sysazo.components.map3.render.handler.ACTION_CHANGE_PALETTE_TYPE_MODE")) {
                    // The mode becomes the pending style and is applied on the next GL update.
                    MapScaleUtils.DayNightMode currentMode = (MapScaleUtils.DayNightMode) intent.getSerializableExtra("key_day_night_mode");
                    updateLineStyle(currentMode);
                }
                invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Stops date updates and drops all items before the parent tears down; painters are disposed
     * without a GL handle here.
     */
    @Override
    public synchronized void onDestroy() {
        stopUpdate();
        clearCache();
        mPainterHolder.dispose(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards the clicked label's data, then redraws.
     */
    @Override
    public void onRoadRegulationLabelClick(RoadRegulationLabel clickedLabel) {
        if (mOnRoadRegulationClickListener != null) {
            mOnRoadRegulationClickListener.onRoadRegulation(clickedLabel.getRegulationData());
        }
        invalidate();
    }

    /**
     * Dropping the cache on stop means the next updates rebuild every item from the loader.
     */
    @Override
    public void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public void onUnload() {
        mPainterHolder.onUnload();
        super.onUnload();
    }

    /**
     * Clears everything and redraws; the next GL update starts a new generation and requests the
     * visible meshes again.
     */
    public synchronized void refreshRoadRegulation() {
        clearCache();
        invalidate();
    }

    /**
     * No-op if unchanged; otherwise every shown label is updated, and new labels take the flag
     * when they are added.
     */
    public synchronized void setClickable(boolean clickable) {
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;

        for (RoadRegulationLabel label : mShowRoadRegulationLabelList) {
            label.setActive(mClickable);
        }
    }

    /**
     * Labels are clickable exactly when a listener is set.
     */
    public synchronized void setOnRoadRegulationClickListener(MapControllerWrapper.RoadRegulationListener listener) {
        if (listener != null) {
            setClickable(true);
        } else {
            setClickable(false);
        }
        mOnRoadRegulationClickListener = listener;
    }

    /**
     * Null is ignored and the old condition stays; the old condition's listener is detached so it
     * no longer drives this manager.
     */
    public synchronized void setRoadRegulationCondition(NTRoadRegulationCondition condition) {
        if (condition == null) {
            return;
        }

        if (mRoadRegulationCondition != null) {
            mRoadRegulationCondition.setOnRoadRegulationsStatusChangeListener(null);
        }

        mRoadRegulationCondition = condition;
        mRoadRegulationCondition.setOnRoadRegulationsStatusChangeListener(new NTRoadRegulationCondition.NTOnRoadRegulationStatusChangeListener() {
            @Override
            public void onChangeStatus(boolean useOutlet) {
                // A status change with useOutlet true rebuilds everything; otherwise only a redraw
                // is requested.
                if (useOutlet) {
                    refreshRoadRegulation();
                } else {
                    invalidate();
                }
            }
        });

        refreshRoadRegulation();
    }

    /**
     * Starts with live dates: the date receiver is registered and each new generation takes the
     * current time.
     */
    public synchronized void startRoadRegulation() {
        stopRoadRegulation();
        mIsRunning = true;
        startUpdate();
        refreshRoadRegulation();
    }

    /**
     * Starts with a copy of the given date and no date receiver, so every generation uses that
     * fixed date.
     */
    public synchronized void startRoadRegulation(Date date) {
        stopRoadRegulation();
        mIsRunning = true;
        mRequestDate = new Date(date.getTime());
        stopUpdate();
        refreshRoadRegulation();
    }

    /**
     * With mIsRunning false, the next GL update clears the display and returns before requesting
     * anything.
     */
    public synchronized void stopRoadRegulation() {
        mIsRunning = false;
        mRequestDate = null;
        stopUpdate();
        refreshRoadRegulation();
    }

    /**
     * Called with the GL handle on each camera update; all display syncing starts here.
     */
    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource renderDataSource) {
        updateRoadRegulation(gl, renderDataSource);
    }
}

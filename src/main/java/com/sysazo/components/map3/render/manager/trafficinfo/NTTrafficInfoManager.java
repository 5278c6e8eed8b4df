/*
 * Shows road traffic congestion, high-density congestion ("fine") and traffic regulation data on
 * map GL layers, and keeps what is shown in step with the camera and a changeable display
 * condition. Each render pass enters through updateCamera. It applies any pending condition
 * change, then, while running and at tile zoom 8 or more, rebuilds line painters if needed and
 * truncates the visible tile keys to a request scale. For each of the three kinds it asks a helper
 * for data and diffs the cached items for those keys against the items already attached to the
 * layers. startTrafficInfo, stopTrafficInfo and a broadcast-driven refresh clear the caches and
 * the shown items, so the next pass requests everything again; most members synchronize on the
 * instance.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper.DateListener;
import com.sysazo.components.map3.MapControllerWrapper.TrafficListener;
import com.sysazo.components.map3.common.MapScaleUtils.CongestionLevel;
import com.sysazo.components.map3.common.MapScaleUtils.DayNightMode;
import com.sysazo.components.map3.common.MapScaleUtils.FitMode;
import com.sysazo.components.map3.common.MapScaleUtils.InfoSource;
import com.sysazo.components.map3.common.MapScaleUtils.LayerOrder;
import com.sysazo.components.map3.common.MapScaleUtils.RegulationType;
import com.sysazo.components.map3.common.MapScaleUtils.RoadGrade;
import com.sysazo.components.map3.common.MapUpdate.UpdateType;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.handler.HandlerEvent;
import com.sysazo.components.map3.render.handler.OverlayLayer;
import com.sysazo.components.map3.render.icon.LabelLayer;
import com.sysazo.components.map3.render.icon.TrafficRegulationLabel;
import com.sysazo.components.map3.render.traffic.congestion.CongestionLayer;
import com.sysazo.components.map3.render.traffic.congestion.CongestionSegment;
import com.sysazo.components.map3.render.traffic.fine.TrafficFineLayer;
import com.sysazo.components.map3.render.traffic.regulation.TrafficRegulationLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficCongestionHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficFineHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficRegulationHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionPainterCreator;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionPainterHolder;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationPainterCreator;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationPainterHolder;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficCongestionItem;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficRegulationItem;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.util.TileKeys;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * The layer and palette fields stay null until init() runs, so init must come before any render
 * pass, stop, refresh or condition change that reaches clearShowItems or the update methods.
 */
public class NTTrafficInfoManager extends NTAbstractGLManager implements INTTrafficInfoManager {

    /**
     * Sentinel for mRequestId: clearCache resets the id to this, and the next updateTrafficInfo
     * pass replaces it with System.nanoTime(), so every cache clear starts a new id that is passed
     * to the helpers.
     */
    private static final int NO_REQUEST_ID = -1;

    /**
     * Below this tile zoom every shown item is detached on each pass whatever the condition says;
     * for example 7.9 clears the map and 8.0 goes on to request data.
     */
    private static final float SHOW_MIN_ZOOM_LEVEL = 8;

    private final NTTrafficCongestionHelper mCongestionHelper;

    private final NTTrafficFineHelper mFineHelper;

    private final NTTrafficRegulationHelper mRegulationHelper;

    /**
     * The layers below are fetched once in init() and shared with the painter rebuild and the
     * add/remove diffing.
     */
    private CongestionLayer mCongestionLayer;

    private TrafficFineLayer mFineLayer;

    private TrafficRegulationLayer mRegulationLayer;

    private LabelLayer mImageLabelLayer;

    private OverlayLayer mPaletteHandler;

    /**
     * Disposed and replaced whenever the integer zoom, day-night mode or line mode changes, or
     * mIsUpdateLine is set; the old holder is disposed with the GL context of the current pass.
     */
    private NTTrafficCongestionPainterHolder mCongestionPainterHolder;

    private NTTrafficRegulationPainterHolder mRegulationPainterHolder;

    /**
     * Pending condition change kind, written by setCondition and by the condition's listener and
     * consumed once by checkConditionUpdate on the next updateCamera; the listener raises it to
     * UPDATE only from a state whose value is lower, so a pending REFRESH is not overwritten by an
     * UPDATE.
     */
    private UpdateType mConditionState;

    /**
     * 道路交通情報の条件。
     */
    private NTTrafficInfoCondition mCondition;

    private NTTrafficCongestionPainterCreator mCongestionPainterCreator;

    private NTTrafficRegulationPainterCreator mRegulationPainterCreator;

    /**
     * Starts at -1 so the first pass always builds painters, because the truncated zoom there is
     * at least 8.
     */
    private int mLastZoomLevel;

    private DayNightMode mLastDayNightMode;

    private FitMode mLastLineMode;

    /**
     * Set by a REFRESH so painters are rebuilt on the next pass even when zoom and modes are
     * unchanged.
     */
    private boolean mIsUpdateLine;

    /**
     * Set by startTrafficInfo and cleared by stopTrafficInfo; while false every render pass
     * detaches all shown items.
     */
    private boolean mIsRunning;

    private long mRequestId;

    /**
     * True only while mBroadcastReceiver is registered; stopUpdate checks it because Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean mIsUpdating;

    private boolean mCongestionClickable;

    private boolean mRegulationClickable;

    /**
     * Items currently attached to the layers; the matching remove and add sets are scratch buffers
     * cleared at the start of each update call, so their contents only mean something within that
     * call.
     */
    private Set<NTTrafficCongestionItem> mShowCongestionItemList;

    private Set<NTTrafficCongestionItem> mRemoveCongestionItemList = new HashSet<NTTrafficCongestionItem>();

    private Set<NTTrafficCongestionItem> mAddCongestionItemList = new HashSet<NTTrafficCongestionItem>();

    private Set<NTTrafficFineItem> mShowFineItemList;

    private Set<NTTrafficFineItem> mRemoveFineItemList = new HashSet<NTTrafficFineItem>();

    private Set<NTTrafficFineItem> mAddFineItemList = new HashSet<NTTrafficFineItem>();

    private Set<NTTrafficRegulationItem> mShowRegulationDataList;

    private Set<NTTrafficRegulationItem> mRemoveRegulationItemList = new HashSet<NTTrafficRegulationItem>();

    private Set<NTTrafficRegulationItem> mAddRegulationItemList = new HashSet<NTTrafficRegulationItem>();

    /**
     * Null means live mode; a non-null value is the fixed time set by startTrafficInfo(Date) and
     * is passed to the congestion and regulation helpers.
     */
    private Date mRequestDate;

    /**
     * Time last reported to the DateListener, truncated to the minute in live mode.
     */
    private Date mResultDate;

    private TrafficListener mOnTrafficInfoClickListener;

    private DateListener mTrafficInfoCallback;

    /** 周期的に更新するための {@link BroadcastReceiver}. */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            refreshTrafficInfo();
        }
    };

    /**
     * The fine helper gets mMapGLContext while the other two get the render manager; layers are
     * not available yet and are fetched in init().
     */
    public NTTrafficInfoManager(final MapRenderManager mapRenderManager, final INTTrafficCongestionLoader congestionLoader,
            final INTTrafficRegulationLoader regulationLoader, final INTTrafficFineLoader fineLoader) {
        super(mapRenderManager);
        mCongestionHelper = new NTTrafficCongestionHelper(mapRenderManager, this, congestionLoader);
        mFineHelper = new NTTrafficFineHelper(mMapGLContext, this, fineLoader);
        mRegulationHelper = new NTTrafficRegulationHelper(mapRenderManager, this, regulationLoader);
        // パリンタとアイコンまわり
        mCongestionPainterHolder = new NTTrafficCongestionPainterHolder();
        mRegulationPainterHolder = new NTTrafficRegulationPainterHolder();
        // 表示条件まわり
        mConditionState = UpdateType.NONE;
        // mCondition starts as a null condition so later calls on it never need a null check;
        // setCondition(null) installs the same kind of object.
        mCondition = NTTrafficInfoCondition.createNullCondition(mapRenderManager);
        mCongestionPainterCreator = new NTTrafficCongestionPainterCreator(mapRenderManager);
        mRegulationPainterCreator = new NTTrafficRegulationPainterCreator(mapRenderManager);
        mLastZoomLevel = -1;
        mLastDayNightMode = null;
        mLastLineMode = null;
        mIsUpdateLine = false;
        mIsRunning = false;
        mRequestId = NO_REQUEST_ID;
        mIsUpdating = false;
        mCongestionClickable = false;
        mRegulationClickable = false;
        // 表示リストまわり
        mShowCongestionItemList = new HashSet<NTTrafficCongestionItem>();
        mShowFineItemList = new HashSet<>();
        mShowRegulationDataList = new HashSet<NTTrafficRegulationItem>();
        // 表示時間まわり
        mRequestDate = null;
        mResultDate = null;
        // コールバック
        mOnTrafficInfoClickListener = null;
    }

    /**
     * A REFRESH clears caches, forces a painter rebuild and re-registers the timer so the new
     * condition's interval applies, then reapplies layer order, road filter and label visibility;
     * an UPDATE only reapplies those three settings, and in both cases the state returns to NONE.
     */
    private void checkConditionUpdate(final GL11 gl, final RenderDataSource dataSource) {
        if (mConditionState == UpdateType.NONE) {
            return;
        }
        if (mConditionState == UpdateType.REFRESH) {
            // 全更新を行う場合は一旦キャッシュしているものを全て削除
            clearCache();
            mIsUpdateLine = true;
            // 更新タイマ始動
            if (mIsUpdating) {
                // Only restarted when a timer was already registered, so fixed-date mode and the
                // stopped state stay without periodic refresh; startUpdate itself unregisters
                // first.
                startUpdate();
            }
        }
        // 各コンディション更新
        if (mConditionState == UpdateType.REFRESH || mConditionState == UpdateType.UPDATE) {
            setTrafficLayer(mCondition.getTrafficLayerType());
            setTrafficRoadTypeFilter(mCondition.getTrafficRoadTypeFilter());
            setTrafficRegulationLabelVisible(mCondition.isTrafficRegulationVisible());
        }
        mConditionState = UpdateType.NONE;
    }

    /**
     * Resetting the id makes the next pass start a new request id, and the shown items are
     * detached before the helpers drop the items they refer to.
     */
    private synchronized void clearCache() {
        mRequestId = NO_REQUEST_ID;
        clearShowItems();
        mCongestionHelper.clearCache();
        mFineHelper.clearCache();
        mRegulationHelper.clearCache();
    }

    /**
     * Detaches every shown item from its layer and empties the shown sets; each kind is touched
     * only when its set is non-empty.
     */
    private synchronized void clearShowItems() {
        if (!mShowCongestionItemList.isEmpty()) {
            for (NTTrafficCongestionItem congestionItem : mShowCongestionItemList) {
                mCongestionLayer.removePrimarySource(congestionItem.getVicsCongestionSegmentGroup());
                mCongestionLayer.removeSecondarySource(congestionItem.getProbeCongestionSegmentGroup());
            }
            mShowCongestionItemList.clear();
        }
        if (!mShowFineItemList.isEmpty()) {
            for (NTTrafficFineItem fineItem : mShowFineItemList) {
                mFineLayer.removeSegmentMap(fineItem.getVicsFineSegmentGroup());
            }
            mShowFineItemList.clear();
        }
        if (!mShowRegulationDataList.isEmpty()) {
            for (NTTrafficRegulationItem regulationItem : mShowRegulationDataList) {
                for (TrafficRegulationLabel label : regulationItem.getRegulationLabelList()) {
                    mImageLabelLayer.removeLabel(label);
                }
                mRegulationLayer.removeSegmentMap(regulationItem.getRegulationItem());
            }
            mShowRegulationDataList.clear();
        }
    }

    /**
     * Maps the mesh scale to a request scale: 2 or more gives 2, 0 or 1 gives 0, and a negative
     * value is passed through, so 5 becomes 2, 1 becomes 0 and -1 stays -1.
     */
    private int convertRequestScale(final int originScale) {
        if (originScale >= 2) {
            return 2;
        } else if (originScale >= 0) {
            return 0;
        } else {
            return originScale;
        }
    }

    /**
     * A null filter shows every road grade; otherwise only the exact grade of the filter is shown.
     */
    private synchronized boolean isShowRoadType(RoadGrade roadType) {
        RoadGrade filter = mCondition.getTrafficRoadTypeFilter();
        if (filter == null) {
            return true;
        }
        return filter.equals(roadType);
    }

    private void setTrafficLayer(LayerOrder layerOrder) {
        mMapGLContext.getCamera().getLayerProvider().setNotice(layerOrder);
    }

    /**
     * Only labels already shown are touched; a label is enabled when the flag is true and its road
     * grade passes the filter.
     */
    private void setTrafficRegulationLabelVisible(boolean isVisible) {
        for (NTTrafficRegulationItem regulationItem : mShowRegulationDataList) {
            for (TrafficRegulationLabel label : regulationItem.getRegulationLabelList()) {
                label.setEnabled(isVisible && isShowRoadType(label.getRegulationData().getRoadType()));
            }
        }
    }

    /**
     * Applies the same road-grade filter to all three line layers so congestion, fine and
     * regulation lines stay consistent.
     */
    private void setTrafficRoadTypeFilter(RoadGrade roadType) {
        mCongestionLayer.setRoadMode(roadType);
        mFineLayer.setRoadType(roadType);
        mRegulationLayer.setRoadType(roadType);
    }

    /**
     * Any existing registration is removed first, so the receiver is registered at most once; an
     * invalid condition leaves periodic refresh off.
     */
    private void startUpdate() {
        stopUpdate();
        if (!mCondition.isValidCondition()) {
            return;
        }
        // インターバルの設定
        IntentFilter filter = new IntentFilter(mCondition.getUpdateIntervalType().action);
        mMapGLContext.registerReceiver(mBroadcastReceiver, filter);
        mIsUpdating = true;
    }

    private void stopUpdate() {
        if (!mIsUpdating) {
            return;
        }
        mMapGLContext.unregisterReceiver(mBroadcastReceiver);
        mIsUpdating = false;
    }

    /**
     * Only runs in live mode. The current time is truncated to the minute and reported only when
     * the minute differs from mResultDate, so 10:15:42 and then 10:15:58 both give 10:15:00 and
     * the second call does nothing.
     */
    private synchronized void updateResultDate() {
        if (mRequestDate != null) {
            return;
        }
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        if (mResultDate == null || mResultDate.getTime() != currentTime.getTimeInMillis()) {
            updateResultDate(currentTime.getTimeInMillis());
        }
    }

    /**
     * Stores the time and posts delivery to the main looper; the callback is checked again inside
     * the Runnable because it may be cleared between post and run, and each delivery gets a new
     * Date so the listener cannot change mResultDate.
     */
    private synchronized void updateResultDate(final long time) {
        mResultDate = new Date(time);
        if (mTrafficInfoCallback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mTrafficInfoCallback != null) {
                    mTrafficInfoCallback.onDate(new Date(time));
                }
            }
        });
    }

    /**
     * Diffs cached items against shown ones. If {A, B} is shown and the cache has items for keys
     * giving {B, C}, A is removed, C is added, B is left attached, and the shown set becomes {B,
     * C}.
     */
    private synchronized void updateTrafficCongestion(final NTNvGLCamera glCamera, final List<String> sourceNames) {
        boolean isDrawing = mCondition.isVisible() && mCondition.isTrafficInfoValidZoom(glCamera.getTileZoomLevel());
        boolean isVicsVisible = isDrawing && mCondition.isTrafficCongestionVicsEnabled();
        boolean isProbeVisible = isDrawing && mCondition.isTrafficCongestionProbeEnabled();

        // データの取得
        mCongestionHelper.update(mRequestId, mRequestDate, sourceNames, isVicsVisible, isProbeVisible);

        // 削除と追加リストの準備
        mRemoveCongestionItemList.clear();
        mRemoveCongestionItemList.addAll(mShowCongestionItemList);
        mAddCongestionItemList.clear();
        // When neither source is visible the add set stays empty, so every shown congestion item
        // is removed.
        if (isVicsVisible || isProbeVisible) {
            for (String name : sourceNames) {
                NTTrafficCongestionItem cacheItem = mCongestionHelper.getCacheData(name);
                if (cacheItem != null) {
                    mAddCongestionItemList.add(cacheItem);
                }
            }
        }

        // 削除と追加リストの正規化
        mRemoveCongestionItemList.removeAll(mAddCongestionItemList);
        mAddCongestionItemList.removeAll(mShowCongestionItemList);

        // 不要データ削除
        for (NTTrafficCongestionItem item : mRemoveCongestionItemList) {
            mCongestionLayer.removePrimarySource(item.getVicsCongestionSegmentGroup());
            mCongestionLayer.removeSecondarySource(item.getProbeCongestionSegmentGroup());
        }
        // データ追加
        for (NTTrafficCongestionItem item : mAddCongestionItemList) {
            // New items take the current clickable flag; items already shown are updated by
            // setTrafficCongestionClickable.
            item.setClickable(mCongestionClickable);
            mCongestionLayer.addPrimarySource(item.getVicsCongestionSegmentGroup());
            mCongestionLayer.addSecondarySource(item.getProbeCongestionSegmentGroup());
        }

        // 表示リストの更新
        mShowCongestionItemList.removeAll(mRemoveCongestionItemList);
        mShowCongestionItemList.addAll(mAddCongestionItemList);
    }

    /**
     * Uses the same diffing as updateTrafficCongestion, but a fine item is added only for a key
     * that also has a cached congestion item.
     */
    private synchronized void updateTrafficFine(final NTNvGLCamera glCamera, final List<String> sourceNames) {
        boolean isDrawing = mCondition.isVisible() && mCondition.isTrafficFineEnabled() && mCondition.isTrafficInfoValidZoom(
                glCamera.getTileZoomLevel());
        // 渋滞情報高密度はVICS渋滞情報の地点が要るのでここで同時に行う
        boolean isVicsVisible = isDrawing && mCondition.isTrafficCongestionVicsEnabled();

        // データの取得
        mFineHelper.update(mRequestId, sourceNames, isVicsVisible);

        // 削除と追加リストの準備
        mRemoveFineItemList.clear();
        mRemoveFineItemList.addAll(mShowFineItemList);
        mAddFineItemList.clear();
        // Fine lines depend on the VICS congestion flag as well as the fine flag, so turning VICS
        // off also removes every fine item.
        if (isVicsVisible) {
            for (String name : sourceNames) {
                if (mCongestionHelper.getCacheData(name) != null) {
                    NTTrafficFineItem cacheItem = mFineHelper.getCacheData(name);
                    if (cacheItem != null) {
                        mAddFineItemList.add(cacheItem);
                    }
                }
            }
        }

        // 削除と追加リストの正規化
        mRemoveFineItemList.removeAll(mAddFineItemList);
        mAddFineItemList.removeAll(mShowFineItemList);

        // 不要データ削除
        for (NTTrafficFineItem item : mRemoveFineItemList) {
            mFineLayer.removeSegmentMap(item.getVicsFineSegmentGroup());
        }
        // データ追加
        for (NTTrafficFineItem item : mAddFineItemList) {
            mFineLayer.addSegmentMap(item.getVicsFineSegmentGroup());
        }

        // 表示リストの更新
        mShowFineItemList.removeAll(mRemoveFineItemList);
        mShowFineItemList.addAll(mAddFineItemList);
    }

    /**
     * Works on the render thread pass: it clears and returns when stopped or zoomed out too far,
     * assigns a request id if none, rebuilds painters when needed, then updates the three kinds
     * for the truncated visible keys.
     */
    private void updateTrafficInfo(final GL11 gl, final RenderDataSource dataSource) {
        NvGLCamera renderer = dataSource.getRenderer();
        float tileZoomLevel = renderer.getTileZoomLevel();
        if (tileZoomLevel < SHOW_MIN_ZOOM_LEVEL || !mIsRunning) {
            clearShowItems();
            return;
        }
        // After a clearCache the id is unset, so a new nanoTime id marks every request from this
        // point.
        if (mRequestId == NO_REQUEST_ID) {
            mRequestId = System.nanoTime();
        }

        // 線と画像の更新
        DayNightMode dayNightMode = mPaletteHandler.getDayNightMode();
        FitMode lineMode = mCondition.getTrafficLineInfoMode();
        // Truncation means a zoom change from 12.2 to 12.9 keeps the same painters, while 12.9 to
        // 13.0 rebuilds them.
        int zoomLevel = (int) tileZoomLevel;
        if (zoomLevel != mLastZoomLevel || dayNightMode != mLastDayNightMode || //
                lineMode != mLastLineMode || mIsUpdateLine) {
            mCongestionPainterHolder.dispose(gl);
            mCongestionPainterHolder = mCongestionPainterCreator.createPainterHolder(zoomLevel, dayNightMode, lineMode);
            mCongestionLayer.setNormalMainPainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.ORDINARY, CongestionLevel.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.ORDINARY, CongestionLevel.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.ORDINARY, CongestionLevel.JAM));
            mCongestionLayer.setExpressMainPainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.EXPRESS, CongestionLevel.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.EXPRESS, CongestionLevel.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.EXPRESS, CongestionLevel.JAM));
            mCongestionLayer.setNormalEdgePainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadGrade.ORDINARY, CongestionLevel.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadGrade.ORDINARY, CongestionLevel.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadGrade.ORDINARY, CongestionLevel.JAM));
            mCongestionLayer.setExpressEdgePainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadGrade.EXPRESS, CongestionLevel.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadGrade.EXPRESS, CongestionLevel.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadGrade.EXPRESS, CongestionLevel.JAM));
            mCongestionLayer.setRoadTypes(mCongestionPainterHolder.getDetailRoadTypeList());
            mCongestionLayer.setScales(mCongestionPainterHolder.getOrdinaryOffset(), mCongestionPainterHolder.getOrdinaryVariation(),
                    mCongestionPainterHolder.getExpressOffset(), mCongestionPainterHolder.getExpressVariation());

            // The fine layer reuses the congestion holder's VICS FINE painters and the same
            // widths, so both are rebuilt together with the congestion painters.
            mFineLayer.setOrdinaryPainters(mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.ORDINARY, CongestionLevel.FINE));
            mFineLayer.setExpressPainters(mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadGrade.EXPRESS, CongestionLevel.FINE));
            mFineLayer.setEnabledDetailRoadTypes(mCongestionPainterHolder.getDetailRoadTypeList());
            mFineLayer.setWidths(mCongestionPainterHolder.getOrdinaryOffset(), mCongestionPainterHolder.getOrdinaryVariation(),
                    mCongestionPainterHolder.getExpressOffset(), mCongestionPainterHolder.getExpressVariation());

            mRegulationPainterHolder.dispose(gl);
            mRegulationPainterHolder = mRegulationPainterCreator.createPainterHolder(zoomLevel, dayNightMode, lineMode);
            mRegulationLayer.setOrdinaryPainters(mRegulationPainterHolder.getPainterList(RoadGrade.ORDINARY));
            mRegulationLayer.setExpressPainters(mRegulationPainterHolder.getPainterList(RoadGrade.EXPRESS));
            mRegulationLayer.setWidths(mRegulationPainterHolder.getOrdinaryOffset(), mRegulationPainterHolder.getOrdinaryVariation(),
                    mRegulationPainterHolder.getExpressOffset(), mRegulationPainterHolder.getExpressVariation());

            // Recorded only after a full rebuild, so the next pass compares against the values
            // these painters were built for.
            mIsUpdateLine = false;
            mLastZoomLevel = zoomLevel;
            mLastDayNightMode = dayNightMode;
            mLastLineMode = lineMode;
        }

        // リクエストするスケールを変換
        int requestScale = convertRequestScale(renderer.getMeshScale());
        List<String> keys = TileKeys.truncateKeys(dataSource.getSourceNames(), requestScale);

        // Congestion is updated before fine because updateTrafficFine only adds items whose key
        // has a congestion cache entry, and that cache has just been updated for this pass.
        updateTrafficCongestion(renderer, keys);
        updateTrafficFine(renderer, keys);
        updateTrafficRegulation(renderer, keys);
    }

    /**
     * Uses the same diffing as updateTrafficCongestion; labels go to the road surface text layer
     * and lines go to the regulation layer.
     */
    private synchronized void updateTrafficRegulation(final NTNvGLCamera glCamera, final List<String> sourceNames) {
        // The regulation visibility flag is part of isDrawing, so when it is off every regulation
        // item is removed rather than just hidden.
        boolean isDrawing = mCondition.isVisible() && mCondition.isTrafficRegulationVisible() && mCondition.isTrafficRegulationVicsEnabled()
                && mCondition.isTrafficInfoValidZoom(glCamera.getTileZoomLevel());

        // データの取得
        mRegulationHelper.update(mRequestId, mRequestDate, sourceNames, isDrawing);

        // 削除と追加リストの準備
        mRemoveRegulationItemList.clear();
        mRemoveRegulationItemList.addAll(mShowRegulationDataList);
        mAddRegulationItemList.clear();
        if (isDrawing) {
            for (String name : sourceNames) {
                NTTrafficRegulationItem cacheItem = mRegulationHelper.getCacheData(name);
                if (cacheItem != null) {
                    mAddRegulationItemList.add(cacheItem);
                }
            }
        }

        // 削除と追加リストの正規化
        mRemoveRegulationItemList.removeAll(mAddRegulationItemList);
        mAddRegulationItemList.removeAll(mShowRegulationDataList);

        // 不要データの削除
        for (NTTrafficRegulationItem item : mRemoveRegulationItemList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                mImageLabelLayer.removeLabel(label);
            }
            mRegulationLayer.removeSegmentMap(item.getRegulationItem());
        }
        // データ追加
        for (NTTrafficRegulationItem item : mAddRegulationItemList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                label.setActive(mRegulationClickable);
                // Only the road filter is checked here, because items are only added while
                // isDrawing, which already requires the visibility flag.
                label.setEnabled(isShowRoadType(label.getRegulationData().getRoadType()));
                mImageLabelLayer.addLabel(label);
            }
            mRegulationLayer.addSegmentMap(item.getRegulationItem());
        }

        // 表示リストの更新
        mShowRegulationDataList.removeAll(mRemoveRegulationItemList);
        mShowRegulationDataList.addAll(mAddRegulationItemList);
    }

    /**
     * Installs a null condition through setCondition and marks a full refresh.
     */
    public synchronized void clearCondition() {
        setCondition(null);
    }

    @Override
    public synchronized Map<RegulationType, Integer> getRegulationIconMap() {
        return mCondition.getTrafficRegulationIconMap();
    }

    public synchronized Date getResultDate() {
        return mResultDate;
    }

    /**
     * Must run before the first render pass or stop; later code uses these layers without null
     * checks.
     */
    @Override
    public void init() {
        mCongestionLayer = getGLLayerHelper().getCongestionLayer();
        mFineLayer = getGLLayerHelper().getRouteLayerD();
        mRegulationLayer = getGLLayerHelper().getRegulationLayer();
        mImageLabelLayer = getGLLayerHelper().getRoadSurfaceTextLayer();
        mPaletteHandler = mMapGLContext.getOverlayLayer();
    }

    public boolean isTrafficCongestionClickable() {
        return mCongestionClickable;
    }

    public boolean isTrafficRegulationClickable() {
        return mRegulationClickable;
    }

    @Override
    public void notifyHandlerEvent(HandlerEvent event, Intent data) {
        switch (event) {
            case PALETTE:
                // A palette change only invalidates; the new day-night mode is found in
                // updateTrafficInfo by comparing against mLastDayNightMode, which rebuilds the
                // painters.
                requestInvalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCongestionSegmentClick(CongestionSegment segment, NTGeoLocation location) {
        // The listener is read into a local once, so clearing the field between the null check and
        // the call cannot cause a NullPointerException.
        TrafficListener listener = mOnTrafficInfoClickListener;
        if (listener != null) {
            listener.onCongestion(segment.getData(), location);
        }
    }

    @Override
    public synchronized void onDestroy() {
        // 自動更新を停止する
        stopUpdate();
        // The timer is stopped first so a broadcast cannot refresh after the caches and shown
        // items are cleared; painters are then disposed with a null GL context.
        clearCache();
        mCongestionPainterHolder.dispose(null);
        mRegulationPainterHolder.dispose(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRegulationLabelClick(TrafficRegulationLabel clickedLabel) {
        TrafficListener listener = mOnTrafficInfoClickListener;
        if (listener != null) {
            listener.onRegulation(clickedLabel.getRegulationData());
        }
    }

    @Override
    public void onStop() {
        // Clears caches and shown items but leaves the broadcast receiver registered.
        clearCache();
        super.onStop();
    }

    @Override
    public void onUnload() {
        // Painter holders are unloaded but kept, so the next rebuild in updateTrafficInfo disposes
        // and replaces them.
        mCongestionPainterHolder.unload();
        mRegulationPainterHolder.unload();
        super.onUnload();
    }

    /**
     * Called from the broadcast receiver and from start and stop; it only clears, and the new
     * requests happen on the invalidated render pass.
     */
    public synchronized void refreshTrafficInfo() {
        clearCache();
        requestInvalidate();
    }

    @Override
    public void requestInvalidate() {
        invalidate();
    }

    @Override
    public void requestUpdateResultDate() {
        updateResultDate();
    }

    /**
     * Passing the current instance again does nothing. The old condition's listener is detached so
     * it can no longer mark this manager, and the state is set to REFRESH. The new condition's
     * listener marks REFRESH when a new request is needed, or at least UPDATE otherwise, and then
     * invalidates. Null is replaced by a null condition built from mMapGLContext.
     */
    public synchronized void setCondition(NTTrafficInfoCondition condition) {
        if (mCondition == condition) {
            return;
        }
        mCondition.setOnTrafficInfoStatusChangeListener(null);
        mConditionState = UpdateType.REFRESH;
        if (condition != null) {
            condition.setOnTrafficInfoStatusChangeListener(new NTTrafficInfoCondition.NTOnTrafficInfoStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean reRequest) {
                    // Locks on the manager because the listener may run on another thread while
                    // updateCamera reads mConditionState.
                    synchronized (NTTrafficInfoManager.this) {
                        if (reRequest) {
                            mConditionState = UpdateType.REFRESH;
                        } else if (mConditionState.value < UpdateType.UPDATE.value) {
                            mConditionState = UpdateType.UPDATE;
                        }
                    }
                    requestInvalidate();
                }
            });
        } else {
            // nullの場合は有効な値を持つ NullCondition を作成する.
            condition = NTTrafficInfoCondition.createNullCondition(mMapGLContext);
        }
        mCondition = condition;
        requestInvalidate();
    }

    /**
     * Enables clicking on both congestion and regulation items even when the listener passed is
     * null.
     */
    public synchronized void setOnTrafficInfoClickListener(TrafficListener listener) {
        setTrafficCongestionClickable(true);
        setTrafficRegulationClickable(true);
        mOnTrafficInfoClickListener = listener;
    }

    /**
     * Updates items already shown; items added later get the flag in updateTrafficCongestion.
     */
    public synchronized void setTrafficCongestionClickable(boolean clickable) {
        if (mCongestionClickable == clickable) {
            return;
        }
        mCongestionClickable = clickable;
        for (NTTrafficCongestionItem item : mShowCongestionItemList) {
            item.setClickable(mCongestionClickable);
        }
    }

    public synchronized void setTrafficInfoCallback(DateListener listener) {
        mTrafficInfoCallback = listener;
    }

    public synchronized void setTrafficRegulationClickable(boolean clickable) {
        if (mRegulationClickable == clickable) {
            return;
        }
        mRegulationClickable = clickable;
        for (NTTrafficRegulationItem item : mShowRegulationDataList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                label.setActive(mRegulationClickable);
            }
        }
    }

    /**
     * Live mode: both dates are cleared so updateResultDate reports the current minute again,
     * caches are cleared, and periodic refresh is registered if the condition is valid.
     */
    public synchronized void startTrafficInfo() {
        mIsRunning = true;
        mRequestDate = null;
        mResultDate = null;
        refreshTrafficInfo();
        startUpdate();
    }

    /**
     * Fixed-time mode: the date is copied and reported as the result date, caches are cleared, and
     * periodic refresh is stopped; updateResultDate() does nothing while mRequestDate is set.
     */
    public synchronized void startTrafficInfo(Date date) {
        mIsRunning = true;
        mRequestDate = new Date(date.getTime());
        updateResultDate(date.getTime());
        refreshTrafficInfo();
        stopUpdate();
    }

    /**
     * With mIsRunning false the next render pass detaches all items; refreshTrafficInfo also
     * clears them and the caches right away.
     */
    public synchronized void stopTrafficInfo() {
        mIsRunning = false;
        mRequestDate = null;
        mResultDate = null;
        refreshTrafficInfo();
        stopUpdate();
    }

    @Override
    public synchronized void updateCamera(final GL11 gl, final RenderDataSource dataSource) {
        checkConditionUpdate(gl, dataSource);
        if (!mCondition.isValidCondition()) {
            return;
        }
        updateTrafficInfo(gl, dataSource);
    }

}

/*
 * Shows map spot labels on the map spot layer and keeps them in step with the camera on each frame
 * update. updateCamera checks that the current condition is visible at the tile zoom level. It
 * then widens a copy of the camera to list extra mesh names, hands both name lists to the helper,
 * and calls updateLayer to diff the helper's cached labels and groups against those already on the
 * layer. The helper asks for grouping, animation, style and route settings through a listener that
 * reads whatever condition is current. init must run before updateCamera, a non-null setCondition
 * or getAroundMapSpot, because it supplies the layer and the route handler.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.content.Intent;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.handler.HandlerEvent;
import com.sysazo.components.map3.render.handler.LocationLayer;
import com.sysazo.components.map3.render.lettering.LetteringGroup;
import com.sysazo.components.map3.render.lettering.LetteringItem;
import com.sysazo.components.map3.render.lettering.MapSpotLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.helper.NTMapSpotLetteringHelper;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * マップスポットラベルを制御する管理クラス。
 */
public class NTMapSpotLetteringManager extends NTAbstractGLManager {

    /**
     * Sentinel for a request id not yet assigned; the first visible updateCamera replaces it with
     * System.nanoTime(), and the shown code never resets it.
     */
    private static final int NO_REQUEST_ID = -1;

    /**
     * No-op listener that stands in when no click listener is set, so the forwarding callbacks can
     * call mOnClickListener without a null check.
     */
    private static final MapControllerWrapper.MapSpotLetteringListener mNullOnClickListener
            = new MapControllerWrapper.MapSpotLetteringListener() {
        @Override
        public void onMapSpotLetteringClick(final NTMapSpotData mapSpotData) {

        }

        @Override
        public void onGroupedMapSpotLetteringClick(final List<NTMapSpotData> mapSpotList,
                                                   final CenterSizeRect bbox) {

        }
    };

    /**
     * Null until init fetches it from the GL layer helper.
     */
    private MapSpotLayer mMapSpotLetteringLayer;
    /**
     * Labels currently added to the layer; updateLayer adds and removes the same items here as on
     * the layer, so this list mirrors the layer.
     */
    private List<LetteringItem> mShowLabelList = new LinkedList<>();
    /**
     * Scratch list reused by updateLayer for labels to take off the layer; it is cleared at the
     * start of each pass.
     */
    private final List<LetteringItem> mRemoveLabelList = new LinkedList<>();
    /**
     * Scratch list reused by updateLayer for labels to put on the layer.
     */
    private final List<LetteringItem> mAddLabelList = new LinkedList<>();

    /**
     * Groups currently added to the layer, kept in step with it like mShowLabelList.
     */
    private List<LetteringGroup> mShowGroupingLabelList = new LinkedList<>();
    private final List<LetteringGroup> mRemoveGroupingLabelList = new LinkedList<>();
    private final List<LetteringGroup> mAddGroupingLabelList = new LinkedList<>();

    /**
     * Starts as the null-object condition so its getters can always be called; setCondition(null)
     * restores it.
     */
    private NTMapSpotLetteringCondition mCondition = NTMapSpotLetteringCondition.NULL_OBJECT_CONDITION;

    private NTMapSpotLetteringHelper mMapSpotLetteringHelper;

    /**
     * Id passed to the helper on every update; it stays fixed after its first assignment.
     */
    private long mRequestId;
    /**
     * Set in init and consulted only while along-route emphasis is enabled.
     */
    private LocationLayer mRouteHandler;

    /**
     * Reused working copy of the render camera, enlarged in updateCamera to list extra meshes.
     */
    private final NvGLCamera mUpperCamera = new NvGLCamera();
    /**
     * Never null: setOnClickListener substitutes the no-op listener for null.
     */
    private MapControllerWrapper.MapSpotLetteringListener mOnClickListener;

    /**
     * コンストラクタ。
     *
     * @param mapRenderManager Map render manager.
     * @param mapSpotLoader Map spot loader.
     */
    public NTMapSpotLetteringManager(final MapRenderManager mapRenderManager,
                                     final INTMapSpotLoader mapSpotLoader) {
        super(mapRenderManager);
        // The helper gets a listener whose getters read mCondition at call time, so a later
        // setCondition takes effect without rebuilding the helper.
        mMapSpotLetteringHelper = new NTMapSpotLetteringHelper(
                mapRenderManager, createMapSpotLetterirngManagerListener(), mapSpotLoader);
        mRequestId = NO_REQUEST_ID;
        mOnClickListener = mNullOnClickListener;
    }

    /**
     * Takes the shown groups off the layer and forgets them. It has no lock of its own; it is
     * called from synchronized methods.
     */
    private void clearShowGroupingItems() {
        if (!mShowGroupingLabelList.isEmpty()) {
            mMapSpotLetteringLayer.removeGroups(mShowGroupingLabelList);
            mShowGroupingLabelList.clear();
        }
    }

    /**
     * Removes every shown label and then every shown group, leaving the layer empty of this
     * manager's items.
     */
    private synchronized void clearShowItems() {
        if (!mShowLabelList.isEmpty()) {
            mMapSpotLetteringLayer.removeItems(mShowLabelList);
            mShowLabelList.clear();
        }
        clearShowGroupingItems();
    }

    /**
     * Builds the adapter the helper calls back into: click events go to the current click
     * listener, and setting queries go to the current condition.
     */
    private NTMapSpotLetteringManagerListener createMapSpotLetterirngManagerListener() {
        return new NTMapSpotLetteringManagerListener() {
            @Override
            public void onMapSpotLetteringClick(final NTMapSpotData mapSpotData) {
                mOnClickListener.onMapSpotLetteringClick(mapSpotData);
            }

            @Override
            public void onGroupedMapSpotLetteringClick(final List<NTMapSpotData> mapSpotList,
                                                       final CenterSizeRect bbox) {
                mOnClickListener.onGroupedMapSpotLetteringClick(mapSpotList, bbox);
            }

            @Override
            public boolean requestCheckAlongRoute(final NTGeoLocation geoLocation) {
                // Returns false before touching mRouteHandler when emphasis is off, so the route
                // check runs only when it matters.
                if (!mCondition.isAlongRouteEmphasisEnable()) {
                    return false;
                }
                return mRouteHandler.checkAlongRoute(geoLocation);
            }

            @Override
            public void requestInvalidate() {
                invalidate();
            }

            @Override
            public boolean isGroupingEnable() {
                return mCondition.isGroupingEnable();
            }

            @Override
            public int getGroupingDistanceDp() {
                return mCondition.getGroupingDistanceDp();
            }

            @Override
            public int getGroupingBorderCount() {
                return mCondition.getGroupingBorderCount();
            }

            @Override
            public boolean isAnimationEnable() {
                return mCondition.isAnimationEnable();
            }

            @Override
            public NTMapSpotKey getMapSpotKey() {
                return mCondition.getMapSpotKey();
            }

            @Override
            public boolean isAlongRouteEmphasisEnable() {
                return mCondition.isAlongRouteEmphasisEnable();
            }

            @Override
            public INTMapSpotLetteringStyleMapper getStyleMapper() { return mCondition.getStyleMapper(); }
        };
    }

    /**
     * Diffs the labels for the given mesh names against those shown and applies only the
     * difference. For example, with {A, B} shown and {B, C} wanted: remove starts as {A, B} and
     * loses B, leaving {A}; add starts as {B, C} and loses B, leaving {C}; shown becomes {B, C}.
     */
    private void updateLayer(final List<String> fileNameList) {
        mRemoveLabelList.clear();
        mRemoveLabelList.addAll(mShowLabelList);

        mAddLabelList.clear();

        for (String fileName : fileNameList) {
            // A mesh not yet in the helper's cache adds nothing, so any of its labels shown
            // earlier fall into the remove list.
            NTMapSpotLetteringItem letteringItem = mMapSpotLetteringHelper.getCacheData(fileName);
            if (letteringItem == null) {
                continue;
            }
            // Copied so that dropping grouped labels below leaves the cached list unchanged.
            List<LetteringItem> labelList = new ArrayList<>(letteringItem.getLabelList());

            // Labels that belong to a cached group are dropped here, so they appear on the layer
            // only through their group.
            if (mCondition.isGroupingEnable()) {
                Iterator<LetteringItem> it = labelList.iterator();
                while (it.hasNext()) {
                    LetteringItem label = it.next();
                    for (LetteringGroup group : mMapSpotLetteringHelper.getGroupingCacheData()) {
                        if (group != null && group.getItems().contains(label)) {
                            it.remove();
                            break;
                        }
                    }
                }
            }

            // The modifier is set or cleared for every wanted label on each pass, including labels
            // already shown, so modifier changes in the condition apply without re-adding the
            // item.
            for (LetteringItem item : labelList) {
                if (mCondition.getStyleInfoModifier(item.getMapSpot()) != null) {
                    item.setModifier(mCondition.getStyleInfoModifier(item.getMapSpot()));
                } else {
                    item.clearModifier();
                }
            }
            mAddLabelList.addAll(labelList);
        }

        // Keep in the remove list only what is shown and no longer wanted, and in the add list
        // only what is wanted and not yet shown.
        mRemoveLabelList.removeAll(mAddLabelList);
        mAddLabelList.removeAll(mShowLabelList);

        // Group lists are diffed only while grouping is enabled, using the same remove-then-add
        // scheme as the labels with the helper's grouping cache as the wanted set.
        if (mCondition.isGroupingEnable()) {
            mRemoveGroupingLabelList.clear();
            mRemoveGroupingLabelList.addAll(mShowGroupingLabelList);

            mAddGroupingLabelList.clear();
            mAddGroupingLabelList.addAll(mMapSpotLetteringHelper.getGroupingCacheData());

            mRemoveGroupingLabelList.removeAll(mAddGroupingLabelList);
            mAddGroupingLabelList.removeAll(mShowGroupingLabelList);

            mMapSpotLetteringLayer.removeGroups(mRemoveGroupingLabelList);
            mMapSpotLetteringLayer.addGroups(mAddGroupingLabelList);

            mShowGroupingLabelList.removeAll(mRemoveGroupingLabelList);
            mShowGroupingLabelList.addAll(mAddGroupingLabelList);
        }

        // The layer is updated first, and the shown list is then updated with the same two lists
        // so the two stay equal.
        mMapSpotLetteringLayer.removeItems(mRemoveLabelList);
        mMapSpotLetteringLayer.addItems(mAddLabelList);

        mShowLabelList.removeAll(mRemoveLabelList);
        mShowLabelList.addAll(mAddLabelList);
    }

    /**
     * 条件を削除する。
     */
    public synchronized void clearCondition() {
        setCondition(null);
    }

    /**
     * 指定した座標周辺のマップスポットを取得する。
     *
     * @param lon              Longitude(WGS84).
     * @param lat              Latitude(WGS84).
     * @param thresholdMeter 閾値(m)
     * @return 座標周辺のマップスポットリスト。
     */
    public List<NTMapSpotData> getAroundMapSpot(final float lon, final float lat, final float thresholdMeter) {
        // Answered by the layer from what it currently holds, so it needs init to have run.
        return mMapSpotLetteringLayer.findSpotsNear(lon, lat, thresholdMeter);
    }

    @Override
    public void init() {
        // Takes the layer and location layer from the GL context; everything that draws depends on
        // these being set first.
        mMapSpotLetteringLayer = getGLLayerHelper().getMapSpotLayer();
        mRouteHandler = mMapGLContext.getLocationLayer();
    }

    @Override
    public synchronized void notifyHandlerEvent(final HandlerEvent event, final Intent intent) {
        switch (event) {
            case ROUTE:
                // Only the update-route action makes the helper recompute; any other route action
                // and all other events are ignored.
                if ("com.sysazo.components.map3.render.handler.ACTION_UPDATE_ROUTE".equals(intent.getAction())) {
                    mMapSpotLetteringHelper.onUpdateRoute();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the working camera along with the cached map spot data.
        mUpperCamera.destroy();
        mMapSpotLetteringHelper.clearCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapSpotLetteringHelper.clearCache();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapSpotLetteringHelper.clearCache();
    }

    @Override
    public void onUnload() {
        super.onUnload();
        mMapSpotLetteringHelper.onUnload();
    }

    /**
     * 再描画する。
     */
    public synchronized void refresh() {
        // Emptying the cache makes the next updateCamera rebuild the labels from freshly loaded
        // data.
        mMapSpotLetteringHelper.clearCache();
        invalidate();
    }

    /**
     * クリック可能か否か。
     *
     * @param hasListener {@code true}ならクリック可能
     */
    public synchronized void setClickable(boolean hasListener) {
        mMapSpotLetteringHelper.setClickable(hasListener);
    }

    /**
     * 条件を設定する。
     * {@code null}を設定した場合、設定は破棄される。
     *
     * @param condition 条件
     */
    public synchronized void setCondition(final NTMapSpotLetteringCondition condition) {
        // Setting the same instance again does nothing, so it does not clear the cache or
        // re-register the listener.
        if (mCondition == condition) {
            return;
        }

        // 状態変更値コンポーネント解除
        mCondition.setMapSpotLetteringStatusChangeListener(null);

        if (condition == null) {
            mCondition = NTMapSpotLetteringCondition.NULL_OBJECT_CONDITION;
            invalidate();
        } else {
            // 状態変更時のコンポーネント付与
            condition.setMapSpotLetteringStatusChangeListener(new NTMapSpotLetteringCondition.NTOnMapSpotLetteringStatusChangeListener() {
                @Override
                public void onChangeStatus(final NTMapSpotLetteringCondition condition, final boolean isVisible) {
                    if (isVisible) {
                        mMapSpotLetteringHelper.clearCache();
                        clearShowItems();
                    }
                    mMapSpotLetteringHelper.onUpdateRoute();
                    mMapSpotLetteringLayer.setOverlapMode(condition.getCullingType());
                    invalidate();
                }
            });

            // 当管理に設定
            mCondition = condition;
            // The new condition's culling mode applies at once, and the cache is cleared so labels
            // are rebuilt under its settings.
            mMapSpotLetteringLayer.setOverlapMode(mCondition.getCullingType());
            mMapSpotLetteringHelper.clearCache();
            invalidate();
        }
    }

    /**
     * マップスポットレタリングコールバックを設定する。
     *
     * @param listener マップスポットレタリングクリックコールバック。
     */
    public synchronized void setOnClickListener(MapControllerWrapper.MapSpotLetteringListener listener) {
        // A null listener turns clicking off and is replaced by the no-op listener, keeping
        // mOnClickListener non-null.
        if (listener != null) {
            setClickable(true);
        } else {
            setClickable(false);
            listener = mNullOnClickListener;
        }
        mOnClickListener = listener;
    }

    @Override
    public synchronized void updateCamera(GL11 gl, final RenderDataSource data) {
        // When the condition is hidden or the tile zoom is outside its range, everything is
        // removed and nothing is loaded.
        if (!mCondition.isVisible() || !mCondition.isValidZoom(data.getRenderer().getTileZoomLevel())) {
            clearShowItems();
            return;
        }

        if (mRequestId == NO_REQUEST_ID) {
            mRequestId = System.nanoTime();
        }

        final NvGLCamera camera = data.getRenderer();
        // The copied camera gets a client area 1.5 times as wide and 1.5 times as high (1080x1920
        // becomes 1620x2880) and a mesh scale one lower at the same zoom. Its mesh names form the
        // download list.
        mUpperCamera.set(camera);
        mUpperCamera.setClientSize(mUpperCamera.getClientWidth() * 1.5f, mUpperCamera.getClientHeight() * 1.5f);
        mUpperCamera.setScaleZoom(mUpperCamera.getMeshScale() - 1, mUpperCamera.getMeshZoom());
        final List<String> displaySourceNameList = Arrays.asList(data.getSourceNames());
        final List<String> downloadSourceNameList = Arrays.asList(mUpperCamera.calcMeshArray());

        // Display and download names are joined without removing duplicates.
        List<String> allList = new ArrayList<>(displaySourceNameList);
        if (!downloadSourceNameList.isEmpty()) {
            allList.addAll(downloadSourceNameList);
        }

        // When the helper reports that the truncated tile zoom level changed, cached and shown
        // groups are discarded, since they were formed at the old zoom.
        if (mMapSpotLetteringHelper.updateZoomLevel((int) camera.getTileZoomLevel())) {
            mMapSpotLetteringHelper.clearGroupingCache();
            clearShowGroupingItems();
        }

        // The helper loads data for allList, but only the display names reach updateLayer, so the
        // extra meshes are loaded without being shown.
        mMapSpotLetteringHelper.update(gl, data.getMarkerProvider(), mRequestId, displaySourceNameList, allList);
        updateLayer(displaySourceNameList);
    }
}

/*
 * Draws defined-regulation lines and labels on the map once per camera update, keeping the shown
 * items in step with the helper's cached tiles. A condition feeds it settings and sets
 * mConditionState through a listener. Each frame, updateCamera applies any pending refresh,
 * resolves the request date into a detail date through the calendar handler, and diffs the cached
 * items against the shown set. That diff decides which segments and labels to add to or remove
 * from the layers. Shared state is guarded by the manager's monitor. init must run before any
 * update because it obtains the layers. Between onStart and onStop, an hourly broadcast refreshes
 * the date in real-time mode.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysazo.components.map3.MapControllerWrapper.DefinedRegulationListener;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.common.MapUpdate;
import com.sysazo.components.map3.location.stroke.SolidStroke;
import com.sysazo.components.map3.location.stroke.StrokePainter;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.handler.CalendarHandler;
import com.sysazo.components.map3.render.util.TileKeys;
import com.sysazo.components.map3.render.e.stroke.StrokeLayer;
import com.sysazo.components.map3.render.icon.LabelLayer;
import com.sysazo.components.map3.render.icon.RegulationLabel;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.definedregulation.helper.NTDefinedRegulationHelper;
import com.sysazo.components.map3.render.manager.definedregulation.type.NTDefinedRegulationItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * 定制規制を管理する。
 */
public class NTDefinedRegulationManager extends NTAbstractGLManager {

    /**
     * 定制規制ラインの枠線の色。
     */
    private static final int OUTLINE_COLOR = 0xFFFFFF;

    /**
     * 定制規制ラインの枠線の幅（dp）。
     */
    private static final float OUTLINE_WIDTH = 5.3f;

    /**
     * 定制規制ラインの表示色。
     */
    private static final int INLINE_COLOR = 0x282828;

    /**
     * 定制規制ラインの表示幅（dp）。
     */
    private static final float INLINE_WIDTH = 3.5f;

    /**
     * リクエストIDの未取得状態を表す定数。
     */
    private static final int NO_REQUEST_ID = -1;

    /**
     * この定制規制が最小表示となるズームレベル。
     */
    private static final float SHOW_MIN_ZOOM_LEVEL = 8.0f;


    private final NTDefinedRegulationHelper mHelper;
    /**
     * Identifies the current cache generation for helper requests. It is reset to NO_REQUEST_ID
     * whenever the cache is cleared.
     */
    private long mRequestId;
    /**
     * True while the request date follows the clock because the condition gives no fixed date.
     */
    private boolean mIsRealTime;

    private CalendarHandler mCalenderHandler;

    /**
     * Resolved lazily from mRequestDate. While it is null, no data is requested.
     */
    private NTMapDetailDate mDetailDate;
    private Date mRequestDate;

    private NTDefinedRegulationCondition mCondition;

    private boolean mIsEnabled;
    private boolean mClickable;

    /**
     * Items currently placed on the layers. The add and remove sets are per-frame scratch sets
     * used for the diff.
     */
    private Set<NTDefinedRegulationItem> mShowItemList;
    private Set<NTDefinedRegulationItem> mAddItemList;
    private Set<NTDefinedRegulationItem> mRemoveItemList;

    private StrokeLayer mDefinedRegulationLayer;
    private LabelLayer mImageLabelLayer;

    private List<StrokePainter> mStrokeStyleList;

    private DefinedRegulationListener mOnClickListener;

    /**
     * Defers a cache clear to the next render pass instead of clearing immediately.
     */
    private boolean mIsRequireClearCache;

    /**
     * Only acts in real-time mode. A fixed request date is left untouched by the hourly tick.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mIsRealTime) {
                requestDateUpdate();
            }
        }
    };
    /**
     * Pending condition change: NONE, UPDATE, or REFRESH, which forces a data reload.
     */
    private MapUpdate.UpdateType mConditionState;

    /**
     * コンストラクタ
     *
     * @param manager 描画処理を管理するマネージャークラス
     * @param loader  定制規制ローダー
     */
    public NTDefinedRegulationManager(MapRenderManager manager, INTDefinedRegulationLoader loader) {
        super(manager);
        mHelper = new NTDefinedRegulationHelper(manager, createDefinedRegulationManagerListener(), loader);
        mConditionState = MapUpdate.UpdateType.NONE;
        // Starting with the null condition keeps mCondition non-null, and isValidCondition fails
        // until a real condition is set.
        mCondition = NTDefinedRegulationCondition.createNullCondition(manager);
        mIsEnabled = false;
        mClickable = false;
        mRequestId = NO_REQUEST_ID;
        mShowItemList = new HashSet<>();
        mAddItemList = new HashSet<>();
        mRemoveItemList = new HashSet<>();
        mRequestDate = null;
        mDetailDate = null;
        mStrokeStyleList = new ArrayList<>();
        mIsRequireClearCache = false;
        mIsRealTime = false;
        mOnClickListener = null;
    }

    /**
     * 前フレームでコンディションの変更があったかを確認し、必要に応じたキャッシュの変更操作を行う。
     */
    private void checkConditionUpdate() {
        // UPDATE needs no cache work because invalidate has already scheduled a redraw, so only
        // the state is reset.
        if (mConditionState == MapUpdate.UpdateType.NONE) {
            return;
        }
        if (mConditionState == MapUpdate.UpdateType.REFRESH) {
            // A fixed date switches off real-time mode, and the detail date is reset only when the
            // date differs. Without a date, the manager enters real-time mode with the current
            // time, unless it is already in that mode.
            if (mCondition.getRequestDate() != null) {
                if (mIsRealTime) {
                    mIsRealTime = false;
                }
                if (mRequestDate == null || !mCondition.getRequestDate().equals(mRequestDate)) {
                    mRequestDate = mCondition.getRequestDate();
                    mDetailDate = null;
                }
            } else {
                if (!mIsRealTime) {
                    mIsRealTime = true;
                    mDetailDate = null;
                    mRequestDate = new Date();
                }
            }
            // Every REFRESH drops the cache and shown items, so the next frame starts a new
            // request.
            clearCache();
        }
        mConditionState = MapUpdate.UpdateType.NONE;
    }

    /**
     * キャッシュと表示中の情報を破棄する。
     */
    private synchronized void clearCache() {
        // Resetting the id makes the next updateDefinedRegulation take a new one, separating old
        // and new requests.
        mRequestId = NO_REQUEST_ID;
        clearShowItems();
        mHelper.clearCache();
    }

    /**
     * 表示アイテムを全て削除する。
     */
    private synchronized void clearShowItems() {
        // Uses the layers obtained in init.
        if (!mShowItemList.isEmpty()) {
            for (NTDefinedRegulationItem item : mShowItemList) {
                for (RegulationLabel label : item.getLabelList()) {
                    mImageLabelLayer.removeLabel(label);
                }
                mDefinedRegulationLayer.removeSegment(item.getMultiSegment());
            }
            mShowItemList.clear();
        }
    }

    /**
     * 指定されたスケールを、リクエストする際のスケールに丸めて返す。
     *
     * @param srcScale 元のスケール
     * @return リクエストに使うスケール
     */
    private int convertRequestScale(int srcScale) {
        // 高スケールは上限2制限
        if (srcScale >= 2) {
            // For example, 5 becomes 2 and 1 becomes 0, while a negative value such as -1 passes
            // through unchanged.
            srcScale = 2;
        } else {
            // 0以上2未満は0に丸める
            if (srcScale >= 0) {
                srcScale = 0;
            }
        }
        return srcScale;
    }

    /**
     * 定制規制のコールバック用リスナーを生成する。
     *
     * @return リスナー
     */
    private NTDefinedRegulationManagerListener createDefinedRegulationManagerListener() {
        return new NTDefinedRegulationManagerListener() {
            @Override
            public synchronized NTMapDetailDate getDetailDate() {
                return mDetailDate;
            }

            @Override
            public synchronized Set<MapScaleUtils.WinterRestriction> getRegulationCategoryList() {
                return mCondition.getRequestRegulationCategoryList();
            }

            @Override
            public synchronized Map<MapScaleUtils.RoadClosure, Integer> getRegulationIconMap() {
                return mCondition.getDefinedRegulationIconMap();
            }

            @Override
            public synchronized boolean isDefinedRegulationClickable() {
                return mClickable;
            }

            @Override
            public synchronized void notifyStatusUpdate() {
                invalidate();
            }

            @Override
            public synchronized void notifyUpdateMetadata() {
                // The helper calls this when metadata changes, so cached items and shown items are
                // dropped together.
                clearCache();
            }

            @Override
            public synchronized void onDefinedRegulationLabelClick(RegulationLabel label) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDefinedRegulation(label.getRegulationLocation(), label.getRegulationData());
                }
            }
        };
    }

    /**
     * 定制規制の表示条件が足りているかを判定する
     *
     * @return 表示条件が一つでも足りていない場合false
     */
    private boolean isValidCondition() {
        // The null condition fails at isValid. A real condition fails here when it is hidden or
        // has no categories or no icons.
        return mCondition.isValid() && mCondition.isVisible()
                && !mCondition.getRequestRegulationCategoryList().isEmpty()
                && !mCondition.getDefinedRegulationIconMap().isEmpty();
    }

    /**
     * 　定制規制の表示時間を更新する
     */
    private void requestDateUpdate() {
        // Runs on the receiver's thread. It sets a flag instead of clearing directly, so the clear
        // happens inside the next camera update.
        mRequestDate = new Date();
        mDetailDate = null;
        mIsRequireClearCache = true;
        invalidate();
    }

    /**
     * 定制規制の表示を更新する。
     *
     * @param gl  {@link javax.microedition.khronos.opengles.GL11}
     * @param src {@link RenderDataSource}
     */
    private void updateDefinedRegulation(GL11 gl, RenderDataSource src) {
        // The fixed minimum of 8 applies even if the condition's range allows lower levels.
        NvGLCamera camera = src.getRenderer();

        // カメラのズームレベルを取得する。
        float cameraZoom = camera.getTileZoomLevel();

        // 現在のズームレベルが表示範囲内か判定する。
        if (cameraZoom < SHOW_MIN_ZOOM_LEVEL || !mCondition.isValidZoom(cameraZoom)) {
            // 非表示条件を満たしているので表示データを削除して終了する。
            clearShowItems();
            return;
        }

        // Runs after the zoom check, so a pending clear waits until the zoom is back in range.
        if (mIsRequireClearCache) {
            clearCache();
            mIsRequireClearCache = false;
        }
        // Without a resolved detail date, nothing is requested. The lookup in updateCamera is
        // retried on later frames.
        if (mDetailDate == null) {
            return;
        }

        if (mRequestId == NO_REQUEST_ID) {
            mRequestId = System.nanoTime();
        }

        // The mesh scale is rounded to the request scale before the source keys are truncated to
        // that level.
        int meshLevel = convertRequestScale(camera.getMeshScale());
        // リクエストタスクのためのソースセットを抽出する。
        final String[] sourceNames = src.getSourceNames();
        List<String> definedRegulationSourceNames = TileKeys.truncateKeys(sourceNames, meshLevel);

        // バッファクエリを実行して要求する。
        mHelper.update(mRequestId, definedRegulationSourceNames);

        // 表示状態を更新する。
        mRemoveItemList.clear();
        // 表示を削除する対象を設定する。
        mRemoveItemList.addAll(mShowItemList);

        // Example: shown {A,B} and cached for current sources {B,C} give remove {A} and add {C},
        // so shown becomes {B,C}. Sources whose data is not cached yet add nothing this frame.
        mAddItemList.clear();
        for (String sourceName : definedRegulationSourceNames) {
            NTDefinedRegulationItem item = mHelper.getCacheData(sourceName);
            if (item != null) {
                mAddItemList.add(item);
            }
        }
        // マップ上から表示を削除する対象を抽出する。
        mRemoveItemList.removeAll(mAddItemList);
        // マップ上に表示を追加する対象を抽出する。
        mAddItemList.removeAll(mShowItemList);

        // マップ上から表示をを削除する。
        for (NTDefinedRegulationItem item : mRemoveItemList) {
            for (RegulationLabel label : item.getLabelList()) {
                mImageLabelLayer.removeLabel(label);
            }
            mDefinedRegulationLayer.removeSegment(item.getMultiSegment());
        }
        // マップ上に表示を追加する。
        for (NTDefinedRegulationItem item : mAddItemList) {
            for (RegulationLabel label : item.getLabelList()) {
                // The clickable state is applied only when a label is added, which is why
                // setClickable forces a cache clear.
                label.setActive(mClickable);
                mImageLabelLayer.addLabel(label);
            }
            mDefinedRegulationLayer.addSegment(item.getMultiSegment());
        }

        // 表示中アイテムを更新する。
        mShowItemList.removeAll(mRemoveItemList);
        mShowItemList.addAll(mAddItemList);
    }

    @Override
    public void init() {
        // Must run before any update or clear, since those use these layers.
        mDefinedRegulationLayer = getGLLayerHelper().getDefinedRegulationLayer();
        mImageLabelLayer = getGLLayerHelper().getRoadSurfaceTextLayer();
        mCalenderHandler = mMapGLContext.getMarkerLayer();

        // Widths are in dp, scaled to pixels. For example, density 2.0 gives an outline of 10.6
        // and a line of 7.0. The outline style is listed first, the inner line second.
        float scale = mMapGLContext.getResources().getDisplayMetrics().density;
        // 枠線の描画スタイルを作成
        mStrokeStyleList.add(new SolidStroke(OUTLINE_WIDTH * scale, OUTLINE_COLOR));
        // 内側の描画スタイルを作成
        mStrokeStyleList.add(new SolidStroke(INLINE_WIDTH * scale, INLINE_COLOR));

        mDefinedRegulationLayer.setStrokeInfos(mStrokeStyleList);
    }

    /**
     * 定制規制が有効かを取得する。
     *
     * @return 定制規制が有効な場合true
     */
    public synchronized boolean isEnable() {
        return mIsEnabled;
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        // Registers for the hourly action. onStop unregisters it, so the two must stay paired.
        IntentFilter filter = new IntentFilter(MapScaleUtils.TimerIntervalAction.INTERVAL_HOUR.action);
        mMapGLContext.registerReceiver(mBroadcastReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clears the cache before unregistering, so no stale items remain when the manager
        // restarts.
        clearCache();
        mMapGLContext.unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }

    @Override
    public void onUnload() {
        super.onUnload();
    }

    public synchronized void setClickable(boolean clickable) {
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        // Forces the cache and shown items to be rebuilt, so re-added labels get the new active
        // state.
        mIsRequireClearCache = true;
        invalidate();
    }

    public synchronized void setCondition(NTDefinedRegulationCondition condition) {
        if (mCondition == condition) {
            return;
        }
        // Detaches from the old condition so it stops writing mConditionState. The null condition
        // ignores this call.
        mCondition.setOnStatusChangeListener(null);

        // リクエストの再発行を行う。
        mConditionState = MapUpdate.UpdateType.REFRESH;

        if (condition != null) {
            condition.setOnStatusChangeListener(new NTDefinedRegulationCondition.NTOnDefinedRegulationStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean isUpdateMeta) {
                    // Runs on whichever thread changed the condition. It takes the manager's
                    // monitor to update the state, and invalidate runs outside that block.
                    synchronized (NTDefinedRegulationManager.this) {
                        if (isUpdateMeta) {
                            mConditionState = MapUpdate.UpdateType.REFRESH;
                        } else {
                            // Only raises the state, so a pending REFRESH is never downgraded to
                            // UPDATE.
                            if (mConditionState.value < MapUpdate.UpdateType.UPDATE.value) {
                                mConditionState = MapUpdate.UpdateType.UPDATE;
                            }
                        }
                    }
                    invalidate();
                }
            });
        } else {
            // 設定条件がnullの場合、nullの状態を設定する。
            condition = NTDefinedRegulationCondition.createNullCondition(mMapGLContext);
        }

        mCondition = condition;
        invalidate();
    }

    /**
     * 定制規制の表示、非表示を設定する。
     *
     * @param visible 表示値
     */
    public synchronized void setEnabled(boolean visible) {
        if (mIsEnabled == visible) {
            return;
        }
        mIsEnabled = visible;
        invalidate();
    }

    public synchronized void setOnClickListener(DefinedRegulationListener onClickListener) {
        mOnClickListener = onClickListener;
        // Setting a listener also makes labels clickable, even when the listener is null.
        setClickable(true);
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource src) {
        // Pending condition changes are applied first, so the date and real-time mode are current
        // before the validity check.
        checkConditionUpdate();
        if (mIsEnabled && isValidCondition()) {
            if (mDetailDate == null && mRequestDate != null) {
                // Resolved once per request date. It is reset to null whenever the date changes.
                mDetailDate = mCalenderHandler.getDetailDate(mRequestDate);
            }
            // 定制規制の表示を更新する。
            updateDefinedRegulation(gl, src);
        } else {
            // 定制規制の表示を終了する。
            clearCache();
        }
    }
}

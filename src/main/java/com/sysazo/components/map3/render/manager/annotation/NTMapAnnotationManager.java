/*
 * Keeps map annotations (notes, one-way sprites and marks) in step with the camera, one mesh at a
 * time. On each camera update, updateAnnotation turns the visible mesh names and the palette layer
 * into mesh keys. It checks the meta info and queues render tasks for meshes with no usable cache.
 * A single background thread runs one task at a time to lay out the objects, and the GL thread
 * then turns each result into textures and an item group within a time budget and caches it in an
 * LRU map. Cached groups are diffed against the shown meshes to add or remove items in the three
 * layers. The request id, reset by clearCache and refreshCache, makes results built for an older
 * generation get dropped, and groups removed or evicted from the cache wait in a list until a GL
 * pass disposes them.
 */
package com.sysazo.components.map3.render.manager.annotation;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.MeshKey;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;
import com.sysazo.components.map3.render.annotation.collision.AnnotationItem;
import com.sysazo.components.map3.render.annotation.collision.AnnotationLayer;
import com.sysazo.components.map3.render.annotation.marker.ClickableAnnotation;
import com.sysazo.components.map3.render.annotation.marker.IconAnnotation;
import com.sysazo.components.map3.render.annotation.marker.MapAnnotation;
import com.sysazo.components.map3.render.annotation.marker.NoteAnnotationLayer;
import com.sysazo.components.map3.render.annotation.marker.TextAnnotation;
import com.sysazo.components.map3.render.handler.HandlerEvent;
import com.sysazo.components.map3.render.accessor.ProjectionDelegate;
import com.sysazo.components.map3.render.overlay.marker.AnchoredPointMarker;
import com.sysazo.components.map3.render.overlay.marker.BitmapMarker;
import com.sysazo.components.map3.render.overlay.marker.IconMarker;
import com.sysazo.components.map3.render.overlay.marker.MarkerSet;
import com.sysazo.components.map3.render.overlay.marker.ShiftedPointMarker;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationItemGroup;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationRenderer;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationRendererTask;
import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjectsData;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;
import com.sysazo.components.map3.render.sprite.SpriteItem;
import com.sysazo.components.map3.render.sprite.SpriteLayer;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class NTMapAnnotationManager extends NTAbstractGLManager implements MapAnnotation.AnnotationListener, ClickableAnnotation.ClickListener {

    /**
     * Time budget in nanoseconds, compared with differences of System.nanoTime(), so 5e6 is 5 ms
     * of texture creation per call.
     */
    private static final float TEXTURE_CREATE_TIME = 5e6f;

    /**
     * Starting LRU capacity; updateAnnotation raises it to twice the visible mesh count, e.g. 18
     * for 9 meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /**
     * Sentinel for "no generation"; clearCache and refreshCache set it and updateAnnotation
     * replaces it with System.nanoTime(), so tasks and data tagged with the old id fail the
     * equality checks and are discarded.
     */
    private static final int NO_REQUEST_ID = -1;

    /**
     * Cannot equal a real tile zoom level, so assigning it forces updateAnnotation to reconfigure
     * mUpdateLayerCamera on the next pass.
     */
    private static final int UNKNOWN_ZOOM_LEVEL = Integer.MIN_VALUE;

    /**
     * Upper bound of the max-scale clamp in setMaxScale; the lower bound is -3.
     */
    private static final int DEFAULT_MAX_SCALE = 4;

    /**
     * Tile zoom level that mUpdateLayerCamera was last configured for.
     */
    private int mLatestZoomLevel;

    /**
     * Items of each shown mesh as added to their layer, kept so the same lists can be removed by
     * mesh key.
     */
    private final Map<MeshKey, LinkedList<ClickableAnnotation>> mShowNoteAnnotationMap;

    private final Map<MeshKey, LinkedList<SpriteItem>> mShowOneWayAnnotationMap;

    private final Map<MeshKey, LinkedList<AnnotationItem>> mShowMarkAnnotationMap;

    /**
     * Built item groups by mesh key; its eviction listener hands dropped groups to
     * mRemoveCacheItemList for GL disposal.
     */
    private LruMap<MeshKey, NTMapAnnotationItemGroup> mAnnotationCache;

    /**
     * Groups waiting for dispose(gl), which only updateAnnotation calls because it has the GL
     * handle.
     */
    private List<NTMapAnnotationItemGroup> mRemoveCacheItemList = new LinkedList<>();

    /**
     * Scratch lists reused by updateLayer to hold the meshes to add and to remove on each pass.
     */
    private List<MeshKey> mAddMeshList = new LinkedList<>();

    private List<MeshKey> mRemoveMeshList = new LinkedList<>();

    private INTMapAnnotationLoader mAnnotationLoader;

    private NTMapAnnotationRenderer mAnnotationRenderer;

    /**
     * Render tasks waiting for the background thread, taken from the head in insertion order.
     */
    private LinkedHashSet<NTMapAnnotationRendererTask> mRendererTaskSet = new LinkedHashSet<>();

    private AnnotationLayer mMarkAnnotationLayer;

    private NoteAnnotationLayer mNoteAnnotationLayer;

    private SpriteLayer mOneWayAnnotationLayer;

    /**
     * One worker thread, so with mIsBusy at most one layout task runs at a time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private final ProjectionDelegate mMapStatusHelper;

    private NTMapAnnotationKey mAnnotationKey;

    /**
     * Layout results from the worker, consumed from the head by createItem on the GL thread.
     */
    private List<NTMapAnnotationObjectsData> mCreateObjectsDataList = new LinkedList<>();

    private MapScaleUtils.MapTheme mDrawPriority;

    private NTMapAnnotationObjectsData mCreateObjectsData;

    private MapControllerWrapper.AnnotationListener mAnnotationClickListener;

    /**
     * Meta info; null until first loaded and again after a language change, and its serial is
     * checked against the loader each update.
     */
    private NTMapAnnotationMetaRequestResult mMetaResult;

    /**
     * True from submission of a background task until its runnable finishes.
     */
    private boolean mIsBusy;

    private boolean mClickable;

    /**
     * Current generation id; written through the synchronized setRequestId.
     */
    private long mRequestId;

    /**
     * Meshes whose items are in the layers right now.
     */
    private List<MeshKey> mShowMeshList = new LinkedList<>();

    private boolean mIsDestroy = false;

    private boolean mIsLocalMode;

    private boolean mAnimationEnabled = false;

    private NTNvPalette mCurrentPalette = null;

    /**
     * Copy of the render camera, clamped to mMaxScale when needed, used for the mesh array and for
     * the scale and zoom given to render tasks.
     */
    private final NvGLCamera mUpdateLayerCamera;

    /**
     * Maximum mesh scale for annotations, kept within -3..4.
     */
    private int mMaxScale;

    public NTMapAnnotationManager(MapRenderManager renderManager, INTMapAnnotationLoader annotationLoader) {
        super(renderManager);
        mAnnotationLoader = annotationLoader;
        mAnnotationRenderer = new NTMapAnnotationRenderer();
        mMapStatusHelper = renderManager.getCamera().getCameraProvider();
        mAnnotationCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        // When the LRU map drops its eldest entry, the group is queued under the manager lock,
        // since the worker and GL thread share that list. invalidate then asks for another frame
        // so the group gets disposed.
        mAnnotationCache.setListener(new LruMap.EvictionListener<MeshKey, NTMapAnnotationItemGroup>() {
            @Override
            public void onLeavedEntry(Map.Entry<MeshKey, NTMapAnnotationItemGroup> eldest) {
                synchronized (NTMapAnnotationManager.this) {
                    mRemoveCacheItemList.add(eldest.getValue());
                }
                invalidate();
            }
        });
        // Starts without a generation; the first updateAnnotation assigns one.
        setRequestId(NO_REQUEST_ID);
        setClickable(false);
        mShowMarkAnnotationMap = Collections.synchronizedMap(new HashMap<MeshKey, LinkedList<AnnotationItem>>());
        mShowOneWayAnnotationMap = Collections.synchronizedMap(new HashMap<MeshKey, LinkedList<SpriteItem>>());
        mShowNoteAnnotationMap = Collections.synchronizedMap(new HashMap<MeshKey, LinkedList<ClickableAnnotation>>());
        mUpdateLayerCamera = new NvGLCamera();
        mAnnotationKey = NTMapAnnotationKey.createDefaultKey();
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;
        mIsBusy = false;
        mIsLocalMode = false;
        mMaxScale = DEFAULT_MAX_SCALE;
    }

    /**
     * Drops layout results whose mesh key is no longer visible, so createItem does not build
     * groups for meshes that left the view.
     */
    private void checkCreateList(List<MeshKey> meshList) {
        Iterator<NTMapAnnotationObjectsData> createIterator = mCreateObjectsDataList.iterator();
        while (createIterator.hasNext()) {
            NTMapAnnotationObjectsData objectsData = createIterator.next();
            if (!meshList.contains(objectsData.getMeshPaletteLevel())) {
                createIterator.remove();
            }
        }
    }

    /**
     * Removes cached groups that are both out of view and flagged for refresh. Keys are collected
     * first so the cache is not changed while its entry set is being walked. Out-of-view groups
     * not flagged stay and are left to LRU eviction.
     */
    private void checkMeshCache(List<MeshKey> meshList) {
        List<MeshKey> removeList = new ArrayList<>();
        for (Map.Entry<MeshKey, NTMapAnnotationItemGroup> entry : mAnnotationCache.entrySet()) {
            if (!meshList.contains(entry.getKey()) && entry.getValue().isRefresh()) {
                removeList.add(entry.getKey());
            }
        }
        for (MeshKey meshKey : removeList) {
            removeAnnotationItem(meshKey);
        }
    }

    /**
     * Textures may already exist for pending data because createNoteTexture can stop part-way.
     * Wrapping each textured icon marker in an IconAnnotation puts those textures in a group
     * queued for disposal. Markers without a texture are skipped. The callers shown here are
     * synchronized.
     */
    private void clearCreateDataList() {
        NTMapAnnotationItemGroup removeCache = new NTMapAnnotationItemGroup();
        for (NTMapAnnotationObjectsData createObjectsData : mCreateObjectsDataList) {
            for (MarkerSet markerSet : createObjectsData.getAnnotationObjects().getNoteList()) {
                List<ClickableAnnotation> annotationList = new ArrayList<>();
                for (IconMarker iconMarker : markerSet.getBitmapMarkers()) {
                    if (iconMarker.getTexture() == null) {
                        continue;
                    }
                    IconAnnotation annotation = new IconAnnotation(mMapGLContext, createObjectsData.getMeshPaletteLevel(), markerSet.getName(), iconMarker);
                    annotationList.add(annotation);
                }
                removeCache.addNoteLabelList(annotationList);
            }
        }
        mRemoveCacheItemList.add(removeCache);
        mCreateObjectsDataList.clear();
    }

    /**
     * Takes every shown mesh out of the three layers and empties mShowMeshList; the cached groups
     * stay and can be shown again by updateLayer.
     */
    private synchronized void clearShowItems() {
        if (!mShowMeshList.isEmpty()) {
            for (MeshKey meshKey : mShowMeshList) {
                if (mShowNoteAnnotationMap.containsKey(meshKey)) {
                    mNoteAnnotationLayer.removeItems(mShowNoteAnnotationMap.get(meshKey));
                    mShowNoteAnnotationMap.remove(meshKey);
                }
                if (mShowOneWayAnnotationMap.containsKey(meshKey)) {
                    mOneWayAnnotationLayer.removeItems(mShowOneWayAnnotationMap.get(meshKey));
                    mShowOneWayAnnotationMap.remove(meshKey);
                }
                if (mShowMarkAnnotationMap.containsKey(meshKey)) {
                    mMarkAnnotationLayer.removeItems(mShowMarkAnnotationMap.get(meshKey));
                    mShowMarkAnnotationMap.remove(meshKey);
                }
            }
            mShowMeshList.clear();
        }
    }

    /**
     * Handles only the head of the list per call. Stale data (other request id) is discarded. If
     * the mesh is already cached, that cached group is removed and the data stays at the head, so
     * the next call builds it. For a refresh-flagged mesh, the old items therefore stay shown
     * until the replacement is ready. If the texture budget runs out, the data also stays and is
     * resumed later.
     */
    private void createItem(GL11 gl) {
        if (mCreateObjectsDataList.isEmpty()) {
            return;
        }
        mCreateObjectsData = mCreateObjectsDataList.get(0);
        if (mCreateObjectsData == null || mRequestId != mCreateObjectsData.getRequestId()) {
            mCreateObjectsDataList.remove(mCreateObjectsData);
            mCreateObjectsData = null;
            return;
        }
        if (mAnnotationCache.containsKey(mCreateObjectsData.getMeshPaletteLevel())) {
            removeAnnotationItem(mCreateObjectsData.getMeshPaletteLevel());
            return;
        }
        // Textures are made before any annotation so drawModel below receives a texture for each
        // icon marker.
        if (!createNoteTexture(gl, mCreateObjectsData.getAnnotationObjects().getNoteList())) {
            return;
        }
        NTMapAnnotationItemGroup resultItemGroup = new NTMapAnnotationItemGroup();
        resultItemGroup.addNoteLabelList(
                createNoteAnnotation(mCreateObjectsData.getMeshPaletteLevel(), mCreateObjectsData.getAnnotationObjects().getNoteList()));
        resultItemGroup.addOneWayItemList(createOneWayAnnotation(mCreateObjectsData.getAnnotationObjects().getOneWayList()));
        resultItemGroup.addMarkItemList(createMarkAnnotation(mCreateObjectsData.getAnnotationObjects().getMarkList()));
        // Putting into the cache can evict the eldest group through the eviction listener.
        mAnnotationCache.put(mCreateObjectsData.getMeshPaletteLevel(), resultItemGroup);
        mCreateObjectsDataList.remove(mCreateObjectsData);
        mCreateObjectsData = null;
    }

    /**
     * Null or empty input gives an empty list; otherwise one AnnotationItem per marker, in order.
     */
    private List<AnnotationItem> createMarkAnnotation(List<BitmapMarker> markerList) {
        List<AnnotationItem> markList = new LinkedList<>();
        if (markerList == null || markerList.isEmpty()) {
            return markList;
        }
        for (BitmapMarker bitmapMarker : markerList) {
            markList.add(new AnnotationItem(bitmapMarker));
        }
        return markList;
    }

    /**
     * For each marker set, icon markers become IconAnnotations, then point markers become
     * TextAnnotations. Icons also get this manager as layer, the animation flag and their texture,
     * while texts only get the click listener.
     */
    private List<ClickableAnnotation> createNoteAnnotation(MeshKey meshKey, List<MarkerSet> markerSetList) {
        List<ClickableAnnotation> creatingNoteLabelList = new LinkedList<>();
        if (markerSetList == null || markerSetList.isEmpty()) {
            return creatingNoteLabelList;
        }
        for (MarkerSet markerSet : markerSetList) {
            List<IconMarker> iconMarkerList = markerSet.getBitmapMarkers();
            if (iconMarkerList != null && !iconMarkerList.isEmpty()) {
                for (IconMarker iconMarker : iconMarkerList) {
                    IconAnnotation annotation = new IconAnnotation(mMapGLContext, meshKey, markerSet.getName(), iconMarker);
                    annotation.setClickListener(this);
                    annotation.setLayer(this);
                    if (mAnimationEnabled) {
                        annotation.setAnimating(true);
                    }
                    annotation.drawModel(iconMarker.getTexture());
                    creatingNoteLabelList.add(annotation);
                }
            }
            List<AnchoredPointMarker> pointMarkerList = markerSet.getPointMarkers();
            if (pointMarkerList != null && !pointMarkerList.isEmpty()) {
                for (AnchoredPointMarker anchoredPointMarker : pointMarkerList) {
                    TextAnnotation annotation = new TextAnnotation(mMapGLContext, meshKey, markerSet.getName(), anchoredPointMarker);
                    annotation.setClickListener(this);
                    creatingNoteLabelList.add(annotation);
                }
            }
        }
        return creatingNoteLabelList;
    }

    /**
     * The budget is checked only before each marker set, so a single large set can run past it. If
     * the first set takes 6 ms, the check before the second set fails: the method asks for a
     * redraw and returns false. Markers that already have a texture are skipped, so a later call
     * resumes where this one stopped.
     */
    private boolean createNoteTexture(GL11 gl, List<MarkerSet> markerSetList) {
        long startTime = System.nanoTime();
        for (MarkerSet markerSet : markerSetList) {
            if ((System.nanoTime() - startTime) > TEXTURE_CREATE_TIME) {
                invalidate();
                return false;
            }
            List<IconMarker> iconMarkerList = markerSet.getBitmapMarkers();
            if (iconMarkerList != null && !iconMarkerList.isEmpty()) {
                for (IconMarker iconMarker : iconMarkerList) {
                    if (iconMarker.getTexture() != null) {
                        continue;
                    } else {
                        TextureSprite textureSprite = new TextureSprite(gl, iconMarker.getBitmap());
                        // The bitmap is recycled once its texture exists, so a marker cannot be
                        // uploaded twice.
                        iconMarker.recycleBitmap();
                        iconMarker.setTexture(textureSprite);
                    }
                }
            }
        }
        return true;
    }

    /**
     * One SpriteItem per shifted marker; null or empty input gives an empty list.
     */
    private List<SpriteItem> createOneWayAnnotation(List<ShiftedPointMarker> skewedMarkerList) {
        List<SpriteItem> oneWayList = new LinkedList<>();
        if (skewedMarkerList == null || skewedMarkerList.isEmpty()) {
            return oneWayList;
        }
        for (ShiftedPointMarker shiftedPointMarker : skewedMarkerList) {
            oneWayList.add(new SpriteItem(shiftedPointMarker));
        }
        return oneWayList;
    }

    /**
     * Asks only when no meta is held or the loader says the held serial is not the latest. The
     * request carries the known serial when there is one.
     */
    private void fetchMetaRequestIfNeeded() {
        if (mMetaResult == null
                || !mAnnotationLoader.isLatestMeta(mAnnotationKey, mMetaResult.getMetaInfo().getSerial())) {
            NTMapAnnotationMetaRequestParam param;
            if (mMetaResult == null) {
                param = new NTMapAnnotationMetaRequestParam(mAnnotationKey, mIsLocalMode);
            } else {
                param = new NTMapAnnotationMetaRequestParam(mAnnotationKey, mMetaResult.getMetaInfo().getSerial(), mIsLocalMode);
            }
            NTMapAnnotationMetaRequestResult metaCacheResult = mAnnotationLoader.getMetaCacheData(param);
            if (metaCacheResult != null) {
                // A cached result is adopted only if its key or serial differs from the held one.
                // Adopting it broadcasts REFRESH and calls refreshCache, which resets the request
                // id. That is why updateAnnotation checks the id again right after this call.
                if (mMetaResult == null
                        || !mMetaResult.getRequestParam().getKey().equals(metaCacheResult.getRequestParam().getKey())
                        || !mMetaResult.getMetaInfo().getSerial().equals(metaCacheResult.getMetaInfo().getSerial())) {
                    mMetaResult = metaCacheResult;
                    mMapGLContext.sendBroadcast(new Intent("REFRESH"));
                    refreshCache();
                    invalidate();
                }
            } else {
                // No cached meta yet: queue a request and try again on a later update.
                mAnnotationLoader.addMetaRequestQueue(param);
            }
        }
    }

    /**
     * Counts only pending data of the current generation, so stale data does not stop a new task
     * from being queued.
     */
    private boolean hasCreateList(MeshKey key) {
        for (NTMapAnnotationObjectsData createData : mCreateObjectsDataList) {
            if (createData.getMeshPaletteLevel().equals(key)) {
                if (mRequestId == createData.getRequestId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A refresh-flagged group counts as missing, which makes updateLayer queue new data for it
     * while the old items stay shown.
     */
    private boolean hasMeshCache(MeshKey key) {
        NTMapAnnotationItemGroup cache = mAnnotationCache.get(key);
        if (cache == null) {
            return false;
        }
        return !cache.isRefresh();
    }

    /**
     * A mesh is waiting if a task for it is queued here or is already held by the renderer; either
     * way no second task is queued.
     */
    private boolean isWaitingRenderer(MeshKey key) {
        for (NTMapAnnotationRendererTask renderTask : mRendererTaskSet) {
            if (renderTask.getMeshPaletteLevel().equals(key)) {
                return true;
            }
        }
        if (mAnnotationRenderer.isWaitingRendererTask(key)) {
            return true;
        }
        return false;
    }

    /**
     * Removes the group from the cache, queues it for disposal and takes its items out of the
     * layers and the shown list. A key not in the cache does nothing.
     */
    private void removeAnnotationItem(MeshKey key) {
        NTMapAnnotationItemGroup removeCache = mAnnotationCache.remove(key);
        if (removeCache == null) {
            return;
        }
        mRemoveCacheItemList.add(removeCache);
        mShowMeshList.remove(key);
        if (mShowNoteAnnotationMap.containsKey(key)) {
            mNoteAnnotationLayer.removeItems(mShowNoteAnnotationMap.get(key));
            mShowNoteAnnotationMap.remove(key);
        }
        if (mShowOneWayAnnotationMap.containsKey(key)) {
            mOneWayAnnotationLayer.removeItems(mShowOneWayAnnotationMap.get(key));
            mShowOneWayAnnotationMap.remove(key);
        }
        if (mShowMarkAnnotationMap.containsKey(key)) {
            mMarkAnnotationLayer.removeItems(mShowMarkAnnotationMap.get(key));
            mShowMarkAnnotationMap.remove(key);
        }
    }

    private synchronized void setRequestId(long requestId) {
        mRequestId = requestId;
    }

    /**
     * Starts a task only when no worker run is active, a task is queued and the renderer holds
     * none. The request id is captured at submission. The result is kept only if its id still
     * equals the current one, checked under the manager lock, so results started before a
     * clearCache or refreshCache are dropped. invalidate then drives the next frame.
     */
    private void tryCreateAnnotationObjectsData() {
        if (mIsBusy) {
            return;
        }
        if (mRendererTaskSet.isEmpty()) {
            return;
        }
        if (mAnnotationRenderer.hasRendererTask()) {
            return;
        }
        mIsBusy = true;
        final Iterator<NTMapAnnotationRendererTask> iterator = mRendererTaskSet.iterator();
        final NTMapAnnotationRendererTask renderTask = iterator.next();
        iterator.remove();
        final long requestId = mRequestId;
        mAnnotationRenderer.addRendererTask(renderTask);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NTMapAnnotationObjectsData createData = mAnnotationRenderer.createAnnotationTask(requestId);
                synchronized (NTMapAnnotationManager.this) {
                    if (createData.getRequestId() == mRequestId) {
                        mCreateObjectsDataList.add(createData);
                    }
                }
                mIsBusy = false;
                invalidate();
            }
        });
    }

    /**
     * Asks for another frame after each creation so the remaining entries are handled one per
     * frame.
     */
    private void tryCreateItem(GL11 gl) {
        if (mCreateObjectsDataList.isEmpty()) {
            return;
        }
        createItem(gl);
        invalidate();
    }

    /**
     * Order matters: assign an id, check meta (which may reset the id), work out the visible
     * meshes, enlarge the cache, drop refresh-flagged groups out of view, dispose queued groups
     * with the GL handle, build one pending group, update the layers, then queue tasks for missing
     * meshes and start the worker.
     */
    private void updateAnnotation(GL11 gl, RenderDataSource renderData) {
        if (mIsDestroy) {
            return;
        }
        // Nothing can be keyed or laid out until a palette is set both here and in the renderer.
        if (!mAnnotationRenderer.hasPalette() || mCurrentPalette == null) {
            return;
        }
        if (mRequestId == NO_REQUEST_ID) {
            setRequestId(System.nanoTime());
        }
        fetchMetaRequestIfNeeded();
        if (mRequestId == NO_REQUEST_ID) {
            return;
        }

        String[] meshNames;
        NvGLCamera camera = renderData.getRenderer();
        int zoomLevel = (int) camera.getTileZoomLevel();
        int mapRawScale = camera.getMeshScale();

        // The layer camera is reconfigured when the zoom changed or the raw scale exceeds the
        // maximum. With mMaxScale 4 and raw scale 5, it is clamped to 4 and computes its own mesh
        // array. Otherwise the renderer's source names are used, and an unchanged zoom leaves
        // mUpdateLayerCamera as it was.
        if (mLatestZoomLevel != zoomLevel || mMaxScale < mapRawScale) {
            mLatestZoomLevel = zoomLevel;

            mUpdateLayerCamera.set(camera);
            if (mMaxScale < mapRawScale) {
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(mLatestZoomLevel, mMaxScale);
                meshNames = mUpdateLayerCamera.calcDrawRectMeshArray();
            } else {
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(mLatestZoomLevel, mapRawScale);
                meshNames = renderData.getSourceNames();
            }
        } else {
            meshNames = renderData.getSourceNames();
        }

        if (meshNames == null || meshNames.length == 0) {
            return;
        }

        // The palette layer is part of the key, so one mesh under two palettes gives two cache
        // entries.
        int paletteLevel = mCurrentPalette.getLayer();
        List<MeshKey> meshList = new LinkedList<>();
        for (String mesh : meshNames) {
            if (mesh != null) {
                meshList.add(new MeshKey(mesh, paletteLevel));
            }
        }
        if (meshList.isEmpty()) {
            return;
        }
        // Room for twice the visible meshes lets groups for recently left meshes survive a little
        // longer.
        mAnnotationCache.jumpUpCapacity(meshList.size() * 2);
        checkMeshCache(meshList);
        // Disposal happens here because it needs the GL handle; the list is filled by eviction,
        // removal and cache clearing.
        if (!mRemoveCacheItemList.isEmpty()) {
            for (NTMapAnnotationItemGroup removeCache : mRemoveCacheItemList) {
                removeCache.dispose(gl);
            }
            mRemoveCacheItemList.clear();
        }
        tryCreateItem(gl);
        Set<MeshKey> paletteMeshSet = new LinkedHashSet<>();
        updateLayer(meshList, paletteMeshSet);

        // 各メッシュのanntationRenderTaskを生成する
        if (mMetaResult != null) {
            // Scale and zoom come from mUpdateLayerCamera, so tasks are laid out at the clamped
            // scale and not the raw one.
            int meshScale = mUpdateLayerCamera.getMeshScale();
            float scaleRatio = mUpdateLayerCamera.getMeshZoom();
            // 現在のパレットレベルで表示されるメッシュにパレット指定してパレットデータをセットする
            for (MeshKey paletteMesh : paletteMeshSet) {
                if (!isWaitingRenderer(paletteMesh)) {
                    NTMapAnnotationMainRequestParam param = new NTMapAnnotationMainRequestParam(paletteMesh.getMesh(),
                            mAnnotationKey, mIsLocalMode, mDrawPriority);
                    // Main data is built into a task only when the loader has it cached. Otherwise
                    // a request is queued and the mesh is checked again on a later update.
                    NTMapAnnotationMainRequestResult mainCacheData = mAnnotationLoader.getMainCacheData(param);
                    if (mainCacheData != null) {
                        mRendererTaskSet.add(new NTMapAnnotationRendererTask(paletteMesh, mainCacheData, meshScale, scaleRatio));
                    } else {
                        mAnnotationLoader.addMainRequestQueue(param);
                    }
                }
            }
        }
        // 各パレットレベルの注記のレイアウトを作成する
        tryCreateAnnotationObjectsData();
    }

    /**
     * Computes the diff between shown and visible meshes. With shown {A,B}, visible {B,C} and
     * cache {B,C}: add starts {B,C} and removing shown gives {C}. Remove starts {A,B}, then minus
     * add and minus visible gives {A}. So A's items go, C's come in, and the shown list becomes
     * {B,C}. Visible meshes with no usable group or pending data go into existanceMap.
     */
    private void updateLayer(List<MeshKey> meshKeyList, Set<MeshKey> existanceMap) {
        checkCreateList(meshKeyList);
        mRemoveMeshList.clear();
        mRemoveMeshList.addAll(mShowMeshList);
        mAddMeshList.clear();

        for (MeshKey meshKey : meshKeyList) {
            if (mAnnotationCache.containsKey(meshKey)) {
                mAddMeshList.add(meshKey);
            }
            if (!hasMeshCache(meshKey) && !hasCreateList(meshKey)) {
                existanceMap.add(meshKey);
            }
        }
        mRemoveMeshList.removeAll(mAddMeshList);
        mRemoveMeshList.removeAll(meshKeyList);
        mAddMeshList.removeAll(mShowMeshList);
        for (MeshKey meshKey : mRemoveMeshList) {
            if (mShowNoteAnnotationMap.containsKey(meshKey)) {
                mNoteAnnotationLayer.removeItems(mShowNoteAnnotationMap.get(meshKey));
                mShowNoteAnnotationMap.remove(meshKey);
            }
            if (mShowOneWayAnnotationMap.containsKey(meshKey)) {
                mOneWayAnnotationLayer.removeItems(mShowOneWayAnnotationMap.get(meshKey));
                mShowOneWayAnnotationMap.remove(meshKey);
            }
            if (mShowMarkAnnotationMap.containsKey(meshKey)) {
                mMarkAnnotationLayer.removeItems(mShowMarkAnnotationMap.get(meshKey));
                mShowMarkAnnotationMap.remove(meshKey);
            }
        }
        for (MeshKey meshKey : mAddMeshList) {
            NTMapAnnotationItemGroup cache = mAnnotationCache.get(meshKey);
            // Cached notes get the current clickable and animation settings, which may have
            // changed while they were hidden.
            for (ClickableAnnotation annotation : cache.getNoteLabelList()) {
                annotation.setTouchable(mClickable);
                annotation.setAnimating(mAnimationEnabled);
            }
            mShowNoteAnnotationMap.put(meshKey, cache.getNoteLabelList());
            mNoteAnnotationLayer.addItems(cache.getNoteLabelList());
            mShowOneWayAnnotationMap.put(meshKey, cache.getOnewayItemList());
            mOneWayAnnotationLayer.addItems(cache.getOnewayItemList());
            mShowMarkAnnotationMap.put(meshKey, cache.getMarkItemList());
            mMarkAnnotationLayer.addItems(cache.getMarkItemList());
        }
        mShowMeshList.removeAll(mRemoveMeshList);
        mShowMeshList.addAll(mAddMeshList);
    }

    /**
     * 注記間の間隔を変更する.
     *
     * @param ratio 文字間の倍率.
     */
    public void changeStringRatio(float ratio) {
        // Negative ratios are ignored. Any other ratio changes the layout, so everything cached is
        // dropped and rebuilt.
        if (ratio < 0) {
            return;
        }
        mAnnotationRenderer.changeStringRatio(ratio);
        clearCache();
        invalidate();
    }

    /**
     * 注記の最大表示スケールをリセットする.
     */
    public void clearAnnotationMaxScale() {
        setMaxScale(DEFAULT_MAX_SCALE);
    }

    /**
     * 注記のキャッシュをクリアする.
     */
    public synchronized void clearCache() {
        setRequestId(NO_REQUEST_ID);
        clearShowItems();
        mRendererTaskSet.clear();
        clearCreateDataList();
        for (Map.Entry<MeshKey, NTMapAnnotationItemGroup> entry : mAnnotationCache.entrySet()) {
            mRemoveCacheItemList.add(entry.getValue());
        }
        mAnnotationCache.clear();
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;
    }

    public Set<String> getAnnotationCopyright(int zoomLevel) {
        Set<String> copyrightSet = new LinkedHashSet<>();
        if (mMetaResult != null) {
            String key = String.valueOf(MapScaleUtils.getZoomIndex((float) zoomLevel));
            List<String> metaCopyrightList = mMetaResult.getMetaInfo().getCopyright().get(key);
            if (metaCopyrightList != null && !metaCopyrightList.isEmpty()) {
                copyrightSet.addAll(metaCopyrightList);
            }
        }
        return copyrightSet;
    }

    /**
     * 設定されている最大表示スケールを取得する.
     *
     * @return 注記の最大表示スケール.
     */
    public int getAnnotationMaxScale() {
        return mMaxScale;
    }

    /**
     * 地図の表示優先度を取得する.
     *
     * @return 表示優先度.
     */
    public MapScaleUtils.MapTheme getMapDrawPriority() {
        return mDrawPriority;
    }

    /**
     * The layers must be fetched before any update, since updateLayer and the removal paths use
     * them directly.
     */
    @Override
    public void init() {
        mNoteAnnotationLayer = getGLLayerHelper().getNoteAnnotationLayer();
        mOneWayAnnotationLayer = getGLLayerHelper().getOneWayAnnotationLayer();
        mMarkAnnotationLayer = getGLLayerHelper().getMarkAnnotationLayer();
    }

    /**
     * 注記にアニメーション効果が有効かどうか
     *
     * @return 有効ならtrue
     */
    public boolean isAnnotationAnimationEnabled() {
        return mAnimationEnabled;
    }

    public synchronized boolean isClickable() {
        return mClickable;
    }

    @Override
    public void notifyHandlerEvent(HandlerEvent event, Intent intent) {
        switch (event) {
            case PALETTE:
                // Only the palette-type-mode action refreshes the cache; other palette intents are
                // ignored.
                if (intent.getAction().equals("com.sysazo.components.map3.render.handler.ACTION_CHANGE_PALETTE_TYPE_MODE")) {
                    refreshCache();
                    invalidate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onAnnotationClick(MeshKey key, INTMapAnnotationData data) {
        if (mAnnotationClickListener == null) {
            return;
        }
        String type = data.getType();
        int lat = data.getLat();
        int lon = data.getLon();
        String label = data.getAppearance();
        String nodeId = data.getNodeId();

        // アイコン注記はノードIDが一致するテキスト注記の表記をラベルにする.
        if (data.getType().equals("icon")
                && nodeId != null) {
            for (ClickableAnnotation annotation : mShowNoteAnnotationMap.get(key)) {
                INTMapAnnotationData annotationData = annotation.getItem().getAnnotationData();
                if (annotationData.getNodeId() != null
                        && annotationData.getType().equals("text")
                        && TextUtils.equals(annotationData.getNodeId(), nodeId)) {
                    label = annotationData.getAppearance();
                }
            }
        }

        NTAnnotationData result = NTAnnotationData.builder()
                .type(type).location(lat, lon).label(label).nodeId(nodeId)
                .build();

        mAnnotationClickListener.onAnnotationClick(result);
    }

    @Override
    public void onChangeStatus() {
        invalidate();
    }

    @Override
    public synchronized void onDestroy() {
        // Setting mIsDestroy stops updateAnnotation at its first check.
        mIsDestroy = true;
        mIsBusy = false;
        clearCache();
        mAnnotationRenderer.destroy();
        mUpdateLayerCamera.destroy();
        super.onDestroy();
    }

    @Override
    public void onDrawStart(Animation2 animation) {
        mMapStatusHelper.setListener(animation);
    }

    @Override
    public synchronized void onPause() {
        clearCache();
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public void onUnload() {
        clearCache();
        super.onUnload();
    }

    /**
     * 注記のキャッシュをリフレッシュする.
     */
    public synchronized void refreshCache() {
        setRequestId(NO_REQUEST_ID);
        clearCreateDataList();
        for (MeshKey key : new ArrayList<>(mAnnotationCache.keySet())) {
            mAnnotationCache.get(key).setIsRefresh(true);
        }
    }

    /**
     * 注記のアニメーションを有効にする/しない
     *
     * @param enabled 有効にするならtrue
     */
    public void setAnnotationAnimationEnabled(boolean enabled) {
        // Only shown notes are updated here; cached but hidden notes get the flag in updateLayer
        // when shown again.
        if (mAnimationEnabled == enabled) {
            return;
        }
        mAnimationEnabled = enabled;
        for (Map.Entry<MeshKey, LinkedList<ClickableAnnotation>> entry : mShowNoteAnnotationMap.entrySet()) {
            for (ClickableAnnotation annotation : entry.getValue()) {
                annotation.setAnimating(mAnimationEnabled);
            }
        }
    }

    /**
     * Clickability follows whether a listener is set.
     */
    public synchronized void setAnnotationClickListener(MapControllerWrapper.AnnotationListener listener) {
        if (listener != null) {
            setClickable(true);
        } else {
            setClickable(false);
        }
        mAnnotationClickListener = listener;
    }

    /**
     * ローカルモード設定
     *
     * @param isLocalMode trueならローカルモードにする.
     */
    public void setAnnotationLocalMode(boolean isLocalMode) {
        // Shown items are removed at once and cached groups flagged, so data is fetched again with
        // the new mode.
        if (mIsLocalMode == isLocalMode) {
            return;
        }
        mIsLocalMode = isLocalMode;
        clearShowItems();
        refreshCache();
        invalidate();
    }

    public synchronized void setClickable(boolean clickable) {
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        // Only shown notes change here; hidden cached notes get the value in updateLayer.
        for (Map.Entry<MeshKey, LinkedList<ClickableAnnotation>> entry : mShowNoteAnnotationMap.entrySet()) {
            for (ClickableAnnotation annotation : entry.getValue()) {
                annotation.setTouchable(mClickable);
            }
        }
    }

    /**
     * 外字描画用フォントタイプを設定する.
     *
     * @param typeFace 外字描画用フォントタイプ.
     */
    public void setExternalCharTypeface(Typeface typeFace) {
        mAnnotationRenderer.setExternalCharTypeface(typeFace);
    }

    public synchronized void setLanguage(String language) {
        if (mAnnotationKey.getLang().equals(language)) {
            return;
        }
        // The meta info is dropped so fetchMetaRequestIfNeeded asks again for the new key.
        mAnnotationKey = new NTMapAnnotationKey(language);
        mMetaResult = null;
        clearCache();
        invalidate();
    }

    /**
     * 注記の表示優先度を設定します.
     *
     * @param priority 表示優先度.
     */
    public void setMapDrawPriority(MapScaleUtils.MapTheme priority) {
        if (mDrawPriority == priority) {
            return;
        }
        // The priority goes into each main request param, so cached groups are flagged for
        // refresh.
        mDrawPriority = priority;
        refreshCache();
        invalidate();
    }

    /**
     * 注記の最大表示スケールを設定します.
     *
     * @param maxScale 最大表示スケール(-3〜4に丸められる).
     */
    public void setMaxScale(int maxScale) {
        // Clamps to -3..4: 7 becomes 4 and -5 becomes -3. A value equal to the current one after
        // clamping does nothing.
        if (maxScale < -3) {
            maxScale = -3;
        } else if (maxScale > DEFAULT_MAX_SCALE) {
            maxScale = DEFAULT_MAX_SCALE;
        }
        if (mMaxScale == maxScale) {
            return;
        }

        mMaxScale = maxScale;
        // Forces the layer camera to be reconfigured with the new maximum on the next update.
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;

        clearShowItems();

        refreshCache();
        invalidate();
    }


    /**
     * 地図の種類を切り替える.
     *
     * @param palette       パレット.
     * @param subMapPalette 追加のパレット.
     */
    public void setPalette(NTNvPalette palette, NTNvPalette subMapPalette) {
        // The palette layer becomes part of every mesh key, so old keys no longer match and the
        // cache is cleared.
        mCurrentPalette = palette;
        mAnnotationRenderer.setPalette(palette, subMapPalette);
        clearCache();
        invalidate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource renderData) {
        updateAnnotation(gl, renderData);
    }
}

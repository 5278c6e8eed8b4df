/*
 * Keeps the map's color palette in step with a palette key (density, language, custom name) and a
 * display mode, and hands the loaded palette to the tile manager, annotation manager and render
 * layers. Setters replace the key or mode under this object's lock. Each frame, updateCamera runs
 * updatePalette, which destroys retired palettes and textures, rebuilds palette layers when the
 * integer tile zoom changes, lazily builds the concatenated symbol and mark textures, and then
 * either swaps in a newer cached palette or queues a load request. init must run before any
 * palette swap, because replacePalette uses the layers and managers it fills in.
 */
package com.sysazo.components.map3.render.manager.palette;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.annotation.collision.AnnotationLayer;
import com.sysazo.components.map3.render.annotation.marker.NoteAnnotationLayer;
import com.sysazo.components.map3.render.sprite.SpriteLayer;
import com.sysazo.components.map3.render.overlay.building.BuildingLayer;
import com.sysazo.components.map3.render.indoor.IndoorCanvas;
import com.sysazo.components.map3.render.road.RoadLayer;
import com.sysazo.components.map3.render.texture.BitmapTile;
import com.sysazo.components.map3.render.traffic.TrafficLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.NTNvConcatImage;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;
import com.sysazo.components.map3.render.handler.OverlayLayer;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * パレットの管理を行う.
 */
public class NTPaletteManager extends NTAbstractGLManager {

    private final INTPaletteLoader mPaletteLoader;

    /**
     * A private camera copy, used only to turn the integer tile zoom into mesh scale and zoom for
     * updateLayer, so the live renderer camera is never modified.
     */
    private final NTNvCamera mUpdateLayerCamera;

    private RoadLayer mRoadLayer;

    private BuildingLayer mBuildingLayer;

    private TrafficLayer mVicsTrafficLayer;

    private TrafficLayer mProbeTrafficLayer;

    private NTMapTileManager mMapTileManager;

    private NTMapAnnotationManager mMapAnnotationManager;

    private IndoorCanvas mIndoorAreaLayer;

    private IndoorCanvas mIndoorShapeLayer;

    private IndoorCanvas mIndoorPartsLayer;

    private SpriteLayer mOneWayAnnotationLayer;

    private NoteAnnotationLayer mNoteAnnotationLayer;

    private AnnotationLayer mMarkAnnotationLayer;

    /**
     * Shared by the indoor, building, road and traffic layers, and also the source of the symbol
     * and mark images used for the textures.
     */
    private NTNvPalette mCurrentPalette;

    private NTPaletteKey mPaletteKey;

    /**
     * MIN_VALUE never equals a real zoom level, so the first frame after this value is set always
     * rebuilds the palette layers.
     */
    private int mLatestZoomLevel = Integer.MIN_VALUE;

    private NTNvPalette mMapTilePalette;

    private NTNvPalette mMapAnnotationPalette;

    /**
     * Built lazily on the GL thread; null means updateTexture will create it from the current
     * palette on the next frame.
     */
    private BitmapTile mIconConcatTexture;

    private BitmapTile mMarkConcatTexture;

    /**
     * The combined day/night and layer-type mode, kept here so palettes loaded later get the same
     * mode.
     */
    private int mLatestPaletteMode;

    /**
     * Replaced palettes and textures wait here until updatePalette, which has the GL object, can
     * destroy or release them.
     */
    private final List<NTNvPalette> mRemovedPaletteList = new LinkedList<>();

    private final List<BitmapTile> mRemovedTextureList = new LinkedList<>();

    /**
     * The last applied loader result; null means nothing has been applied for the current key,
     * which makes the next frame request one.
     */
    private NTPaletteMainRequestResult mMainResult;

    public NTPaletteManager(MapRenderManager renderManager, INTPaletteLoader paletteLoader) {
        super(renderManager);
        mPaletteLoader = paletteLoader;
        mUpdateLayerCamera = new NTNvCamera();
        mPaletteKey = NTPaletteKey.createDefaultKey();
        setDensity(renderManager.getResources().getDisplayMetrics().density);
        NTNvPalette.deletePalette(mMapGLContext);
    }

    /**
     * Called only from fetchPaletteIfNeeded within the frame update. Old objects may be null on
     * the first load; updatePalette skips nulls when flushing them. All three palettes are decoded
     * from the same zip data, but the tile and annotation ones get a separate instance loaded with
     * the false flag.
     */
    private synchronized void replacePalette(NTPaletteMainRequestResult result) {
        mRemovedPaletteList.add(mCurrentPalette);
        mRemovedPaletteList.add(mMapTilePalette);
        mRemovedPaletteList.add(mMapAnnotationPalette);
        mRemovedTextureList.add(mIconConcatTexture);
        mRemovedTextureList.add(mMarkConcatTexture);
        // Clearing the references makes updateTexture rebuild both textures from the new palette's
        // images on the next frame.
        mIconConcatTexture = null;
        mMarkConcatTexture = null;
        mCurrentPalette = NTNvPalette.loadFromZipData(result.getRequestParam().getKey().getDensity()
                , result.getMainInfo().getPaletteData());
        mMapTilePalette = NTNvPalette.loadFromZipData(result.getRequestParam().getKey().getDensity()
                , result.getMainInfo().getPaletteData(), false);
        mMapAnnotationPalette = NTNvPalette.loadFromZipData(result.getRequestParam().getKey().getDensity()
                , result.getMainInfo().getPaletteData(), false);
        // The palettes are new, so the stored mode must be applied to them before any consumer
        // sees them.
        setModeToPalette(mCurrentPalette, mLatestPaletteMode);
        setModeToPalette(mMapTilePalette, mLatestPaletteMode);
        setModeToPalette(mMapAnnotationPalette, mLatestPaletteMode);
        mMapTileManager.setPalette(mCurrentPalette, mMapTilePalette);
        if (null != mMapAnnotationManager) {
            mMapAnnotationManager.setPalette(mCurrentPalette, mMapAnnotationPalette);
        }
        mIndoorAreaLayer.setPalette(mCurrentPalette);
        mIndoorShapeLayer.setPalette(mCurrentPalette);
        mIndoorPartsLayer.setPalette(mCurrentPalette);
        mBuildingLayer.setPalette(mCurrentPalette);
        mRoadLayer.setPalette(mCurrentPalette);
        mVicsTrafficLayer.setPalette(mCurrentPalette);
        mProbeTrafficLayer.setPalette(mCurrentPalette);
        mLatestZoomLevel = Integer.MIN_VALUE; // 再度構築させる
        invalidate();
    }

    /**
     * Null is allowed because the mode can be set before any palette has loaded; setMode is
     * skipped when the palette already has the mode.
     */
    private void setModeToPalette(NTNvPalette palette, int mode) {
        if (palette == null) {
            return;
        } else if (palette.getMode() == mode) {
            return;
        }
        palette.setMode(mode);
    }

    /**
     * Does nothing once both textures exist. If the palette lacks a mark image, the mark texture
     * stays null and this check runs again every frame. After a palette swap, both textures are
     * null, so both are built here and pushed to their layers.
     */
    private void updateTexture(GL11 gl) {
        if (mCurrentPalette == null) {
            return;
        }
        if (mIconConcatTexture != null && mMarkConcatTexture != null) {
            return;
        }

        NTNvConcatImage symbolImage = mCurrentPalette.getSymbolImage();
        if (symbolImage != null && mIconConcatTexture == null) {
            mIconConcatTexture = new BitmapTile(gl, symbolImage.getBitmap()
                    , symbolImage.getXNum(), symbolImage.getYNum()
                    , symbolImage.getOneWidth(), symbolImage.getOneHeight());
            mNoteAnnotationLayer.setSymbolBitmap(symbolImage.getBitmap());
            mOneWayAnnotationLayer.setStyle(mIconConcatTexture);
            mIndoorPartsLayer.setSymbolPaint(mIconConcatTexture);
        }
        NTNvConcatImage markImage = mCurrentPalette.getMarkImage();
        if (markImage != null && mMarkConcatTexture == null) {
            mMarkConcatTexture = new BitmapTile(gl, markImage.getBitmap()
                    , markImage.getXNum(), markImage.getYNum()
                    , markImage.getOneWidth(), markImage.getOneHeight());
            mMarkAnnotationLayer.setRenderer(mMarkConcatTexture);
        }
    }

    /**
     * The order matters. Retired objects are freed first, because a swap done by
     * fetchPaletteIfNeeded at the end of this call queues the old palettes, and they are destroyed
     * on the following frame.
     */
    private void updatePalette(GL11 gl, RenderDataSource dataSource) {
        final NTNvCamera renderer = dataSource.getRenderer();
        if (!mRemovedPaletteList.isEmpty()) {
            for (NTNvPalette palette : mRemovedPaletteList) {
                if (palette != null) {
                    palette.destroy();
                }
            }
            mRemovedPaletteList.clear();
        }
        if (!mRemovedTextureList.isEmpty()) {
            for (BitmapTile texture : mRemovedTextureList) {
                if (texture != null) {
                    texture.release(gl);
                }
            }
            mRemovedTextureList.clear();
        }
        // The cast truncates, so a zoom of 15.2 and one of 15.9 both give 15, and layers are
        // rebuilt only when the whole-number level changes or after a swap resets the cached
        // level.
        int zoomLevel = (int) renderer.getTileZoomLevel();
        if (mLatestZoomLevel != zoomLevel && mCurrentPalette != null) {
            mLatestZoomLevel = zoomLevel;

            // レイヤの構築に関してはタイルズームレベルに対する数値ではなくメッシュズームレベルに対する数値を
            // 利用して構築する
            mUpdateLayerCamera.set(renderer);
            mUpdateLayerCamera.setScaleInfoByTileZoomLevel(zoomLevel, renderer.getMeshScale());
            mCurrentPalette.updateLayer(mUpdateLayerCamera.getMeshScale(), mUpdateLayerCamera.getMeshZoom());
        }
        updateTexture(gl);
        fetchPaletteIfNeeded();
    }

    /**
     * A request is needed when nothing has been applied yet, or when the loader reports that the
     * applied serial is no longer the latest for the current key.
     */
    private void fetchPaletteIfNeeded() {
        boolean isRequestRequired =
                mMainResult == null || !mPaletteLoader.isLatestSerial(mPaletteKey, mMainResult.getMainInfo().getSerial());
        if (isRequestRequired) {
            // キャッシュに新しいパレットがあれば差し替え、無ければリクエストを行う
            NTPaletteMainRequestParam requestParam;
            if (mMainResult == null) {
                requestParam = new NTPaletteMainRequestParam(mPaletteKey);
            } else {
                // The current serial travels with the request so the loader can tell which version
                // is already held.
                requestParam = new NTPaletteMainRequestParam(mPaletteKey, mMainResult.getMainInfo().getSerial());
            }
            NTPaletteMainRequestResult result = mPaletteLoader.getMainCacheData(requestParam);
            if (result != null) {
                // A cache hit is applied only if its key or serial differs from the applied one,
                // so a hit returning the same result does not rebuild the palettes every frame.
                boolean isUpdateRequired = mMainResult == null;
                if (mMainResult != null) {
                    isUpdateRequired = !mMainResult.getRequestParam().getKey().equals(result.getRequestParam().getKey())
                            || !mMainResult.getMainInfo().getSerial().equals(result.getMainInfo().getSerial());
                }
                if (isUpdateRequired) {
                    mMainResult = result;
                    replacePalette(result);
                }
            } else {
                // On a cache miss the request is queued, and later frames check the cache again
                // until a result appears.
                mPaletteLoader.addMainRequestQueue(requestParam);
            }
        }
    }

    /**
     * An equal key changes nothing. Otherwise, clearing mMainResult makes the next frame fetch for
     * the new key, and the old palette stays in use until the new one arrives.
     */
    private void updatePaletteKey(NTPaletteKey newPaletteKey) {
        if (mPaletteKey.equals(newPaletteKey)) {
            return;
        }
        mPaletteKey = newPaletteKey;
        mMainResult = null;
        invalidate();
    }

    @Override
    public void init() {
        mMapTileManager = mMapGLContext.getMapTileManager();
        mMapAnnotationManager = mMapGLContext.getMapAnnotationManager();
        OverlayLayer overlayLayer = mMapGLContext.getOverlayLayer();
        // Runs before any palette exists, so it only records the mode; setModeToPalette skips the
        // null palettes.
        setPaletteTypeMode(overlayLayer.getMapLayerType(), overlayLayer.getDayNightMode());
        mNoteAnnotationLayer = getGLLayerHelper().getNoteAnnotationLayer();
        mOneWayAnnotationLayer = getGLLayerHelper().getOneWayAnnotationLayer();
        mMarkAnnotationLayer = getGLLayerHelper().getMarkAnnotationLayer();
        mIndoorAreaLayer = getGLLayerHelper().getIndoorAreaLayer();
        mIndoorShapeLayer = getGLLayerHelper().getIndoorLineLayer();
        mIndoorPartsLayer = getGLLayerHelper().getIndoorTextLayer();
        mBuildingLayer = getGLLayerHelper().getBuildingLayer();
        mRoadLayer = getGLLayerHelper().getMeshLoaderLayer();
        mVicsTrafficLayer = getGLLayerHelper().getVicsIconLayer();
        mProbeTrafficLayer = getGLLayerHelper().getProbeIconLayer();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        updatePalette(gl, dataSource);
    }

    @Override
    public synchronized void onDestroy() {
        // Consumers are detached before the palettes they hold are destroyed.
        if (mMapTileManager != null) {
            mMapTileManager.setPalette(null, null);
        }
        if (mMapTilePalette != null) {
            mMapTilePalette.destroy();
        }
        if (mMapAnnotationManager != null) {
            mMapAnnotationManager.setPalette(null, null);
        }
        if (mMapAnnotationPalette != null) {
            mMapAnnotationPalette.destroy();
        }
        if (mCurrentPalette != null) {
            mCurrentPalette.destroy();
        }
        mUpdateLayerCamera.destroy();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        // The references are dropped without release(gl), so updateTexture builds fresh textures
        // the next time a frame is updated.
        mIconConcatTexture = null;
        mMarkConcatTexture = null;
        super.onUnload();
    }

    /**
     * 使用するカスタムパレットの指定.<br>
     * 指定しない場合は、デフォルトのパレットが適応される.
     *
     * @param customPaletteName カスタムパレット名
     */
    public synchronized void setCustomPaletteName(String customPaletteName) {
        // Keeps the current density and language and changes only the name; the load for the new
        // key happens on a later frame.
        updatePaletteKey(new NTPaletteKey(mPaletteKey.getDensity(), mPaletteKey.getLang(), customPaletteName));
    }

    /**
     * 使用するカスタムパレットの指定を解除.
     */
    public void clearCustomPalette() {
        // An empty name is passed to request the default palette.
        setCustomPaletteName("");
    }

    /**
     * パレットのデンシティを指定.<br>
     * 指定しない場合は、端末のdensityが適応される.
     *
     * @param density デンシティ
     */
    public synchronized void setDensity(float density) {
        updatePaletteKey(new NTPaletteKey(density, mPaletteKey.getLang(), mPaletteKey.getName()));
    }

    /**
     * 使用する言語の指定.
     *
     * @param language 言語コード
     */
    public synchronized void setLanguage(String language) {
        updatePaletteKey(new NTPaletteKey(mPaletteKey.getDensity(), language, mPaletteKey.getName()));
    }

    /**
     * マップのタイプをセット.
     *
     * @param layerType 地図のタイプ
     * @param dayNight  時間帯
     */
    public synchronized void setPaletteTypeMode(MapScaleUtils.MapLayerType layerType, MapScaleUtils.DayNightMode dayNight) {
        // The day/night value and the layer-type code are combined with a bitwise OR into one mode
        // number, which is stored and applied to each palette that exists now.
        int mode = dayNight.getValue() | layerType.getCode();
        mLatestPaletteMode = mode;
        setModeToPalette(mCurrentPalette, mLatestPaletteMode);
        setModeToPalette(mMapTilePalette, mLatestPaletteMode);
        setModeToPalette(mMapAnnotationPalette, mLatestPaletteMode);
        invalidate();
    }

    /**
     * 現在使用しているパレットのレベルを取得する.
     *
     * @return パレットのレベル
     */
    public synchronized int getPaletteLevel() {
        // Returns -1 until a palette has been loaded.
        if (mCurrentPalette == null) {
            return -1;
        }
        return mCurrentPalette.getLayer();
    }
}

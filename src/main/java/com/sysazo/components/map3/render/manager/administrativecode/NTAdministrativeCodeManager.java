/*
 * Collects the administrative-area codes for the mesh layers in view on each camera update and
 * reports them to a listener as one ordered set. updateCamera drives updateAdministrativeCode,
 * which first refreshes the meta info. It then merges code sets cached per mesh name in an LRU
 * map, and asks the loader for any meshes that are missing. The loader either returns a cached
 * result, which is stored at once, or queues a request, so a queued mesh only contributes codes on
 * a later update. A start or stop toggle, or a change in meta serial, clears the cache and calls
 * invalidate so the next pass rebuilds it.
 */
package com.sysazo.components.map3.render.manager.administrativecode;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeKey;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 行政区定義情報のコードを管理するクラス
 * <p><b>使い方</b></p>
 * MapControllerからのstartAdministrativeCode、stopAdministrativeCodeのインターフェースによりコード取得の開始/停止を受け、
 * コード取得APIの呼び出しを行う。
 */
public class NTAdministrativeCodeManager extends NTAbstractGLManager {

    /** 管理しておく行政区定義のCodeLruMapの容量 */
    private final static int DEFAULT_CACHE_SIZE = 1;

    /** 行政区定義Loader */
    private INTAdministrativeCodeLoader mAdministrativeCodeLoader;

    /** 領域単位の行政区Codeキャッシュ */
    private LruMap<String, LinkedHashSet<String>> mCodeCache;
    /** コンディションが変化したことを表すシリアル値 */
    private int mSerial = Integer.MIN_VALUE;
    /** メタ情報取得結果 */
    private NTAdministrativeCodeMetaRequestResult mMetaResult;
    /** 行政区Codeを取得するかのフラグ */
    private boolean mRequestEnable = false;
    /** 行政区Codeの取得通知リスナ */
    private MapControllerWrapper.LinkedIdSetListener mOnAdministrativeCodeListener;

    /**
     * The cache starts with capacity DEFAULT_CACHE_SIZE, and updateAdministrativeCode calls
     * jumpUpCapacity with the number of visible meshes before filling it.
     */
    public NTAdministrativeCodeManager(MapRenderManager mapGLContext,
                                       INTAdministrativeCodeLoader loader) {
        super(mapGLContext);
        mAdministrativeCodeLoader = loader;
        // 行政区の定義コードを格納するLruMap生成
        mCodeCache = new LruMap<>(DEFAULT_CACHE_SIZE);
    }

    @Override
    public void init() {
    }

    /**
     * 管理データキャッシュのクリア
     */
    private void clearCache() {
        mCodeCache.clear();
    }

    /**
     * ＜synchronized＞
     * コンディションで状態変化があった時に各箇所の状態クリーンアップ
     */
    private synchronized void refreshCondition() {
        // clear cache
        clearCache();
        // re-update.
        invalidate();
    }

    /**
     * MapState情報からリクエストデータを生成しリクエストする
     *
     * @param source GL描画用のデータ機構
     */
    private void updateAdministrativeCode(RenderDataSource source) {
        String[] meshNames = source.getLayerNames();
        // The method returns here without calling the listener, so the listener keeps whatever set
        // it was last given.
        if (meshNames == null || meshNames.length == 0) {
            // LayerIdsはnullになることがある
            return;
        }
        // 取得が無効ならキャッシュを空にする。
        if (!mRequestEnable) {
            // The cache is emptied while fetching is disabled, and the listener is not notified on
            // this path either.
            clearCache();
            return;
        }

        // メタ情報をフェッチ
        fetchMetaRequestIfNeeded();

        // 行政区定義コードを追加
        mCodeCache.jumpUpCapacity(meshNames.length);
        // Meshes are split into those already cached, whose codes are merged at once, and those
        // still missing. For example, with visible meshes A, B and C where only A is cached,
        // codeSet gets A's codes and requestMeshNames becomes [B, C].
        List<String> requestMeshNames = new ArrayList<>();
        LinkedHashSet<String> codeSet = new LinkedHashSet<>();
        for (String meshName : meshNames) {
            if (mCodeCache.containsKey(meshName)) {
                codeSet.addAll(mCodeCache.get(meshName));
            } else {
                requestMeshNames.add(meshName);
            }
        }

        // メイン情報をフェッチ
        fetchMainRequestIfNeeded(requestMeshNames, source.getRenderer().getTileZoomLevel());
        // The cache is read again because fetchMainRequestIfNeeded may have just stored some
        // missing meshes. Meshes that were only queued stay absent here. Since codeSet is a
        // LinkedHashSet, a code shared by several meshes appears once, in first-seen order.
        for (String meshName : requestMeshNames) {
            if (mCodeCache.containsKey(meshName)) {
                codeSet.addAll(mCodeCache.get(meshName));
            }
        }

        // 行政区定義コードリスナーへ通知
        if (mOnAdministrativeCodeListener != null) {
            // The listener receives a new set on every enabled pass, and that set may be empty.
            mOnAdministrativeCodeListener.onIdSet(codeSet);
        }
    }

    /**
     * For each mesh, a key is built from the current tile zoom level. A result the loader already
     * holds is stored under the mesh name taken from the result's own request parameter; otherwise
     * the parameter is queued for loading.
     */
    private void fetchMainRequestIfNeeded(List<String> meshNames, float zoomLevel) {
        for (String meshName : meshNames) {
            NTAdministrativeCodeMainRequestParam param = new NTAdministrativeCodeMainRequestParam(meshName, new NTAdministrativeCodeKey(zoomLevel));
            NTAdministrativeCodeMainRequestResult result = mAdministrativeCodeLoader.getMainCacheData(param);
            if (result != null) {
                LinkedHashSet<String> codeSet = new LinkedHashSet<>(result.getMainInfo().getCodeList());
                mCodeCache.put(result.getRequestParam().getMeshName(), codeSet);
            } else {
                mAdministrativeCodeLoader.addMainRequestQueue(param);
            }
        }
    }

    private void fetchMetaRequestIfNeeded() {
        // This step is skipped when the loader reports the held meta serial as the latest one.
        if (mMetaResult == null || !mAdministrativeCodeLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            NTAdministrativeCodeMetaRequestParam param;
            if (mMetaResult == null) {
                param = new NTAdministrativeCodeMetaRequestParam("");
            } else {
                param = new NTAdministrativeCodeMetaRequestParam(mMetaResult.getMetaInfo().getSerial());
            }
            NTAdministrativeCodeMetaRequestResult metaRequestResult = mAdministrativeCodeLoader.getMetaCacheData(param);
            if (metaRequestResult != null) {
                // Only a different serial replaces the held meta result, and it then clears the
                // cached code sets so they are fetched again under the new meta. An identical
                // serial leaves the cache intact.
                if (mMetaResult == null || !mMetaResult.getMetaInfo().getSerial().equals(metaRequestResult.getMetaInfo().getSerial())) {
                    mMetaResult = metaRequestResult;
                    clearCache();
                    invalidate();
                }
            } else {
                mAdministrativeCodeLoader.addMetaRequestQueue(param);
            }
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stopping discards all cached code sets, so the first update after a restart refetches
        // every visible mesh.
        clearCache();
        mSerial = Integer.MIN_VALUE;
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource source) {
        updateAdministrativeCode(source);
    }

    /*
     *  ▽▽▽ 行政区定義コード情報の取得開始/停止 ▽▽▽
     */

    /**
     * 行政区定義コード情報の取得を開始
     */
    public void startAdministrativeCode() {
        // Start and stop act only on a real change of state, and each change clears the cache and
        // invalidates through refreshCondition.
        if (!mRequestEnable) {
            mRequestEnable = true;
            refreshCondition();
        }
    }

    /**
     * 行政区定義コード情報の取得を停止
     */
    public void stopAdministrativeCode() {
        if (mRequestEnable) {
            mRequestEnable = false;
            refreshCondition();
        }
    }

    /*
     *  ▽▽▽ 行政区定義コードの通知のためリスナを設定 ▽▽▽
     */

    /**
     * 行政区定義コードの通知リスナーを設定
     *
     * @param listener 行政区定義コードを通知するリスナ
     */
    public void setAdministrativeCodeListener(MapControllerWrapper.LinkedIdSetListener listener) {
        mOnAdministrativeCodeListener = listener;
    }
}
